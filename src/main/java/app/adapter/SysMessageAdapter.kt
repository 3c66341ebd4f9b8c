/*
 * Shows system messages as rows with an optional time, a title and HTML-rendered content. Each
 * row's click and long click go to listener objects that receive the adapter, the message and, for
 * long clicks, the position at bind time. Assigning a new messages list does not refresh the view
 * by itself.
 */
package app.adapter

import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.entity.SysMessage
import com.sollenix.salviaplus.ui.activity.ClickDispatcher
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class SysMessageAdapter : RecyclerView.Adapter<SysMessageAdapter.MessageViewHolder>() {

    var messages: ArrayList<SysMessage> = arrayListOf()
    var listener: MessageActionListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val itemView = layoutInflater.inflate(R.layout.item_layout_mine_message, parent, false)
        return MessageViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        val message = messages[position]

        // add_time is in seconds, and times 1000 gives milliseconds for Date; zero or negative
        // hides the time. The pattern gives 12-hour time with an AM/PM marker in the default
        // locale and time zone.
        if (message.add_time > 0) {
            holder.time.visibility = View.VISIBLE
            val simpleDateFormat = SimpleDateFormat( "MMM d, yyyy hh:mm aa")
            val time = simpleDateFormat.format(Date(message.add_time * 1000))
            holder.time.text = time
        } else {
            holder.time.visibility = View.GONE
        }
        holder.title.text = message.title
        holder.content.text = message.content
        // FROM_HTML_MODE_LEGACY needs API 24, so older devices use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.content.text = android.text.Html.fromHtml(message.content, android.text.Html.FROM_HTML_MODE_LEGACY)
        } else {
            holder.content.text = Html.fromHtml(message.content)
        }

        holder.container.setOnClickListener(
            ClickDispatcher(
                5,
                this@SysMessageAdapter,
                message
            )
        )
        // The position is captured at bind time and matches the row only while the list is not
        // changed without rebinding.
        holder.container.setOnLongClickListener(
            SysMessageLongClickListener(
                this,
                position,
                message
            )
        )
    }

    override fun getItemCount(): Int {
        return messages.size

    }

    interface MessageActionListener {
        fun onMessageClick(content: String)
        fun onMessageLongClick(position: Int, content: String)
    }

    class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val time: TextView = itemView.findViewById(R.id.message_time)
        val container: LinearLayout = itemView.findViewById(R.id.layout_container)
        val title: TextView = itemView.findViewById(R.id.message_title)
        val content: TextView = itemView.findViewById(R.id.message_content)
    }
}
