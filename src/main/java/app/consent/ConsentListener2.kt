package app.consent

import android.app.Dialog
import android.view.View
import unnamed.DelayedClearAction

/** Agree on the second consent dialog: less relevant ads. */
class ConsentListener2(private val alertManager: AlertManager, private val dialog: Dialog) :
    View.OnClickListener {

  override fun onClick(v: View?) {
    alertManager.consentState.saveConsent("NON_PERSONALIZED")
    dialog.dismiss()
    alertManager.requestPermissions(DelayedClearAction(0, alertManager))
  }
}
