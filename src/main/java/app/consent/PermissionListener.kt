/*
 * Turns Dexter's multi-permission callback into a Boolean for the task: true only when every asked
 * permission was granted.
 */
package app.consent

import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener

/** Hands the task whether every asked permission was granted. */
class PermissionListener(private val task: (Boolean) -> Unit) : MultiplePermissionsListener {

  override fun onPermissionsChecked(report: MultiplePermissionsReport) {
    task.invoke(report.areAllPermissionsGranted())
  }

  override fun onPermissionRationaleShouldBeShown(
      permissions: List<PermissionRequest>, token: PermissionToken) {
    // Goes on with the request without a rationale, so the report still reaches
    // onPermissionsChecked.
    token.continuePermissionRequest()
  }
}
