/*
 * Places in the app where an ad can be asked for, passed to every network call.
 */
package com.synotor.wmads.networks

enum class WMAdsLocation { FullScreenDefault, VideoDefault, VideoHome }
