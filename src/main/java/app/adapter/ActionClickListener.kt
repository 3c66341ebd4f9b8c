/*
 * Handles clicks in two modes chosen by `kind`, reading its three untyped payloads differently in
 * each. Kind 0 puts a key and a bean's failure detail on the clipboard, then posts `q0_2` to the
 * UI thread. Any other kind validates an EditText's trimmed text and passes it to an
 * `InputCallback`.
 */
package app.adapter

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.widget.q0_2
import app.util.InputCallback
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.util.googlepay.LocalJsonBean

/**
 * Each payload is cast by `kind` inside `onClick`, so a payload of the wrong type for its kind
 * throws `ClassCastException` at click time, not at construction.
 */
class ActionClickListener(
    @JvmField val primary: Any,
    @JvmField val kind: Int,
    @JvmField val secondary: Any,
    @JvmField val tertiary: Any
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (this.kind) {
            0 -> {
                val orderAdapter = primary as OrderAdapter
                val key = secondary as String
                val entity = tertiary as LocalJsonBean

                // The text joins the key and `failDetail` with " : ". For example, key "A1" and
                // detail "timeout" give "A1 : timeout". The same string is used as both the clip
                // label and its content.
                val text = "$key : ${entity.failDetail}"
                val clipboard = orderAdapter.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText(text, text)
                clipboard.setPrimaryClip(clip)
                // This runs only after the clip is set, posting `q0_2` built from the adapter and
                // the constant 29.
                orderAdapter.activity.runOnUiThread(
                    q0_2(orderAdapter, 29)
                )
            }
            else -> {
                val inputEditText = primary as EditText
                val activity = secondary as Activity
                val inputCallback = tertiary as InputCallback
                // Whitespace-only input counts as empty: the `goy60` toast is shown and the
                // callback is never reached.
                if (inputEditText.getText().toString().trim().length == 0) {
                    Toast.makeText(
                        activity,
                        activity.getResources().getString(R.string.goy60),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                // The callback gets the trimmed text, so "  abc " arrives as "abc".
                inputCallback.onInput(inputEditText.getText().toString().trim())

            }
        }
    }
}
