/*
 * Builds explicit intents for an activity class and starts them. Each name/value pair becomes an
 * extra through the putExtra overload that matches the value's runtime type. Both startActivity
 * overloads go through createIntent; the fragment one takes its context from requireContext, so
 * the fragment must be attached.
 */
package intents

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import java.io.Serializable

/**
 * Intents for one of the app's screens with extras given as name/value pairs.
 */
object IntentFactory {

    @JvmStatic
    fun createIntent(context: Context, target: Class<out Activity>, extras: Array<out Pair<String, Any?>>): Intent {
        val intent = Intent(context, target)
        for ((name, value) in extras) {
            // Branch order matters. String comes before CharSequence, and Bundle comes before
            // Parcelable. A value that is both Parcelable and Serializable is put as Parcelable.
            when (value) {
                // The cast picks a single putExtra overload, so the name is still stored, holding
                // null.
                null -> intent.putExtra(name, null as Serializable?)
                is String -> intent.putExtra(name, value)
                is Int -> intent.putExtra(name, value)
                is Long -> intent.putExtra(name, value)
                is Boolean -> intent.putExtra(name, value)
                is Double -> intent.putExtra(name, value)
                is Float -> intent.putExtra(name, value)
                is CharSequence -> intent.putExtra(name, value)
                is Bundle -> intent.putExtra(name, value)
                is Parcelable -> intent.putExtra(name, value)
                is Serializable -> intent.putExtra(name, value)
                else -> throw IllegalArgumentException("Extra $name has unsupported type ${value.javaClass.name}")
            }
        }
        return intent
    }

    @JvmStatic
    fun startActivity(activity: Activity, target: Class<out Activity>, vararg extras: Pair<String, Any?>) =
        activity.startActivity(createIntent(activity, target, extras))

    @JvmStatic
    fun startActivity(fragment: Fragment, target: Class<out Activity>, vararg extras: Pair<String, Any?>) =
        fragment.startActivity(createIntent(fragment.requireContext(), target, extras))
}
