/*
 * Kinds of event a network passes to sendEvent for logging.
 */
package com.synotor.wmads.networks

enum class WMAdsAnalyticsNotifications { Show, Error }
