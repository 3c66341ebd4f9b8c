/*
 * Bare holder around the inflated order row; it caches no child views.
 */
package app.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class OrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
