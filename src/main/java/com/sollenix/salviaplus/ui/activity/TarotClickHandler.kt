/*
 * Handles two taps in the tarot game, chosen by actionId. For action 0 with source 1 or 2, it
 * switches the view to a divining hint, plays the loading animation and posts a follow-up task to
 * run once the animation's duration has passed; other sources do nothing. Any other id checks the
 * image-read permission for the running SDK and either requests it or loads the cards directly.
 */
package com.sollenix.salviaplus.ui.activity

import android.os.Build
import android.os.Handler
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.sollenix.salviaplus.R

class TarotClickHandler(val activity: TarotDivineGameActivity, val actionId: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (actionId) {
            0 -> {
                val state = activity.source
                if (state == 1) {
                    activity.countText.setVisibility(View.GONE)
                    activity.emptyLayout.setVisibility(View.GONE)
                    activity.hintText.setVisibility(View.VISIBLE)
                    activity.hintText.setText(activity.getResources().getString(R.string.divining))
                    activity.loadingAnimation.playAnimation()
                    // The delay equals the animation's duration, so the posted task runs once it
                    // has played; the two sources differ only in hint text and in the task posted.
                    Handler().postDelayed(androidx.activity.MultiTaskRunnable(activity, 27), activity.loadingAnimation.getDuration().toLong())
                } else if (state == 2) {
                    activity.countText.setVisibility(View.GONE)
                    activity.emptyLayout.setVisibility(View.GONE)
                    activity.hintText.setVisibility(View.VISIBLE)
                    activity.hintText.setText(activity.getResources().getString(R.string.divining_1))
                    activity.loadingAnimation.playAnimation()
                    Handler().postDelayed(androidx.appcompat.widget.q0_2(activity, 22), activity.loadingAnimation.getDuration().toLong())
                }
            }
            else -> {
                var isAllGranted = true
                val arrayList: ArrayList<String> = ArrayList()
                val strArr: Array<String?> = arrayOfNulls(1)
                // From API 33 the media-images read permission is checked; below that, the
                // external-storage read permission.
                val strArr2 = arrayOf(if (Build.VERSION.SDK_INT >= 33) "android.permission.READ_MEDIA_IMAGES" else "android.permission.READ_EXTERNAL_STORAGE")
                strArr[0] = strArr2[0]

                // Request the image permission if it is missing, otherwise load the cards
                for (permission in strArr) {
                    // 0 is PERMISSION_GRANTED; any other result adds the permission to the request
                    // list.
                    if (ContextCompat.checkSelfPermission(activity, permission!!) != 0) {
                        arrayList.add(strArr2[0])
                    }
                }
                if (arrayList.size <= 0) {
                    isAllGranted = true
                } else {
                    // Request code 1; the cards are not loaded on this path.
                    ActivityCompat.requestPermissions(activity, arrayList.toTypedArray(), 1)
                    isAllGranted = false
                }
                if (isAllGranted) {
                    activity.loadCards()
                }
            }
        }
    }
}
