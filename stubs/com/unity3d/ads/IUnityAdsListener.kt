// Stand-in for the Unity Ads SDK (not served here): the listener's four callbacks.
package com.unity3d.ads

interface IUnityAdsListener {
    fun onUnityAdsReady(placementId: String)
    fun onUnityAdsStart(placementId: String)
    fun onUnityAdsFinish(placementId: String, finishState: UnityAds.FinishState)
    fun onUnityAdsError(unityAdsError: UnityAds.UnityAdsError, message: String)
}
