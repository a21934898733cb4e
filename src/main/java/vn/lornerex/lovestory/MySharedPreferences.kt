/*
 * Reads and writes string values by key in a private preferences file named after the package.
 */
package vn.lornerex.lovestory

import android.content.Context
import vn.lornerex.lovestory.global.GlobalClass

/**
 * Strings kept in the app's shared preferences. A key with nothing stored yet reads as the starting
 * diamond count, GlobalClass.kimcuong.
 */
class MySharedPreferences(context: Context) {
    private val preferences = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)

    fun getValueString(key: String): String? = preferences.getString(key, GlobalClass.kimcuong.toString())

    fun putValueString(key: String, value: String) {
        // apply updates the in-memory value at once and writes to disk in the background.
        preferences.edit().putString(key, value).apply()
    }
}
