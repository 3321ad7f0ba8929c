/*
 * Declares a single hook that starts the private-login activity from a given Context.
 */
package com.ralvevex.app13478.model.template.abstracttemplate

import android.content.Context

abstract class AbstractPrivateLoginTemplate {

    abstract fun startPrivateLoginActivity(context: Context)

}
