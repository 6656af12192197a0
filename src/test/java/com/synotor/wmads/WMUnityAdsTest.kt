/*
 * Drives WMUnityAds through ExampleActivity under Robolectric, where UnityAds plays a ready
 * placement to completion at once. Each test starts a fresh activity whose network is followed by
 * an empty second one. It then checks three outputs: the recorded delegate callbacks, the WMAds
 * log lines, and the consent string that metadata commits to shared preferences.
 */
package com.synotor.wmads

import android.content.Context
import com.synotor.wmads.networks.WMAdsLocation.FullScreenDefault
import com.synotor.wmads.networks.WMAdsLocation.VideoDefault
import com.synotor.wmads.networks.WMAdsLocation.VideoHome
import com.synotor.wmads.networks.WMUnityAds
import com.synotor.wmads.utils.WMDictionary
import com.unity3d.ads.UnityAds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class WMUnityAdsTest {
    private lateinit var app: ExampleActivity
    private lateinit var ads: WMUnityAds
    // a second network with no zone keys: it logs "No Ads" whenever the chain reaches it
    private val empty = WMUnityAds().apply { _zoneKeys = WMDictionary() }

    private fun start() {
        app = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        ads = app.ads
        // With empty last, any hand-on past ads reaches it, adds one "No Ads" line and ends the
        // chain.
        WMAdManager.networks = listOf(ads, empty)
    }

    /**
     * Only the message text of each WMAds entry, in the order logged.
     */
    private fun logs() = ShadowLog.getLogsForTag("WMAds").map { it.msg }

    /**
     * The preferences file that MetaData.commit writes to.
     */
    private fun prefs() = app.getSharedPreferences("unityads-metadata", Context.MODE_PRIVATE)

    /**
     * null until a consent value has been committed.
     */
    private fun consent() = prefs().getString("gdpr.consent", null)

    @Before
    fun setUp() = start()

    @Test
    fun startsOnceWithConsent() {
        // Clearing the private static _instance by reflection makes startFullScreenNetwork build a
        // new network, and clearing prefs makes its consent write visible.
        WMUnityAds::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        prefs().edit().clear().commit()
        start()
        assertEquals("true", consent())
        assertTrue(ads.isLoaded(FullScreenDefault))
        // A second start with a blank game id and empty keys returns the existing instance, so its
        // VideoDefault zone still holds.
        assertSame(ads, WMUnityAds.startFullScreenNetwork(app, "", WMDictionary()))
        assertTrue(ads.hasLocation(VideoDefault))
    }

    @Test
    fun checksLocations() {
        assertTrue(ads.hasLocation(FullScreenDefault) && ads.isLoaded(FullScreenDefault))
        assertFalse(ads.hasLocation(VideoHome) || ads.isLoaded(VideoHome))
    }

    @Test
    fun loadsFullScreenAdOrHandsOnOnceToEachNextNetwork() {
        assertTrue(ads.loadFullScreenAds(app, FullScreenDefault))
        // A configured location loads without writing any log.
        assertEquals(listOf<String>(), logs())
        assertFalse(ads.loadFullScreenAds(app, VideoHome))
        // ads logs "No Ads" for VideoHome and hands on; empty logs the same and, being last, ends
        // the chain, giving two lines.
        assertEquals(List(2) { "WMUnityAds Error No Ads video=false" }, logs())
    }

    @Test
    fun showsFullScreenAdThenAsksTheNetworksAgain() {
        // empty comes first so that the restarted chain logs its "No Ads"; the expected order
        // shows this comes before the Show event.
        WMAdManager.networks = listOf(empty, ads)
        assertTrue(ads.showFullScreenAdsWithDelegate(app, FullScreenDefault))
        assertEquals(listOf("adDidShow", "adDidHide"), app.events)
        assertEquals(listOf("WMUnityAds Error No Ads video=false", "WMUnityAds Show null video=false"), logs())
    }

    @Test
    fun checksRewardVideo() {
        assertTrue(ads.checkRewardVideo(VideoDefault))
        assertFalse(ads.checkRewardVideo(VideoHome))
        // Unlike the full-screen load, an unconfigured reward location gives a single line with
        // video=true and no second network line.
        assertEquals(listOf("WMUnityAds Error No Ads video=true"), logs())
    }

    @Test
    fun showsRewardVideo() {
        assertTrue(ads.showRewardVideoWithDelegate(app, VideoDefault))
        assertEquals(listOf("onWillDisplayRewardVideo", "rewardVideoGiveReward true", "videoDidHide"), app.events)
        assertEquals(listOf("WMUnityAds Show null video=true"), logs())
    }

    @Test
    fun skippedVideoGivesNoReward() {
        ads._delegate = app
        // Calls the callback directly, as the SDK would after a skip, with the zone id mapped to
        // VideoDefault.
        ads.onUnityAdsFinish("rewardedVideo", UnityAds.FinishState.SKIPPED)
        assertEquals(listOf("rewardVideoGiveReward false", "videoDidHide"), app.events)
    }

    @Test
    fun showsNothingForUnconfiguredLocation() {
        assertFalse(ads.showFullScreenAdsWithDelegate(app, VideoHome))
        assertFalse(ads.showRewardVideoWithDelegate(app, VideoHome))
        assertEquals(listOf<String>(), app.events)
    }

    @Test
    fun updatesConsent() {
        ads.updateUserConsent(true, false)
        assertEquals("false", consent())
        ads.updateUserConsent(true, true)
        assertEquals("true", consent())
        ads.updateUserConsent(false, false)
        // With needConsent false, the stored value stays as it was.
        assertEquals("true", consent())
    }

    @Test
    fun sdkErrorClearsPendingAdAndHandsOn() {
        ads._fullScreenDelegate = app
        // The message is the FullScreenDefault zone id; the error clears the pending delegate,
        // logs Fail, then the chain goes on and one "No Ads" line follows.
        ads.onUnityAdsError(UnityAds.UnityAdsError.SHOW_ERROR, "video")
        assertNull(ads._fullScreenDelegate)
        assertEquals(listOf("WMUnityAds Error Fail video=false", "WMUnityAds Error No Ads video=false"), logs())
    }
}
