// Stand-in for the Unity Ads SDK (not served here): metadata saved as strings in shared preferences.
package com.unity3d.ads.metadata

import android.content.Context

class MetaData(private val context: Context) {
    private val entries = HashMap<String, Any>()

    operator fun set(key: String, value: Any) {
        entries[key] = value
    }

    fun commit() {
        val editor = context.getSharedPreferences("unityads-metadata", Context.MODE_PRIVATE).edit()
        entries.forEach { (key, value) -> editor.putString(key, value.toString()) }
        editor.apply()
    }
}
