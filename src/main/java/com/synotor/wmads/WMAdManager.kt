/*
 * Holds the app context and the ordered networks, and walks that list one network at a time
 * whenever a full-screen ad is wanted.
 */
package com.synotor.wmads

import android.content.Context
import com.synotor.wmads.networks.WMAdsLocation
import com.synotor.wmads.networks.WMSuperAd

object WMAdManager {
    /**
     * Must be set before any load reaches a network, since reading an unset lateinit property
     * throws.
     */
    lateinit var context: Context

    // set by the app, in order of preference
    var networks: List<WMSuperAd> = emptyList()

    // Asks the network after `after` (the first when null) for a full-screen ad; a network
    // without one hands on by itself, so the chain ends after the last network.
    fun loadFullScreenAds(location: WMAdsLocation, after: WMSuperAd? = null) {
        // indexOf gives -1 for null or a network not in the list, so index 0 is asked; past the
        // last network getOrNull gives null and nothing is called.
        networks.getOrNull(networks.indexOf(after) + 1)?.loadFullScreenAds(context, location)
    }
}
