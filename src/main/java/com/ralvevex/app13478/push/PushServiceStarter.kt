/*
 * Abstract push-service launcher whose factory create always returns a GcmPushServiceStarter;
 * callers then invoke start with an Activity.
 */
package com.ralvevex.app13478.push

import android.app.Activity
import com.ralvevex.app13478.push.gcm.GcmPushServiceStarter

abstract class PushServiceStarter {

    abstract fun start(activity: Activity)

    companion object {

        @JvmStatic
        fun create(): PushServiceStarter {
            return GcmPushServiceStarter()
        }
    }
}
