/*
 * Stand-in for the ad network's SDK (IronSource), which no registry serves. It keeps the state that
 * the app's calls set (consent, started, the ads loaded once started, what was shown) and shows no
 * ad.
 */
package j.f.e

import android.app.Activity
import android.util.Log

class m0 {
  object c {
    val a = m0()
  }

  class Placement(val b: String)

  class Selection {
    var e: String? = null
  }

  inner class RewardedVideo {
    var loaded = false
    var q: Placement? = null
    val n = Selection()

    fun p() = loaded

    fun C(placementName: String?) {
      loaded = false
      shown.add(placementName.toString())
    }
  }

  inner class DemandOnly {
    fun h() = b.p()
  }

  class Logger {
    fun a(tag: j.f.e.c2.d.a, message: String, level: Int) = Log.i(tag.name, message)

    fun b(tag: j.f.e.c2.d.a, message: String, error: Throwable) = Log.e(tag.name, message, error)
  }

  class RewardedVideoListener {
    fun x(error: j.f.e.c2.c, placement: Placement?) =
        Log.w("RewardedVideo", "Show failed at ${placement?.b}: ${error.code} ${error.message}")
  }

  // F: demand-only mode, with its manager C; J: programmatic.
  var F = false
  var C: DemandOnly? = null
  var J = false
  val b = RewardedVideo()
  val f = Logger()
  val g_3 = RewardedVideoListener()

  var consent: Boolean? = null
  var started = false
  var interstitialLoaded = false
  val shown = mutableListOf<String>()

  fun b(data: MutableMap<String, Any?>, params: Array<Array<Any?>>) {
    for (param in params) data[param[0].toString()] = param[1]
  }

  fun u() = started

  fun D(placementName: String) = b.C(placementName)

  fun o(placementName: String): Placement? = Placement(placementName)

  fun setConsent(consent: Boolean) {
    this.consent = consent
  }

  fun init(activity: Activity) {
    started = true
    b.loaded = true
  }

  fun loadInterstitial() {
    interstitialLoaded = started
  }

  fun isInterstitialReady() = interstitialLoaded

  fun showInterstitial() {
    interstitialLoaded = false
    shown.add("Interstitial")
  }
}
