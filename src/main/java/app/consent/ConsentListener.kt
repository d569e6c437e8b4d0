package app.consent

import j.c.a.a.a.ResponseListener
import org.json.JSONObject
import unnamed.ClearAction

/** Handles the answer of the IP-location lookup that AlertManager starts. */
class ConsentListener(private val alertManager: AlertManager) : ResponseListener {

  override fun onSuccess(body: String) {
    val continent = JSONObject(body).optString("continentCode")
    val consentState = alertManager.consentState
    if (continent == "EU" || continent.isEmpty()) {
      // A stored NON_PERSONALIZED consent keeps less relevant ads without a new prompt.
      if (consentState.currentConsent() == "NON_PERSONALIZED") {
        alertManager.requestPermissions(ClearAction(0, consentState))
      } else {
        alertManager.showAgeGate(0)
      }
    } else {
      alertManager.requestPermissions { alertManager.adsManager.loadPersonalizedAds() }
    }
  }

  // A failed lookup goes on as offline.
  override fun onFailure(error: Exception) {
    alertManager.requestPermissions { alertManager.showConsentDialog() }
  }
}
