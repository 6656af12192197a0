// Stand-in for the Unity Ads SDK (not served here): no ads are fetched; a ready placement
// "plays" at once and reports its start and completion to the listener.
package com.unity3d.ads

import android.app.Activity

object UnityAds {
    enum class FinishState { SKIPPED, COMPLETED }
    enum class UnityAdsError { INITIALIZE_FAILED, SHOW_ERROR }

    private var listener: IUnityAdsListener? = null
    private var initialized = false
    private var debugMode = false

    fun initialize(activity: Activity, gameId: String, listener: IUnityAdsListener) {
        this.listener = listener
        initialized = gameId.isNotBlank()
        if (!initialized) listener.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "blank game id")
    }

    fun setDebugMode(debugMode: Boolean) {
        this.debugMode = debugMode
    }

    /**
     * Here any non-blank placement counts as ready; the real SDK reports ready only after an ad
     * has loaded.
     */
    fun isReady(placementId: String) = initialized && placementId.isNotBlank()

    fun show(activity: Activity, placementId: String) {
        val listener = listener ?: return
        if (!isReady(placementId)) return listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, placementId)
        listener.onUnityAdsStart(placementId)
        listener.onUnityAdsFinish(placementId, FinishState.COMPLETED)
    }
}
