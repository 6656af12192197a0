/*
 * Callbacks for a reward video: the activity to play in, its display, whether to reward, and its
 * closing.
 */
package com.synotor.wmads.interfaces

import android.app.Activity

interface IWMRewardVideoDelegate {
    fun getActivityContext(): Activity
    fun onWillDisplayRewardVideo()
    fun rewardVideoGiveReward(give: Boolean)
    fun videoDidHide()
}
