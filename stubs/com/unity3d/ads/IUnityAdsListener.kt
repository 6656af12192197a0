// Stand-in for the Unity Ads SDK (not served here): the listener's four callbacks.
package com.unity3d.ads

interface IUnityAdsListener {
    fun onUnityAdsReady(s: String)
    fun onUnityAdsStart(s: String)
    fun onUnityAdsFinish(s: String, finishState: UnityAds.FinishState)
    fun onUnityAdsError(unityAdsError: UnityAds.UnityAdsError, s: String)
}
