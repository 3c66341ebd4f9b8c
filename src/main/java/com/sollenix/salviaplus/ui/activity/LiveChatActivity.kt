/*
 * Shows one text input, prefilled from the launching intent's "content" extra, and hands the
 * edited text back to the caller. initTracking stores the extra and initData copies it into the
 * input, so the prefill only appears if initTracking has already run. Tapping the label closes
 * with isSend true, while tapping the separator, pressing back or a back request closes with
 * isSend false. Every close path goes through closeWithResult, which hides the keyboard, trims the
 * text and finishes.
 */
package com.sollenix.salviaplus.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.sollenix.salviaplus.MyApplication
import app.ui.binding.InputRowBinding
import app.common.DisplayUtils

class LiveChatActivity : NewBaseActivity() {

    lateinit var binding: InputRowBinding
    /**
     * Null until initTracking reads the extra; a null or empty value leaves the input blank.
     */
    private var prefillContent: String? = null

    override fun initData() {
        if (!TextUtils.isEmpty(prefillContent)) {
            binding.input.setText(prefillContent)
        }
    }

    override fun initListeners() {
        binding.input.addTextChangedListener(SendButtonTextWatcher(this))

        binding.label.setOnClickListener {
            closeWithResult(true)
        }

        binding.separator.setOnClickListener {
            closeWithResult(false)
        }
    }

    override fun initTracking(savedInstanceState: Bundle?) {
        prefillContent = intent.getStringExtra("content")
    }

    override fun onBackPressed() {
        closeWithResult(false)
    }

    override fun onBackRequested() {
        closeWithResult(false)
    }

    fun closeWithResult(sendOnClose: Boolean) {
        val view: View = binding.input
        // The keyboard is hidden through the application context's input method service before
        // finishing, using the input view's window token.
        val manager = MyApplication.getInstance().applicationContext.getSystemService("input_method") as InputMethodManager
        if (manager.isActive) {
            manager.hideSoftInputFromWindow(view.applicationWindowToken, 0)
        }
        val resultIntent = Intent()
        val content = binding.input.text.toString()
        // Trim leading and trailing whitespace
        var startIndex = 0
        var endIndex = content.length - 1
        // False while skipping leading characters; once a non-whitespace character is found it
        // flips and the loop walks endIndex backwards. Any char at or below ' ' counts, so control
        // characters are trimmed too. Example: "  hi \n" gives startIndex 2 and endIndex 3, so the
        // result is "hi".
        var isStart = false
        while (startIndex <= endIndex) {
            val char = if (!isStart) content[startIndex] else content[endIndex]
            val isWhitespace = char <= ' '
            if (isStart) {
                if (!isWhitespace) {
                    break
                }
                endIndex--
            } else {
                if (!isWhitespace) {
                    isStart = true
                } else {
                    startIndex++
                }
            }
        }
        // For empty or all-whitespace input, startIndex ends one past endIndex, so this yields ""
        // instead of throwing.
        val trimmedContent = content.substring(startIndex, endIndex + 1)
        resultIntent.putExtra("content", trimmedContent)
        resultIntent.putExtra("isSend", sendOnClose)
        // RESULT_OK is returned on every close, including back, so the caller must read "isSend"
        // to tell send from cancel.
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    override fun inflateBinding(): View {
        // Each required child is looked up by id, and a missing one throws with its resource name.
        // The root must be a LinearLayout for the cast below.
        val v = layoutInflater.inflate(2131492902, null, false)
        val id = 2131296401
        val separator = DisplayUtils.findChildViewById(2131296401, v)
            ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(id))
        val id2 = 2131296617
        val input = DisplayUtils.findChildViewById(2131296617, v) as EditText?
            ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(id2))
        val id3 = 2131297700
        val label = DisplayUtils.findChildViewById(2131297700, v) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(id3))
        binding = InputRowBinding(v as LinearLayout, separator, input, label)
        return v
    }
}
