/*
 * A SharedPreferences object that holds no data. getString, getInt, getLong, getFloat and
 * getBoolean return null, 0, 0L, 0f or false, whatever the key and supplied default. contains
 * reports false for every key, so code reading through it sees nothing stored.
 */
package app.storage

import android.content.SharedPreferences

object DummySharedPreferences : SharedPreferences {
    override fun getAll(): MutableMap<String, *> {
        TODO("This is dummy")
    }

    /**
     * Returns null even when defValue is not null.
     */
    override fun getString(key: String?, defValue: String?): String? {
        return null
    }

    override fun getStringSet(key: String?, defValues: MutableSet<String>?): MutableSet<String> {
        TODO("This is dummy")
    }

    /**
     * Ignores defValue; a caller asking for a non-zero default still gets 0.
     */
    override fun getInt(key: String?, defValue: Int): Int {
        return 0
    }

    override fun getLong(key: String?, defValue: Long): Long {
        return 0L
    }

    override fun getFloat(key: String?, defValue: Float): Float {
        return 0f
    }

    override fun getBoolean(key: String?, defValue: Boolean): Boolean {
        return false
    }

    override fun contains(key: String?): Boolean {
        return false
    }

    override fun edit(): SharedPreferences.Editor {
        TODO("This is dummy")
    }

    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        TODO("This is dummy")
    }

    /**
     * Does nothing, so any listener, or null, can be passed.
     */
    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
    }
}
