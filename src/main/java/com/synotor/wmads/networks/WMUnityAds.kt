/*
 * Wraps the Unity Ads SDK as one ad network behind the WMSuperAd contract, serving both
 * full-screen and rewarded video ads from one shared instance. startFullScreenNetwork must run
 * first, because it sets the zone key dictionary that every other method uses to turn a
 * WMAdsLocation into a placement id. The show methods store the caller's delegate and location.
 * The SDK listener callbacks then report start, finish and error through those stored delegates
 * and clear them. When no ad is ready or the SDK reports an error, the class sends an analytics
 * event and passes the location on through loadAnotherAd.
 */
package com.synotor.wmads.networks

import android.app.Activity
import android.content.Context
import com.unity3d.ads.IUnityAdsListener
import com.unity3d.ads.UnityAds
import com.unity3d.ads.metadata.MetaData
import com.synotor.wmads.WMAdManager
import com.synotor.wmads.interfaces.IWMFullScreenAdDelegate
import com.synotor.wmads.interfaces.IWMRewardVideoDelegate
import com.synotor.wmads.utils.WMDictionary

class WMUnityAds : WMSuperAd(), IUnityAdsListener {

// region singleton
    companion object {
        /**
         * Read only when the first instance is created, so it must be set before the first
         * startFullScreenNetwork call to have any effect.
         */
        var isDebugMode: Boolean = false

    private var _instance: WMUnityAds? = null

    fun startFullScreenNetwork(
        activity: Activity,
        key: String,
        zoneKeys: WMDictionary,
        needConsent: Boolean = false,
        userGaveConsent: Boolean = true
    ): WMUnityAds {

        // Later calls return the existing instance and ignore all of their arguments, including
        // new zone keys and consent values.
        if (_instance == null) {
            _instance = WMUnityAds()
            _instance?.apply {

                // Zone keys are assigned before initialize because listener callbacks read them
                // through getZoneIdForLocation, and reading an unset lateinit field throws.
                this._zoneKeys = zoneKeys

                UnityAds.initialize(activity, key, this)
                UnityAds.setDebugMode(isDebugMode)

                if (needConsent) {
                    val metadata = MetaData(activity)
                    // Inside this branch needConsent is true, so the value reduces to
                    // userGaveConsent; when needConsent is false, no consent metadata is written
                    // at all.
                    metadata["gdpr.consent"] = !needConsent || userGaveConsent
                    metadata.commit()
                }
            }
        }
        return _instance!!
    }
}
// endregion

// region override
    override fun isLoaded(location: WMAdsLocation): Boolean {
        // Any exception here, including zone keys that were never set, is reported as not loaded.
        return try {
            UnityAds.isReady(this.getZoneIdForLocation(location))
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Only checks readiness and never asks the SDK to load. A not-ready result sends an Error
     * event and then calls loadAnotherAd, while an exception calls loadAnotherAd without sending
     * the event.
     */
    override fun loadFullScreenAds(context: Context, location: WMAdsLocation): Boolean {
        try {
            val hasVideo = UnityAds.isReady(this.getZoneIdForLocation(location))
            if (!hasVideo) {
                sendEvent(WMAdsAnalyticsNotifications.Error, "No Ads", false)
                loadAnotherAd(location)
            }
            return hasVideo
        } catch (e: Exception) {
            e.printStackTrace()
        }

        loadAnotherAd(location)
        return false
    }

    override fun showFullScreenAdsWithDelegate(
        delegate: IWMFullScreenAdDelegate,
        location: WMAdsLocation
    ): Boolean {
        try {
            val fullScreenLocationKey =
                this.getZoneIdForLocation(location)
            if (UnityAds.isReady(fullScreenLocationKey)) {
                // The delegate and location must be stored before show, since onUnityAdsStart and
                // onUnityAdsFinish read them.
                _fullScreenDelegate = delegate
                _lastLocation = location

                this._fullScreenDelegate?.apply {
                    UnityAds.show(this.getActivityContext(), fullScreenLocationKey)
                    sendEvent(WMAdsAnalyticsNotifications.Show, null, false)
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    override fun showRewardVideoWithDelegate(
        delegate: IWMRewardVideoDelegate,
        location: WMAdsLocation
    ): Boolean {
        try {
            val videoZoneId =
                this.getZoneIdForLocation(location)
            if (UnityAds.isReady(videoZoneId)) {
                _delegate = delegate
                _lastLocation = location

                this._delegate?.apply {
                    sendEvent(WMAdsAnalyticsNotifications.Show, null, true)
                    UnityAds.show(this.getActivityContext(), videoZoneId)
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Unlike loadFullScreenAds, a not-ready result here sends the Error event flagged as reward
     * video but does not call loadAnotherAd.
     */
    override fun checkRewardVideo(location: WMAdsLocation): Boolean {
        try {
            // receive string zone id according to WMAdsLocation
                val videoZoneId = this.getZoneIdForLocation(location)
            if (!UnityAds.isReady(videoZoneId)) {
                sendEvent(WMAdsAnalyticsNotifications.Error, "No Ads", true)
                return false
            }

            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    override fun cacheRewardVideo(location: WMAdsLocation) {
// Do nothing
    }

    override fun hasLocation(location: WMAdsLocation): Boolean {
        return try {
                // A location counts as supported when its zone id text is non-empty; a failed
                // lookup counts as unsupported.
                this.getZoneIdForLocation(location) != ""
        } catch (e: Exception) {
            false
        }
    }
// endregion

// members
    internal lateinit var _zoneKeys: WMDictionary
    internal var _delegate: IWMRewardVideoDelegate? = null
    internal var _fullScreenDelegate: IWMFullScreenAdDelegate? = null
    /**
     * Used by onUnityAdsError and onUnityAdsFinish if they fire before any show call has set it.
     */
    internal var _lastLocation: WMAdsLocation = WMAdsLocation.FullScreenDefault

// lifecycle listener
    override fun onCreate(activity: Activity) {}

    override fun onResume(activity: Activity) {}

    override fun onPause(activity: Activity) {}

    override fun onStart(activity: Activity) {}

    override fun onStop(activity: Activity) {}

    override fun onDestroy(activity: Activity) {}

    override fun onBackPressed(): Boolean = false

// override for gdpr consent
    override fun updateUserConsent(needConsent: Boolean, userGaveConsent: Boolean) {
// update a user's consent meta data
        val metadata = MetaData(WMAdManager.context)
        // Same rule as at startup, but here it is always written: needConsent false gives true,
        // and needConsent true with userGaveConsent false gives false.
        metadata["gdpr.consent"] = !needConsent || userGaveConsent
        metadata.commit()
    }

// region private methods
    private fun getZoneIdForLocation(location: WMAdsLocation): String {
        // The string template turns whatever object the dictionary returns into text.
        return "${_zoneKeys.getObjectforKey(location)}"
    }
// endregion

// region IUnityAdsListener implementation
    override fun onUnityAdsReady(placementId: String) {}

    /**
     * Only the VideoDefault and VideoHome placements count as video; any other placement id is
     * treated as full-screen.
     */
    override fun onUnityAdsStart(placementId: String) {
// compare returned zone id to our configured one to know if the video ad or full ad
        val isVideo = placementId == this.getZoneIdForLocation(WMAdsLocation.VideoDefault) ||
                placementId == this.getZoneIdForLocation(WMAdsLocation.VideoHome)
        try {
// video ad show
            if (_delegate != null && isVideo) {
                _delegate?.onWillDisplayRewardVideo()

            } else if (_fullScreenDelegate != null && !isVideo) {
// full screen ad show
                _fullScreenDelegate?.adDidShow()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onUnityAdsFinish(placementId: String, finishState: UnityAds.FinishState) {
// video
        try {
            _delegate?.apply {
                // A reward is granted only for COMPLETED, so SKIPPED or ERROR pass false.
                this.rewardVideoGiveReward(finishState == UnityAds.FinishState.COMPLETED)
                this.videoDidHide()
                // Clearing the delegate stops a later finish or error from reaching a delegate
                // that has already been closed.
                _delegate = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
// Full Screen
        try {
            _fullScreenDelegate?.apply {
                this.adDidHide()
                shouldLoadAnother(_lastLocation, true)
                _fullScreenDelegate = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onUnityAdsError(unityAdsError: UnityAds.UnityAdsError, message: String) {
        // The last argument is true whenever no full-screen delegate is pending, marking the error
        // as a reward video error.
        sendEvent(WMAdsAnalyticsNotifications.Error, "Fail", _fullScreenDelegate == null)

        // Each pending delegate is dropped without a callback, and loadAnotherAd runs once per
        // cleared delegate, so it runs twice if both were set.
        if (_delegate != null) {
            this._delegate = null
            loadAnotherAd(this._lastLocation)
        }
        if (_fullScreenDelegate != null) {
            this._fullScreenDelegate = null
            loadAnotherAd(this._lastLocation)
        }
    }
// endregion
}
