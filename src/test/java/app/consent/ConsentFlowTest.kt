/*
 * Runs the consent and ads flow under Robolectric, one MainActivity per scenario, and checks
 * dialogs, stored preferences and the state recorded on the ad network object. start builds the
 * activity offline by default, optionally with a stored consent; startWithLookup serves the
 * location lookup from a local HTTP server and waits for its answer. Permission requests pass at
 * once after grantAll or are answered through answerDexter.
 */
package app.consent

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Looper
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.karumi.dexter.DexterActivity
import com.sun.net.httpserver.HttpServer
import j.f.e.m0
import java.net.InetSocketAddress
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import sound.effects.youtube.videos.soundboard.MainActivity
import sound.effects.youtube.videos.soundboard.R
import unnamed.ClearAction
import unnamed.DelayedClearAction

@RunWith(RobolectricTestRunner::class)
class ConsentFlowTest {
  private val app = RuntimeEnvironment.getApplication()
  /**
   * The same object AdsManager reads via m0.c.a, so the tests assert on what the app set there.
   */
  private val ironSource = m0.c.a
  /**
   * Posted main-thread tasks wait until idle or idleFor runs them; idleFor also advances the clock
   * for delayed posts.
   */
  private val mainLooper = shadowOf(Looper.getMainLooper())

  /**
   * Clears each field the tests read, including the rewarded video's loaded flag, so no value set
   * earlier shows through.
   */
  @Before
  fun resetAdNetwork() = with(ironSource) {
    consent = null
    started = false
    interstitialLoaded = false
    b.loaded = false
    shown.clear()
  }

  private fun grantAll() = shadowOf(app).grantPermissions(
      Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
      Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.VIBRATE,
      Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE,
      Manifest.permission.BLUETOOTH, Manifest.permission.READ_PHONE_STATE)

  /**
   * The consent goes to the file and key that ConsentStore reads, before create() runs onCreate
   * and so starts the flow.
   */
  private fun start(consent: String? = null, online: Boolean = false): MainActivity {
    consent?.let { app.getSharedPreferences("consent", Context.MODE_PRIVATE).edit().putString("consent", it).commit() }
    if (!online) shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
    return Robolectric.buildActivity(MainActivity::class.java).create().get()
  }

