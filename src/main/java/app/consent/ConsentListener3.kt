package app.consent

import android.app.Dialog
import android.view.View

/** Back on the second consent dialog: returns to the consent dialog. */
class ConsentListener3(private val alertManager: AlertManager, private val dialog: Dialog) :
    View.OnClickListener {

  override fun onClick(v: View?) {
    dialog.dismiss()
    alertManager.showConsentDialog()
  }
}
