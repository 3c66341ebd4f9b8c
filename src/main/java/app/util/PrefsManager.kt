package app.util

import android.content.Context
import android.content.SharedPreferences
import com.sollenix.salviaplus.MyApplication

/**
 * SharedPreferences store of the app: the default file, or a named one ("guide", "qiniu", ...).
 * putInt and putLong take the value first and the key second; the other writers take the key
 * first. Writes are applied asynchronously.
 */
class PrefsManager private constructor(private val prefs: SharedPreferences) {

    fun getString(key: String): String = prefs.getString(key, "") ?: ""

    fun getString(key: String, defValue: String): String = prefs.getString(key, defValue) ?: defValue

    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    fun getInt(key: String, defValue: Int): Int = prefs.getInt(key, defValue)

    fun putInt(value: Int, key: String) = prefs.edit().putInt(key, value).apply()

    fun getLong(key: String, defValue: Long): Long = prefs.getLong(key, defValue)

    fun putLong(value: Long, key: String) = prefs.edit().putLong(key, value).apply()

    fun getBoolean(key: String, defValue: Boolean): Boolean = prefs.getBoolean(key, defValue)

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    /** Marks a day (yyyy-MM-dd) as signed in; read back with getBoolean(date, false). */
    fun saveSignDate(date: String, signed: Boolean) = putBoolean(date, signed)

    fun setSignDate(date: String, signed: Boolean) = saveSignDate(date, signed)

    /** Stores a String, Int, Long, Float or Boolean under the key; null removes it. */
    fun put(key: String, value: Any?) {
        val editor = prefs.edit()
        when (value) {
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    fun remove(key: String) = prefs.edit().remove(key).apply()

    fun clear() = prefs.edit().clear().apply()

    companion object {
        private fun context(): Context = MyApplication.getInstance()

        private fun defaultName(): String = context().packageName + "_preferences"

        private fun named(name: String): PrefsManager =
            PrefsManager(context().getSharedPreferences(name, Context.MODE_PRIVATE))

        /** The default store. */
        @JvmStatic
        fun getInstance(): PrefsManager = named(defaultName())

        @JvmStatic
        fun getDefault(): PrefsManager = getInstance()

        @JvmStatic
        fun instance(): PrefsManager = getInstance()

        @JvmStatic
        val prefs: PrefsManager
            get() = getInstance()

        /** The store kept in the file of this name. */
        @JvmStatic
        fun getInstance(name: String): PrefsManager = named(name)

        @JvmStatic
        fun getNamed(name: String): PrefsManager = named(name)

        @JvmStatic
        fun of(name: String): PrefsManager = named(name)

        @JvmStatic
        fun store(name: String): PrefsManager = named(name)

        @JvmStatic
        fun getPrefs(name: String): PrefsManager = named(name)

        /** An editor that empties the named store once committed. */
        @JvmStatic
        fun removeKey(name: String): SharedPreferences.Editor =
            context().getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear()
    }
}
