/*
 * Runs a chat screen that lists messages in a single column, sends typed text through
 * ChatViewModel and polls for messages on the main thread. setupPolling creates mainHandler and
 * mainRunnable, and each run observes messagesResult and reschedules itself after
 * viewModel.pollingDelay. A successful send sets pendingScroll and restarts the cycle at once, so
 * the next successful poll scrolls to the newest message. Both sendMessage and onDestroy use the
 * lateinit handler fields, so setupPolling must have run in onCreate first.
 */
package com.velrolio.participants.ui.chat

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.orhanobut.logger.Logger
import com.velrolio.participants.R
import com.velrolio.participants.data.DataResult
import com.velrolio.participants.models.ApiResponse
import com.velrolio.participants.models.ChatResponse
import databinding.ActivityChatBinding
import adapter.ChatMessagesAdapter
import util.WindowStyler
import viewmodel.ChatViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class ChatActivity : AppCompatActivity() {
    private lateinit var activityChatBinding: ActivityChatBinding
    private val viewModel: ChatViewModel by viewModel()
    lateinit var mainHandler: Handler
    lateinit var mainRunnable: Runnable
    lateinit var chatMessagesAdapter: ChatMessagesAdapter
    /**
     * Set after a successful send and cleared by the poll observer once it has scrolled to the
     * last message; polls with no preceding send leave the scroll position alone.
     */
    private var pendingScroll: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityChatBinding = ActivityChatBinding.inflate(layoutInflater)
        setContentView(activityChatBinding.root)

        supportActionBar?.hide()

        WindowStyler.style(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true)
        // The screen slides in from the bottom while the previous one stays still; onBackPressed
        // plays the reverse.
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_move)

        chatMessagesAdapter = ChatMessagesAdapter()
        activityChatBinding.recyclerView.adapter = chatMessagesAdapter
        // A span count of 1 lays the messages out as one column.
        activityChatBinding.recyclerView.layoutManager = GridLayoutManager(applicationContext, 1)

        setupListeners()
        setupPolling()
    }


    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.no_move, R.anim.slide_out_bottom)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the queued poll so the self-rescheduling runnable stops with the activity.
        mainHandler.removeCallbacks(mainRunnable)
    }

    fun setupListeners() {
        activityChatBinding.backButton.setOnClickListener {
            onBackPressed()
        }

        activityChatBinding.sendButton.setOnClickListener {
            sendMessage(activityChatBinding.messageInput.text.toString())
        }

        // Local messages are appended to viewModel.messages, which the poll observer later
        // submits, and are shown at once, scrolled to the last index.
        viewModel.localMessages.observe(this) {
            Logger.d("SAFER get lcoal messages")
            viewModel.messages.addAll(it)
            chatMessagesAdapter.submitList(it)
            activityChatBinding.recyclerView.scrollToPosition(it.size - 1)
        }
    }

    fun sendMessage(message: String) {
        Logger.d("SAFER send message : $message")
        // Blank input, such as spaces only, returns before the view model is called.
        if (message.isBlank()) {
            return
        }
        viewModel.postMessage(message).observe(this, {
            Logger.d(it)
            if (it.status == DataResult.ResultStatus.SUCCESS) {
                val result = it.data as ApiResponse?
                if (result?.success == true) {
                    pendingScroll = true
                    activityChatBinding.messageInput.text.clear()
                    // Removing and then posting runs a poll immediately instead of waiting out
                    // pollingDelay, and leaves only one poll queued.
                    mainHandler.removeCallbacks(mainRunnable)
                    mainHandler.post(mainRunnable)
                }
            }
        })

    }

    fun setupPolling() {
        mainHandler = Handler(Looper.getMainLooper())
        mainRunnable = Runnable {
            // Each run calls observe with a new observer tied to this activity's lifecycle, which
            // reacts only to successful results that carry a ChatResponse.
            viewModel.messagesResult.observe(this) {
                Logger.d(it)
                if (it.status == DataResult.ResultStatus.SUCCESS) {
                    val result = it.data as ChatResponse?
                    if (result != null) {
                        if (!result.messages.isEmpty()) {
                            // The adapter gets viewModel.messages rather than result.messages; a
                            // response with no messages leaves the list unchanged.
                            chatMessagesAdapter.submitList(viewModel.messages)
                        }
                        if (pendingScroll) {
                            activityChatBinding.recyclerView.scrollToPosition(viewModel.messages.size - 1)
                            pendingScroll = false
                        }
                    }
                }
            }
            // Reschedules itself, so polling repeats every pollingDelay milliseconds until
            // onDestroy removes it.
            mainHandler.postDelayed(mainRunnable, viewModel.pollingDelay)
        }
        mainHandler.post(mainRunnable)
    }

}
