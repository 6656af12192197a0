package com.synotor.wmads

import android.content.Context
import com.synotor.wmads.networks.WMAdsLocation.FullScreenDefault
import com.synotor.wmads.networks.WMAdsLocation.VideoDefault
import com.synotor.wmads.networks.WMUnityAds
import com.synotor.wmads.utils.WMDictionary
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WMUnityAdsTest {
    private lateinit var app: ExampleActivity
    private lateinit var ads: WMUnityAds
    // a second network with no zone keys: it logs "No Ads" whenever the chain reaches it
    private val empty = WMUnityAds().apply { _zoneKeys = WMDictionary() }

    private fun start() {
        app = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        ads = app.ads
        WMAdManager.networks = listOf(ads, empty)
    }

    private fun prefs() = app.getSharedPreferences("unityads-metadata", Context.MODE_PRIVATE)

    private fun consent() = prefs().getString("gdpr.consent", null)

    @Before
    fun setUp() = start()

    @Test
    fun startsOnceWithConsent() {
        WMUnityAds::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        prefs().edit().clear().commit()
        start()
        assertEquals("true", consent())
        assertTrue(ads.isLoaded(FullScreenDefault))
        assertSame(ads, WMUnityAds.startFullScreenNetwork(app, "", WMDictionary()))
        assertTrue(ads.hasLocation(VideoDefault))
    }
}
