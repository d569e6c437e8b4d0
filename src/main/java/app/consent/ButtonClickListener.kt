/*
 * Handles the two buttons of the free-feature dialog, with the index chosen at construction
 * selecting the action. Index 0 stops the activity's player, asks the ad SDK instance whether a
 * rewarded video is ready and logs the answer. It then either shows the rewarded video or asks
 * AdsManager for an interstitial fallback. Both indexes dismiss the dialog last.
 */
package app.consent

import android.app.Dialog
import android.view.View

import j.f.e.m0

class ButtonClickListener : View.OnClickListener {
  private var alertManager: AlertManager

  /**
   * Only 0 and 1 are handled. Any other value makes a click do nothing, and the dialog stays open.
   */
  private var caseIndex = 0
  private var dialog: Dialog

  constructor(position: Int, alertManager: AlertManager, dialog: Dialog) {
    this.alertManager = alertManager
    caseIndex = position
    this.dialog = dialog
  }

  override fun onClick(v: View?) {
    when (caseIndex) {
      0 -> {
        val ad = alertManager.mainActivity.ad
        try {
          // A failure to stop playback is ignored so the ad flow still continues.
          ad.player.stop()
        } catch (ex: Exception) {

        }
        val adsManager = alertManager.adsManager
        // Shows a rewarded video when one is ready, otherwise falls back to an interstitial.
        val tag = j.f.e.c2.d.a.API
        val ironSource = m0.c.a
        var available = false
        var ready = false
        try {
          // Readiness is read from one of two sources, chosen by the same flag that later picks
          // the show path.
          ready = if (ironSource.F) {
            val demandOnlyManager = ironSource.C
            demandOnlyManager != null && demandOnlyManager.h()
          } else {
            ironSource.b.p()
          }
          val data = j.f.e.i2.i_2.t(false)
          if (ironSource.F) {
            ironSource.b(data, arrayOf(arrayOf<Any?>("programmatic", ironSource.J)))
          }
          // The event code is 1101 when ready and 1102 when not.
          val event = j.f.c.b_2(if (ready) 1101 else 1102, data)
          j.f.e.z1.g.C().k(event)
          ironSource.f.a(tag, "isRewardedVideoAvailable():" + ready, 1)
          // Set only after logging succeeds. If anything above throws, available stays false and
          // the interstitial fallback runs even when ready was true.
          available = ready
        } catch (ex: Throwable) {
          ironSource.f.a(tag, "isRewardedVideoAvailable():" + ready, 1)
          ironSource.f.b(tag, "isRewardedVideoAvailable()", ex)
        }
        if (available) {
          val showInstance = m0.c.a
          showInstance.f.a(tag, "showRewardedVideo(DefaultRewardedVideo)", 1)
          try {
            if (!showInstance.u()) {
              showInstance.g_3.x(j.d.a.b.a.j("showRewardedVideo can't be called before the Rewarded Video ad unit initialization completed successfully",
                  "Rewarded Video"), null)
            } else if (showInstance.F && showInstance.C != null) {
              showInstance.D("DefaultRewardedVideo")
            } else {
              // If no placement is found, nothing is shown and no error is reported.
              val placement = showInstance.o("DefaultRewardedVideo")
              if (placement != null) {
                val rewardedManager = showInstance.b
                rewardedManager.q = placement
                rewardedManager.n.e = placement.b
                rewardedManager.C(rewardedManager.n.e)
              }
            }
          } catch (ex: Exception) {
            showInstance.f.b(tag, "showRewardedVideo(DefaultRewardedVideo)", ex)
            // Show failures are reported to the listener with code 510 and the exception message.
            showInstance.g_3.x(j.f.e.c2.c(510, ex.message), null)
          }
        } else {
          // The flag is set before showInterstitial, so it is already in place when the
          // interstitial runs; ads are reloaded afterwards.
          adsManager.rewardFallback = true
          adsManager.showInterstitial()
          adsManager.reloadAds()
        }
        dialog.dismiss()
      }
      1 -> {
        dialog.dismiss()
      }
    }
  }
}
