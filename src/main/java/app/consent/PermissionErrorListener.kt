/*
 * Writes each Dexter permission-request error to the error log under the tag "Dexter"; the
 * companion object keeps one shared instance.
 */
package app.consent

import android.util.Log
import com.karumi.dexter.listener.DexterError
import com.karumi.dexter.listener.PermissionRequestErrorListener

/** Logs Dexter's errors. */
class PermissionErrorListener : PermissionRequestErrorListener {

  override fun onError(error: DexterError) {
    Log.e("Dexter", "Permission request failed: $error")
  }

  companion object {
    val instance = PermissionErrorListener()
  }
}
