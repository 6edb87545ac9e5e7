/*
 * Shows a list of strings in a RecyclerView, one plain TextView per row, built in code with no
 * layout.
 */
package adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView.*

class ChatMessagesAdapter : Adapter<ViewHolder>() {
    private var messages = listOf<String>()

    fun submitList(list: List<String>) {
        // Copies the list, so later changes by the caller stay unseen until the next submitList,
        // which redraws every row.
        messages = list.toList()
        notifyDataSetChanged()
    }

    override fun getItemCount() = messages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : ViewHolder(TextView(parent.context)) {}

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = (holder.itemView as TextView).setText(messages[position])
}
