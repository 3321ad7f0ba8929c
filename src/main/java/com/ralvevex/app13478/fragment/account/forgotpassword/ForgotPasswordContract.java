/*
 * Pairs view callbacks for the success or failure of a forgot-password request with an abstract
 * presenter that starts that request for a given email.
 */
package com.ralvevex.app13478.fragment.account.forgotpassword;

import com.ralvevex.app13478.base.fragment.BasePresenter;

public interface ForgotPasswordContract {

    interface View {
        void onForgotRequestSuccess();
        void onForgotRequestError(Integer code, String message);
    }

    abstract class Presenter extends BasePresenter {
        abstract void requestForgotPassword(String email);
    }
}
