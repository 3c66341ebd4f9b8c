/*
 * Lists strings in `item_select_key` rows. An `ItemTouchListener` on each row sends the pressed
 * string to `onResult` while the row is held and "" on release.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.ui.activity.MultiActionCallback
import java.util.ArrayList

class StringListAdapter(items: ArrayList<String>, onResult: MultiActionCallback) :
    RecyclerView.Adapter<StringListAdapter.StringViewHolder>() {

    /**
     * `ItemTouchListener` reads from this list by the position captured at bind.
     */
    val items: ArrayList<String> = items

    /**
     * The `MultiActionCallback` is stored as a `(String) -> Any?` function that
     * `ItemTouchListener` invokes.
     */
    val onResult: (String) -> Any? = onResult

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: StringViewHolder, position: Int) {
        holder.textView.text = items[position]
        // The touch listener is replaced on each bind, so it always holds the row's current
        // position.
        holder.itemView.setOnTouchListener(ItemTouchListener(this, position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StringViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_select_key, parent, false)
        return StringViewHolder(view)
    }

    class StringViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.key_text)
    }


}
