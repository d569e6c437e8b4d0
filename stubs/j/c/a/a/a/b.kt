/*
 * Stand-in for the HTTP client library that the app was built with, which no registry serves.
 * a(url, params) makes the request; g(listener) sends it as a GET on a worker thread and hands the
 * body, or the failure, to the listener on the main thread.
 */
package j.c.a.a.a

import android.os.Handler
import android.os.Looper
import java.net.URL
import java.net.URLEncoder
import kotlin.concurrent.thread

class b private constructor(private val url: URL) {

  fun g(listener: ResponseListener) {
    val mainThread = Handler(Looper.getMainLooper())
    thread {
      try {
        val body = url.openStream().bufferedReader().use { it.readText() }
        mainThread.post { listener.onSuccess(body) }
      } catch (e: Exception) {
        mainThread.post { listener.onFailure(e) }
      }
    }
  }

  companion object {
    // A malformed address throws here, before any request starts.
    fun a(url: String, params: Map<String, String>?): b {
      val query = params?.map { (key, value) -> key + "=" + URLEncoder.encode(value, "UTF-8") }
      return b(URL(url + (query?.joinToString("&", if ('?' in url) "&" else "?") ?: "")))
    }
  }
}

interface ResponseListener {
  fun onSuccess(body: String)

  fun onFailure(error: Exception)
}
