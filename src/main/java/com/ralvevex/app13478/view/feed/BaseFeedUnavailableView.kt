/*
 * Feed item view for unavailable content that offers a login button. Subclasses adjust that button
 * through initLoginButton, which runs after each bind.
 */
package com.ralvevex.app13478.view.feed

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.feed.FeedModel

abstract class BaseFeedUnavailableView : BaseFeedView {

    private lateinit var loginButton: TextView

    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle)

    override fun init() {
        super.init()
        loginButton = findViewById(R.id.login_button)
        // The listener reads menuController at tap time, not when init runs.
        loginButton.setOnClickListener { menuController.navigationController.goLoginSignIn() }
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        initLoginButton(loginButton)
    }

    /**
     * Does nothing by default. It runs after the base binding for every model, so an override can
     * restyle the button per item.
     */
    protected open fun initLoginButton(loginButton: TextView) {
    }
}
