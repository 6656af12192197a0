/*
 * In onCreate it sets the manager's context, maps two locations to zone ids, starts the Unity
 * network with consent required and makes it the only network. Because the activity serves as both
 * delegates, each callback appends its name to events in call order, and the tests compare that
 * list.
 */
package com.synotor.wmads

import android.app.Activity
import android.os.Bundle
import com.synotor.wmads.interfaces.IWMFullScreenAdDelegate
import com.synotor.wmads.interfaces.IWMRewardVideoDelegate
import com.synotor.wmads.networks.WMAdsLocation
import com.synotor.wmads.networks.WMUnityAds
import com.synotor.wmads.utils.WMDictionary

// The example app: starts the Unity Ads network and records the delegate callbacks.
class ExampleActivity : Activity(), IWMFullScreenAdDelegate, IWMRewardVideoDelegate {
    lateinit var ads: WMUnityAds
    val events = mutableListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This comes before the network starts, so anything the start sets off can already read
        // the context.
        WMAdManager.context = applicationContext
        val zoneKeys = WMDictionary()
        // VideoHome is left unmapped, so it reads as not configured.
        zoneKeys[WMAdsLocation.FullScreenDefault] = "video"
        zoneKeys[WMAdsLocation.VideoDefault] = "rewardedVideo"
        ads = WMUnityAds.startFullScreenNetwork(this, "1234567", zoneKeys, needConsent = true)
        WMAdManager.networks = listOf(ads)
    }

    override fun getActivityContext(): Activity = this
    override fun adDidShow() { events += "adDidShow" }
    override fun adDidHide() { events += "adDidHide" }
    override fun onWillDisplayRewardVideo() { events += "onWillDisplayRewardVideo" }
    /**
     * give is true after a completed video and false after a skipped one, as the tests show.
     */
    override fun rewardVideoGiveReward(give: Boolean) { events += "rewardVideoGiveReward $give" }
    override fun videoDidHide() { events += "videoDidHide" }
}
