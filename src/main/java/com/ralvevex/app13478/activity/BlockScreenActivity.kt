/*
 * A terminal screen that only inflates activity_block_screen, and start() may be called from any
 * Context.
 */
package com.ralvevex.app13478.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ralvevex.app13478.R
import timber.log.Timber

/**
 * Shown instead of the app when the server reports the app as blocked; it only tells the user the
 * app is unavailable. It needs no stored config, so it does not extend BaseActivity.
 */
class BlockScreenActivity : AppCompatActivity() {

    companion object {
        /**
         * Starts the block screen as the only screen of a new task, so back leaves the app.
         */
        fun start(context: Context) {
            val intent = Intent(context, BlockScreenActivity::class.java)
            // NEW_TASK lets a non-activity context start it. CLEAR_TASK, which only works together
            // with NEW_TASK, finishes every activity already in that task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        setContentView(R.layout.activity_block_screen)
    }
}
