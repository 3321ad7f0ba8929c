/*
 * Supplies the base login dialog with its layout and its three progress buttons. initSignInButton
 * finds the buttons, makes them visible, colors them with the host's brand color and sends their
 * clicks to the base class's login, sign-up and reset handlers. The getters then hand the same
 * instances back for progress updates.
 */
package com.ralvevex.app13478.fragment.account.logindialog;

import android.view.View;

import androidx.annotation.LayoutRes;

import com.ralvevex.app13478.R;
import com.ralvevex.app13478.util.ColorButtonHelperKt;
import com.ralvevex.app13478.view.cpb.CircularProgressButton;

public class BlueberryLoginDialogFragment extends BaseLoginDialogFragment {

    /**
     * These fields are separate from the base class's private fields of the same names; the base
     * class only gets these buttons through the getters below.
     */
    private CircularProgressButton mSignUpButton;
    private CircularProgressButton mLoginButton;
    private CircularProgressButton mForgotPasswordBtn;

    public static BlueberryLoginDialogFragment newInstance() {
        return new BlueberryLoginDialogFragment();
    }

    @Override
    void initSignInButton(View contentView) {
        mLoginButton = contentView.findViewById(R.id.login_button);
        mSignUpButton = contentView.findViewById(R.id.sign_up_button);
        mForgotPasswordBtn = contentView.findViewById(R.id.forgot_password_button);
        mSignUpButton.setVisibility(View.VISIBLE);
        mLoginButton.setVisibility(View.VISIBLE);
        mForgotPasswordBtn.setVisibility(View.VISIBLE);

        // Brand coloring is applied before the click listeners, while the buttons are still idle.
        ColorButtonHelperKt.colorizeCircularButtons(mBaseContract.getBrandColor(), mForgotPasswordBtn, mLoginButton, mSignUpButton);

        mSignUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSignUpButtonClicked();
            }
        });

        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoginButtonClicked();
            }
        });

        mForgotPasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onForgotPasswordClicked();
            }
        });
    }

    @Override
    CircularProgressButton getSignInButton() {
        return mLoginButton;
    }

    @Override
    CircularProgressButton getSignUpButton() {
        return mSignUpButton;
    }

    @Override
    CircularProgressButton getResetButton() {
        return mForgotPasswordBtn;
    }

    @LayoutRes
    @Override
    int getLayoutResId() {
        return R.layout.dialog_blueberry_fragment_login;
    }
}
