/*
 * Handles clicks in one of two ways, chosen by kind. Kind 0 opens PreviewItemDivineActivity for an
 * uploaded image and passes it the image url, the text of textView, and the width and height from
 * the layout params in extra. Every other kind hides one layout, shows another, focuses the
 * EditText and brings up the soft keyboard. The four constructor slots are untyped and are cast
 * inside onClick, so the caller must pass the types that branch expects, or the cast throws.
 */
package com.sollenix.salviaplus.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.sollenix.salviaplus.api.resp.QiniuUploadResp

class ClickActionListener(
    private val holder: Any?,
    private val payload: Any?,
    private val textView: TextView?,
    private val extra: Any?,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val scannedImageInfo = payload as QiniuUploadResp
                val detailRevealItem = holder as TarotCardRevealAnimListener
                val layoutParams = extra as RelativeLayout.LayoutParams
                val intent = Intent()
                val context: Context = detailRevealItem.activity
                intent.setClass(context, PreviewItemDivineActivity::class.java)
                intent.putExtra("args_item", scannedImageInfo.url)
                // For kind 0, textView must not be null, or the !! throws before the activity
                // starts.
                intent.putExtra("index", textView!!.text.toString())
                intent.putExtra("width", layoutParams.width)
                intent.putExtra("height", layoutParams.height)
                context.startActivity(intent)
            }

            else -> {
                val confirmLayout = holder as RelativeLayout?
                val numLayout = payload as RelativeLayout?
                val input = textView as EditText?
                val activity = extra as Activity
                confirmLayout?.visibility = View.GONE
                numLayout?.visibility = View.VISIBLE
                // The input takes focus first, so showSoftInput has a focused view to open the
                // keyboard for.
                input?.requestFocus()
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                input?.let { imm.showSoftInput(it, InputMethodManager.SHOW_IMPLICIT) }
            }
        }
    }
}
