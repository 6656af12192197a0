/*
 * Defines what every ad network must provide: loading, showing and checking full-screen and reward
 * ads per location, following the activity lifecycle, and taking the user's consent. The shared
 * helpers tie a network back into WMAdManager's chain: loadAnotherAd carries on from the network
 * after this one, while shouldLoadAnother starts again at the first. sendEvent writes one debug
 * line under the tag WMAds, and the tests read those lines back.
 */
package com.synotor.wmads.networks

import android.app.Activity
import android.content.Context
import android.util.Log
import com.synotor.wmads.WMAdManager
import com.synotor.wmads.interfaces.IWMFullScreenAdDelegate
import com.synotor.wmads.interfaces.IWMRewardVideoDelegate

// The base of an ad network.
abstract class WMSuperAd {
    abstract fun isLoaded(location: WMAdsLocation): Boolean
    abstract fun loadFullScreenAds(context: Context, location: WMAdsLocation): Boolean
    abstract fun showFullScreenAdsWithDelegate(delegate: IWMFullScreenAdDelegate, location: WMAdsLocation): Boolean
    abstract fun showRewardVideoWithDelegate(delegate: IWMRewardVideoDelegate, location: WMAdsLocation): Boolean
    abstract fun checkRewardVideo(location: WMAdsLocation): Boolean
    abstract fun cacheRewardVideo(location: WMAdsLocation)
    abstract fun hasLocation(location: WMAdsLocation): Boolean
    abstract fun onCreate(activity: Activity)
    abstract fun onResume(activity: Activity)
    abstract fun onPause(activity: Activity)
    abstract fun onStart(activity: Activity)
    abstract fun onStop(activity: Activity)
    abstract fun onDestroy(activity: Activity)
    abstract fun onBackPressed(): Boolean
    abstract fun updateUserConsent(needConsent: Boolean, userGaveConsent: Boolean)

    // Logs an analytics event.
    fun sendEvent(event: WMAdsAnalyticsNotifications, message: String?, isVideo: Boolean) {
        // The runtime class's simple name leads the line, so a subclass logs as "WMUnityAds Error
        // No Ads video=false"; a null message prints as "null".
        Log.d("WMAds", "${javaClass.simpleName} $event $message video=$isVideo")
    }

    // This network has no ad: the next network is asked.
    fun loadAnotherAd(location: WMAdsLocation) {
        // Passing this makes the manager start just past this network's place in
        // WMAdManager.networks, so each later network is asked once in turn.
        WMAdManager.loadFullScreenAds(location, this)
    }

    // Asks the networks again, from the first, when load is true.
    fun shouldLoadAnother(location: WMAdsLocation, load: Boolean) {
        // Passing no network as after makes the manager begin again at index 0.
        if (load) WMAdManager.loadFullScreenAds(location)
    }
}
