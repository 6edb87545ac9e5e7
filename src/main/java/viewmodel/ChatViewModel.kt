/*
 * Calls a JSON messages endpoint on background threads and posts each outcome to the main thread
 * as LiveData holding a DataResult. A poll asks for messages after the count already held, appends
 * the new ones and saves the whole list in SharedPreferences, which seeds localMessages on the
 * next start. A post sends a JSON body and reports the server's success flag.
 */
package viewmodel

import android.app.Application
import android.os.*
import androidx.lifecycle.*
import com.velrolio.participants.R
import com.velrolio.participants.data.DataResult
import com.velrolio.participants.models.*
import org.json.*
import java.net.URL
import kotlin.concurrent.thread

class ChatViewModel(application: Application) : AndroidViewModel(application) {
    val pollingDelay = 3000L
    val messages = mutableListOf<String>()
    private val url = application.getString(R.string.api_url) + "messages"
    private val store = application.getSharedPreferences("chat", Application.MODE_PRIVATE)
    val localMessages = MutableLiveData(JSONArray(store.getString("messages", "[]")).strings())

    /**
     * Each read starts a new request. The drop skips messages an overlapping poll already added:
     * with after 5 and size 7 by reply time, the first two received are skipped.
     */
    val messagesResult get() = messages.size.let { after ->
        request("?after=$after", null) {
            val received = it.getJSONArray("messages").strings()
            if (messages.addAll(received.drop(messages.size - after))) store.edit().putString("messages", "${JSONArray(messages)}").apply()
            ChatResponse(received)
        }
    }

    fun postMessage(message: String) = request("", "${JSONObject().put("message", message)}") {
        ApiResponse(it.getBoolean("success"))
    }

    private fun request(query: String, body: String?, handle: (JSONObject) -> Any) = MutableLiveData<DataResult>().also {
        thread {
            val answer = runCatching {
                URL(url + query).openConnection().run {
                    // Enabling output makes the HTTP connection send a POST instead of a GET.
                    body?.let { doOutput = true; outputStream.write(it.toByteArray()) }
                    JSONObject(inputStream.reader().readText())
                }
            }
            // Connection, parse and handler failures all become the Throwable payload, so
            // observers see status ERROR.
            Handler(Looper.getMainLooper()).post { it.value = DataResult(answer.mapCatching(handle).getOrElse { error -> error }) }
        }
    }

    private fun JSONArray.strings() = List(length()) { getString(it) }
}
