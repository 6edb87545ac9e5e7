/*
 * Robolectric tests drive both screens through their views, finding controls by position among the
 * decor view's touchables rather than by id. The chat test needs the configured server to answer.
 * Each send clicks, then sleeps and drains the main looper twenty times, so background replies and
 * their posted results can arrive.
 */
package com.velrolio.participants

import android.widget.*
import com.velrolio.participants.ui.ask_phone.AskPhoneActivity
import com.velrolio.participants.ui.chat.ChatActivity
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.*
import org.robolectric.shadows.ShadowLooper.idleMainLooper
import java.util.concurrent.TimeUnit.SECONDS

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    /**
     * Every App onCreate calls startKoin, so Koin must be stopped between tests.
     */
    @After fun tearDown() = stopKoin()

    @Test
    fun profileSelectsTheProfileTabAndSkipClearsIt() {
        val screen = Robolectric.setupActivity(AskPhoneActivity::class.java)
        val (skip, profile) = screen.window.decorView.touchables
        profile.performClick()
        assertEquals(R.id.navigation_profile, App.navigator.selectedItem)
        skip.performClick()
        assertNull(App.navigator.selectedItem)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun chatSendsPollsKeepsMessagesAndGoesBack() {
        val chat = openChat()
        // The field is expected to empty after sending, but a blank message is expected to stay.
        assertEquals("", send(chat, "hello"))
        assertEquals(" ", send(chat, " "))
        send(openChat(), "hi")
        // A message sent from a second chat screen must reach the first one by polling.
        assertEquals(listOf("hello", "hi"), shown(chat).takeLast(2))
        val reopened = openChat()
        assertEquals(shown(chat), shown(reopened))
        reopened.window.decorView.touchables[0].performClick()
        assertTrue(reopened.isFinishing)
        // After recreating, no polling callback may stay queued on the old handler.
        chat.run { recreate(); idleMainLooper(); assertFalse(mainHandler.hasCallbacks(mainRunnable)) }
    }

    private fun openChat() = Robolectric.buildActivity(ChatActivity::class.java).create().start().get()

    private fun send(chat: ChatActivity, message: String) = chat.window.decorView.touchables.let { (_, input, send) ->
        (input as EditText).setText(message)
        send.performClick()
        repeat(20) { Thread.sleep(50); idleMainLooper(1, SECONDS) }
        "${input.text}"
    }

    private fun shown(chat: ChatActivity) = chat.chatMessagesAdapter.run {
        // Binds every position into a fresh holder to read the text each row shows.
        List(itemCount) { "${(createViewHolder(FrameLayout(chat), 0).apply { bindViewHolder(this, it) }.itemView as TextView).text}" }
    }
}
