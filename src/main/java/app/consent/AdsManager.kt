package app.consent

import android.app.Activity

import j.f.e.m0

/** Drives the ad network: consent, start, the interstitial and the rewarded video. */
class AdsManager(private val activity: Activity) {
  private val ironSource = m0.c.a

  // Set when an interstitial is shown in place of a rewarded video that was not loaded.
  var rewardFallback = false

  fun loadPersonalizedAds() = load(true)

  // Less relevant ads: the user did not consent to personalized ones.
  fun clear() = load(false)

  private fun load(consent: Boolean) {
    ironSource.setConsent(consent)
    ironSource.init(activity)
    reloadAds()
  }

  fun showInterstitial() {
    if (ironSource.isInterstitialReady()) ironSource.showInterstitial()
  }

  fun reloadAds() = ironSource.loadInterstitial()
}
