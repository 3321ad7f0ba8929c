/*
 * Opens the private-login screen for this template by handing the given context to
 * LoginTwoActivity.show; it keeps no state.
 */
package com.ralvevex.app13478.model.template.privatelogin

import android.content.Context

import com.ralvevex.app13478.activity.privateapp.LoginTwoActivity
import com.ralvevex.app13478.model.template.abstracttemplate.AbstractPrivateLoginTemplate

class LoginTwoTemplate : AbstractPrivateLoginTemplate() {

    override fun startPrivateLoginActivity(context: Context) {
        LoginTwoActivity.show(context)
    }
}
