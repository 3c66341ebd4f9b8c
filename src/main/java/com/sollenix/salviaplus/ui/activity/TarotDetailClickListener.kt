/*
 * Opens the tarot detail screen for the day item at the given position, passing the item under the
 * "detail" extra, or shows the tarot query-failure toast.
 */
package com.sollenix.salviaplus.ui.activity

import android.view.View
import android.widget.Toast
import com.sollenix.salviaplus.R
import org.jetbrains.anko.internals.AnkoInternals

class TarotDetailClickListener(
    private val position: Int,
    private val adapter: TarotSignActivity.DayAdapter
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Checked against the list size when the click happens, not when the listener is made; for
        // example, position 3 with 3 items shows the toast.
        if (position < adapter.dayItems.size) {
            AnkoInternals.internalStartActivity(
                adapter.context,
                TarotDetailActivity::class.java,
                arrayOf<Pair<String, Any?>>("detail" to adapter.dayItems[position])
            )
        } else {
            Toast.makeText(adapter.context, adapter.context.resources.getString(R.string.query_tarot_fail), Toast.LENGTH_SHORT).show()
        }
    }
}
