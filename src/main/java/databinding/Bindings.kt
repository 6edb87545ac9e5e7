/*
 * Builds screen views in code instead of layout XML. Each inflate creates a container, and each
 * property adds its widget to it as it initializes, so declaration order is on-screen order.
 */
package databinding

import android.view.LayoutInflater
import android.widget.*
import androidx.recyclerview.widget.RecyclerView

class ActivityAskPhoneBinding(val root: LinearLayout) {
    val skipButton = Button(root.context).apply { text = "Skip"; root.addView(this) }
    val profileButton = Button(root.context).apply { text = "Profile"; root.addView(this) }

    companion object { fun inflate(inflater: LayoutInflater) = ActivityAskPhoneBinding(LinearLayout(inflater.context)) }
}

class ActivityChatBinding(val root: TableLayout) {
    val backButton = Button(root.context).apply { text = "Back"; root.addView(this) }
    /**
     * Height 0 with weight 1 lets the list take whatever space the fixed-size rows leave.
     */
    val recyclerView = RecyclerView(root.context).apply { root.addView(this, TableLayout.LayoutParams(0, 0, 1f)) }
    val messageInput = EditText(root.context).also(root::addView)
    val sendButton = Button(root.context).apply { text = "Send"; root.addView(this) }

    companion object { fun inflate(inflater: LayoutInflater) = ActivityChatBinding(TableLayout(inflater.context)) }
}
