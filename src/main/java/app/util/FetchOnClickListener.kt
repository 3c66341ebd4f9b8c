/*
 * Each click requests data for the given type, sent as text, off the main thread, and hands the
 * response, observed on the main thread, to a ToastResponseCallback built with the activity and
 * the text view.
 */
package app.util

import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import api.ApiClient

class FetchOnClickListener(val type: Int, val textView: TextView?, activity: FragmentActivity) : View.OnClickListener{
    val activity: Activity = activity

    override fun onClick(v: View?) {
        // A null textView throws here, before any request starts.
        val target = textView!!
        ApiClient(0).service.fetchByType(type.toString()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(ToastResponseCallback(activity, target))
    }
}
