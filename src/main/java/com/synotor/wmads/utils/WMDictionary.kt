package com.synotor.wmads.utils

// Zone keys: ad location to zone id.
class WMDictionary : HashMap<Any, Any>() {
    // "" when the key is absent, which reads as "not configured"
    fun getObjectforKey(key: Any): Any = this[key] ?: ""
}
