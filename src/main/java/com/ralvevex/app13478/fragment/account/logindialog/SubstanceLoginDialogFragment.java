/*
 * Login dialog variant that supplies its own layout and wires three plain buttons (sign-in,
 * sign-up and forgot-password) to the base dialog's click handlers. Each button gets a background
 * built from the brand gradient that mBaseContract returns. All three CircularProgressButton
 * getters return null, so this variant offers no progress buttons to the base class.
 */
package com.ralvevex.app13478.fragment.account.logindialog;

import android.view.View;
import android.widget.Button;

import com.ralvevex.app13478.R;
import com.ralvevex.app13478.util.stylefactory.ButtonStyleFactoryKt;
import com.ralvevex.app13478.view.cpb.CircularProgressButton;

public class SubstanceLoginDialogFragment extends BaseLoginDialogFragment {

    public static SubstanceLoginDialogFragment newInstance() {
        return new SubstanceLoginDialogFragment();
    }

    @Override
    int getLayoutResId() {
        return R.layout.dialog_substance_fragment_login;
    }

    @Override
    void initSignInButton(View rootView) {
        final Button loginButton = rootView.findViewById(R.id.login_button);
        final Button signUpButton = rootView.findViewById(R.id.sign_up_button);
        final Button forgotPasswordButton = rootView.findViewById(R.id.forgot_password_button);

        // Only login and sign-up are forced visible here; the forgot-password button keeps the
        // visibility set in the layout.
        loginButton.setVisibility(View.VISIBLE);
        signUpButton.setVisibility(View.VISIBLE);

        // The forgot-password button is styled the same way as the other two.
        setButtonsBackground(loginButton, signUpButton, forgotPasswordButton);

        signUpButton.setOnClickListener(view -> onSignUpButtonClicked());
        loginButton.setOnClickListener(view -> onLoginButtonClicked());
        forgotPasswordButton.setOnClickListener(view -> onForgotPasswordClicked());
    }

    private void setButtonsBackground(Button... buttons) {
        for (Button button : buttons) {
            // The style factory is called once per button, so each setBackground call receives the
            // result of its own call.
            button.setBackground(ButtonStyleFactoryKt.substanceButtonBg(getResources(), this.mBaseContract.getBrandGradient()));
        }
    }

    /**
     * This layout uses plain Buttons, so each progress-button getter, including this one, returns
     * null.
     */
    @Override
    CircularProgressButton getResetButton() {
        return null;
    }

    @Override
    CircularProgressButton getSignInButton() {
        return null;
    }

    @Override
    CircularProgressButton getSignUpButton() {
        return null;
    }
}
