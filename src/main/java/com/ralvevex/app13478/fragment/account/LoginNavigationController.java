/*
 * Callbacks a host implements to switch between the login, sign-in, password-recovery and
 * social-login screens.
 */
package com.ralvevex.app13478.fragment.account;

public interface LoginNavigationController {
    void goLogin();
    void goSignIn();
    void goForgetPassword();
    void goSocialLogin(String resourceId);
}