  // Answers the permission request that Dexter started, denying the given permissions.
  private fun answerDexter(activity: MainActivity, vararg denied: String) {
    // nextStartedActivity consumes the intent Dexter launched; building DexterActivity from it
    // exposes the pending request, which is then granted except for the names in denied.
    val dexter = Robolectric.buildActivity(DexterActivity::class.java, shadowOf(activity).nextStartedActivity).create().get()
    val request = shadowOf(dexter).lastRequestedPermission
    dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
        request.requestedPermissions.map { if (it in denied) PackageManager.PERMISSION_DENIED else PackageManager.PERMISSION_GRANTED }.toIntArray())
  }

  // Starts online, with the IP-location lookup answered by a local server.
  private fun startWithLookup(status: Int, body: String, consent: String? = null): MainActivity {
    val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    server.createContext("/") { exchange ->
      exchange.sendResponseHeaders(status, body.length.toLong())
      exchange.responseBody.use { it.write(body.toByteArray()) }
    }
    server.start()
    // Using the server as the HTTP proxy sends any http URL the app opens, whatever its host, to
    // this server.
    System.setProperty("http.proxyHost", "127.0.0.1")
    System.setProperty("http.proxyPort", server.address.port.toString())
    try {
      val activity = start(consent, online = true)
      // The lookup answers on a worker thread and posts to the main looper; this polls up to ten
      // seconds for that post, then idle() runs it.
      val deadline = System.currentTimeMillis() + 10000
      while (mainLooper.isIdle && System.currentTimeMillis() < deadline) Thread.sleep(10)
      mainLooper.idle()
      return activity
    } finally {
      server.stop(0)
      System.clearProperty("http.proxyHost")
    }
  }

  /**
   * Returns the most recent dialog even once dismissed, so tests check isShowing where closing
   * matters.
   */
  private fun dialog(): Dialog = ShadowDialog.getLatestDialog()

  private fun Dialog.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

  private fun Dialog.click(id: Int) = findViewById<Button>(id)!!.performClick()

  private fun isConsentDialog(dialog: Dialog) = dialog.isShowing && "CONSENT NOTICE" in dialog.text(R.id.message)

  @Test
  fun offlineStartAsksPermissionsThenShowsConsentDialog() {
    val activity = start()
    assertNull(ShadowDialog.getLatestDialog())
    answerDexter(activity)
    assertTrue(isConsentDialog(dialog()))
  }

  @Test
  fun storedPersonalizedConsentLoadsAdsWithoutDialog() {
    start("PERSONALIZED", online = true)
    assertNull(ShadowDialog.getLatestDialog())
    assertEquals(true, ironSource.consent)
    assertTrue(ironSource.started)
  }

  /**
   * NA loads personalized ads, EU opens the 13+ age gate, a 500 reply fails the request and shows
   * the consent dialog, and EU with a stored NON_PERSONALIZED consent shows no new dialog and
   * loads ads with consent false.
   */
  @Test
  fun lookupAnswerChoosesTheNextStep() {
    grantAll()
    startWithLookup(200, """{"continentCode":"NA"}""")
    assertNull(ShadowDialog.getLatestDialog())
    assertEquals(true, ironSource.consent)

    startWithLookup(200, """{"continentCode":"EU"}""")
    assertEquals("Are you 13+ ?", dialog().text(R.id.title))

    startWithLookup(500, "")
    assertTrue(isConsentDialog(dialog()))

    val lastDialog = dialog()
    startWithLookup(200, """{"continentCode":"EU"}""", "NON_PERSONALIZED")
    assertSame(lastDialog, dialog())
    assertEquals(false, ironSource.consent)
  }

  /**
   * Gate 1 asks 16+, gates 0 and 2 ask 13+. Yes on 1 stores underAge false and PERSONALIZED, then
   * shows the consent dialog without starting ads; yes on 0 starts ads with consent true; no
   * stores underAge true and NON_PERSONALIZED and clears ads.
   */
  @Test
  fun ageGateStoresAnswerAndConsentThenGoesOn() {
    grantAll()
    val alertManager = start().alertManager
    val store = alertManager.consentState

    alertManager.showAgeGate(1)
    assertEquals("Are you 16+ ?", dialog().text(R.id.title))
    dialog().click(R.id.positiveBtn)
    // A default opposite to the expected value makes the check pass only if the key was actually
    // stored.
    assertFalse(store.preferences.getBoolean(store.preferenceKey, true))
    assertEquals("PERSONALIZED", store.currentConsent())
    assertTrue(isConsentDialog(dialog()))
    assertNull(ironSource.consent)

    alertManager.showAgeGate(0)
    dialog().click(R.id.positiveBtn)
    assertEquals(true, ironSource.consent)

    alertManager.showAgeGate(2)
    assertEquals("Are you 13+ ?", dialog().text(R.id.title))
    dialog().click(R.id.negativeBtn)
    assertTrue(store.preferences.getBoolean(store.preferenceKey, false))
    assertEquals("NON_PERSONALIZED", store.currentConsent())
    assertEquals(false, ironSource.consent)
  }

  /**
   * After grantAll the offline start shows the consent dialog at once. No opens a second dialog
   * whose Back returns to the consent dialog and whose Agree saves NON_PERSONALIZED and clears
   * ads.
   */
  @Test
  fun consentDialogYesNoAgreeAndBack() {
    grantAll()
    val alertManager = start().alertManager
    dialog().click(R.id.positiveBtn)
    assertEquals("PERSONALIZED", alertManager.consentState.currentConsent())
    assertEquals(true, ironSource.consent)

    alertManager.showConsentDialog()
    dialog().click(R.id.negativeBtn)
    assertEquals("Back", dialog().text(R.id.negativeBtn))
    dialog().click(R.id.negativeBtn)
    assertTrue(isConsentDialog(dialog()))

    dialog().click(R.id.negativeBtn)
    dialog().click(R.id.positiveBtn)
    assertFalse(dialog().isShowing)
    assertEquals("NON_PERSONALIZED", alertManager.consentState.currentConsent())
    assertEquals(false, ironSource.consent)
  }

  /**
   * With all granted, the task runs before requestPermissions returns. With READ_PHONE_STATE
   * denied, Dexter launches its activity and the answer arrives only through answerDexter.
   */
  @Test
  fun permissionsTaskGetsWhetherAllWereGranted() {
    grantAll()
    val activity = start()
    var granted: Boolean? = null
    activity.alertManager.requestPermissions { granted = it }
    assertEquals(true, granted)

    shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE)
    activity.alertManager.requestPermissions { granted = it }
    answerDexter(activity, Manifest.permission.READ_PHONE_STATE)
    assertEquals(false, granted)
  }

  /**
   * The stored consent has loaded both ads. The first yes shows the rewarded video, unloading it;
   * the second falls back to the interstitial, sets rewardFallback and leaves one loaded again; no
   * shows nothing.
   */
  @Test
  fun freeFeatureShowsRewardedVideoElseInterstitial() {
    val activity = start("PERSONALIZED")
    val alertManager = activity.alertManager
    alertManager.showFreeFeatureDialog()
    dialog().click(R.id.positiveBtn)
    assertFalse(dialog().isShowing)
    assertEquals(listOf("DefaultRewardedVideo"), ironSource.shown)
    assertFalse(activity.adsManager.rewardFallback)

    alertManager.showFreeFeatureDialog()
    dialog().click(R.id.positiveBtn)
    assertTrue(activity.adsManager.rewardFallback)
    assertEquals("Interstitial", ironSource.shown.last())
    assertTrue(ironSource.isInterstitialReady())

    alertManager.showFreeFeatureDialog()
    dialog().click(R.id.negativeBtn)
    assertFalse(dialog().isShowing)
    assertEquals(2, ironSource.shown.size)
  }

  /**
   * The split idle times pin the timing: the interstitial shows at exactly 1000 ms and the dialog
   * closes 700 ms later, at 1700 ms.
   */
  @Test
  fun loadingDialogShowsInterstitialAfterASecondThenCloses() {
    val alertManager = start("PERSONALIZED").alertManager
    alertManager.showLoadingDialog()
    val loading = dialog()
    alertManager.showLoadingDialog()
    assertSame(loading, dialog())

    mainLooper.idleFor(Duration.ofMillis(999))
    assertTrue(ironSource.shown.isEmpty())
    mainLooper.idleFor(Duration.ofMillis(1))
    assertEquals(listOf("Interstitial"), ironSource.shown)
    mainLooper.idleFor(Duration.ofMillis(699))
    assertTrue(loading.isShowing)
    mainLooper.idleFor(Duration.ofMillis(1))
    assertFalse(loading.isShowing)
    assertNull(alertManager.loadingDialog)
  }

  /**
   * Each toast's custom view starts with an icon image, and each message gets its own view.
   */
  @Test
  fun errorAndSuccessMessagesShowTextAndIcon() {
    val alertManager = start("PERSONALIZED").alertManager
    alertManager.showErrorMessage("Failed")
    assertEquals("Failed", ShadowToast.getTextOfLatestToast())
    val errorView = ShadowToast.getLatestToast().view as ViewGroup
    assertNotNull((errorView.getChildAt(0) as ImageView).drawable)

    alertManager.showSuccessMessage("Saved")
    assertEquals("Saved", ShadowToast.getTextOfLatestToast())
    assertNotSame(errorView, ShadowToast.getLatestToast().view)
  }

  /**
   * ClearAction invoked with true clears ads (consent false); invoked with null, both actions
   * throw.
   */
  @Test
  fun clearActionsClearAdsAndThrowOnNull() {
    val alertManager = start("PERSONALIZED").alertManager
    ClearAction(1, alertManager.consentState).invoke(true)
    assertEquals(false, ironSource.consent)
    assertThrows(NullPointerException::class.java) { ClearAction(0, alertManager.consentState).invoke(null) }
    assertThrows(NullPointerException::class.java) { DelayedClearAction(3, alertManager).invoke(null) }
  }
}
