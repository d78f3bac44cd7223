/*
 * Stores and reads key-value pairs of the basic preference types in one private SharedPreferences
 * file, opened lazily from BaseApplication.INSTANCE. Every write opens a new editor and finishes
 * with apply, so in-memory values change at once and the disk write happens in the background.
 * Reads without a default fall back to -1 for numbers, false, an empty string, or an empty set.
 */
package com.jallelin.common.ccc.utils

import android.content.Context
import android.content.SharedPreferences

import com.jallelin.common.ccc.base.BaseApplication

object SPUtils {
    /**
     * The file is opened on first use, so BaseApplication.INSTANCE must be set before any call.
     */
    private val sp: SharedPreferences by lazy {
        BaseApplication.INSTANCE.getSharedPreferences(
            "jd_sp",
            Context.MODE_PRIVATE
        )
    }

    fun put(key: String, value: String) {
        sp.edit().putString(key, value).apply()
    }

    fun getString(key: String): String? {
        return getString(key, "")
    }

    fun getString(key: String, defaultValue: String?): String? {
        return sp.getString(key, defaultValue)
    }

    fun put(key: String, value: Int) {
        sp.edit().putInt(key, value).apply()
    }

    /**
     * Because the default is -1, a stored -1 and a missing key read the same; contains tells them
     * apart. The same holds for getLong and getFloat.
     */
    fun getInt(key: String): Int {
        return getInt(key, -1)
    }

    /**
     * Reading a key that was stored with another type makes SharedPreferences throw
     * ClassCastException.
     */
    fun getInt(key: String, defaultValue: Int): Int {
        return sp.getInt(key, defaultValue)
    }

    fun put(key: String, value: Long) {
        sp.edit().putLong(key, value).apply()
    }

    fun getLong(key: String): Long {
        return getLong(key, -1)
    }

    fun getLong(key: String, defaultValue: Long): Long {
        return sp.getLong(key, defaultValue)
    }

    fun put(key: String, value: Float) {
        sp.edit().putFloat(key, value).apply()
    }

    fun getFloat(key: String): Float {
        return getFloat(key, -1f)
    }

    fun getFloat(key: String, defaultValue: Float): Float {
        return sp.getFloat(key, defaultValue)
    }

    fun put(key: String, value: Boolean) {
        sp.edit().putBoolean(key, value).apply()
    }

    fun getBoolean(key: String): Boolean {
        return getBoolean(key, false)
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return sp.getBoolean(key, defaultValue)
    }

    /**
     * A null set removes the key, as SharedPreferences does for putStringSet(key, null).
     */
    fun put(key: String, value: Set<String>?) {
        sp.edit().putStringSet(key, value).apply()
    }

    fun getStringSet(key: String): Set<String>? {
        return getStringSet(key, emptySet())
    }

    fun getStringSet(key: String, defaultValue: Set<String>?): Set<String>? {
        return sp.getStringSet(key, defaultValue)
    }

    /**
     * The returned map comes straight from SharedPreferences and should not be modified.
     */
    fun getAll(): Map<String, *> {
        return sp.all
    }

    fun contains(key: String): Boolean {
        return sp.contains(key)
    }

    fun remove(key: String) {
        sp.edit().remove(key).apply()
    }

    fun clear() {
        sp.edit().clear().apply()
    }
}
