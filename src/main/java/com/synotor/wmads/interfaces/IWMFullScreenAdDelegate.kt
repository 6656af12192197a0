/*
 * Callbacks a network uses to reach the activity and report a full-screen ad shown and hidden.
 */
package com.synotor.wmads.interfaces

import android.app.Activity

interface IWMFullScreenAdDelegate {
    fun getActivityContext(): Activity
    fun adDidShow()
    fun adDidHide()
}
