/*
 * Defines the contract between a login dialog view and its presenter. The presenter takes login,
 * password-reset, login-type and registration requests. The view gets a success and an error
 * callback for each of the first three, and each error carries a numeric id and a message.
 */
package com.ralvevex.app13478.fragment.account.logindialog;

import com.ralvevex.app13478.base.fragment.BasePresenter;
import com.ralvevex.app13478.fragment.account.OnLoginCompletedListener;
import com.ralvevex.app13478.model.network.LoginTypeModel;

import java.util.List;

public interface LoginDialogContact {

    interface View extends OnLoginCompletedListener {
        void onLoginSuccess();
        void onLoginError(Integer errorId, String errorMsg);

        void onForgotRequestSuccess();
        void onForgotRequestError(Integer errorId, String errorMsg);

        void onGetLoginTypesSuccess(List<LoginTypeModel> loginTypes);
        void onGetLoginTypesError(Integer errorId, String errorMsg);
    }

    abstract class Presenter extends BasePresenter {

        /**
         * These abstract methods are package-private, so only a presenter in this package can
         * implement them.
         */
        abstract void requestLogin(String login, String password);
        abstract void requestForgotPassword(String login);
        abstract void requestLoginTypes();
        abstract void registerUser(String email, String phone, String name);

    }

}
