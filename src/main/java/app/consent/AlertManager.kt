/*
 * Runs the app's ad-consent flow and a few dialogs around it. On construction it loads
 * personalized ads at once if the stored consent is "PERSONALIZED"; any other value goes through
 * checkConnection, which picks between the age gate, the consent dialog and a permission request.
 * Every dialog here is non-cancelable, so only its buttons close it. Each answer is written to the
 * shared ConsentStore first, then passed through requestPermissions, whose callback tells
 * AdsManager what to load or clear. showLoadingDialog and showFreeFeatureDialog are separate entry
 * points that lead into interstitial and rewarded ads.
 */
package app.consent

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.os.Build
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.karumi.dexter.Dexter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import sound.effects.youtube.videos.soundboard.MainActivity
import sound.effects.youtube.videos.soundboard.R

class AlertManager(context: Activity, consentStore: ConsentStore) {
  var activity: Activity = context
  /**
   * The cast throws ClassCastException during construction if the activity passed in is not a
   * MainActivity.
   */
  var mainActivity: MainActivity = (context as MainActivity)
  @JvmField var consentState: ConsentStore = consentStore
  /**
   * Read once here, so mainActivity.adsManager must already be set before this manager is created.
   */
  var adsManager: AdsManager = mainActivity.adsManager

  init {

    // "NON_PERSONALIZED", "UNKNOWN" and any other stored value all go through the connection
    // check.
    if (consentState.currentConsent() == "PERSONALIZED") {
      adsManager.loadPersonalizedAds()
    } else {
      this.checkConnection()
    }
  }

  private fun checkConnection() {
    try {
      // "connectivity" is the Context.CONNECTIVITY_SERVICE key. If the service is null, the !!
      // throws, the outer catch ends the method, and no dialog appears.
      val conMgr = mainActivity.getSystemService("connectivity") as ConnectivityManager?
      val netInfo = conMgr!!.activeNetworkInfo
      if (netInfo == null || !netInfo.isConnected) {
        // With no network, the remote call is skipped: permissions are asked first, and the
        // consent dialog opens whatever Boolean comes back.
        requestPermissions { this.showConsentDialog() }
      } else {
        try {
          // The result of this call is handed to ConsentListener with this manager. Any exception
          // thrown while building or dispatching it falls to the catch below.
          j.c.a.a.a.b.a(
              this.activity.getString(R.string.web_ip),
          null).g(ConsentListener(this))
        } catch (e: Exception) {
          // Age 0 and declined are recorded before the branch below is chosen.
          consentState.saveAge(0)
          consentState.setDeclined(true)
          if (consentState.hasAnsweredAgeGate()) {
            // Passing 2 gives the 13+ wording, and a "yes" then leads to showConsentDialog,
            // because 2 is not 0.
            showAgeGate(2)
          } else if (consentState.currentConsent() == "UNKNOWN" || consentState.currentConsent() == "NON_PERSONALIZED") {
            // Because init only reaches here when consent is not "PERSONALIZED", the last branch
            // covers only values other than these two.
            showConsentDialog()
          } else
            requestPermissions { this.showConsentDialog() }
        }

      }
    } catch (e: Exception) {
    }

  }

  /**
   * Non-null while a loading sequence is running; this is what makes a repeated showLoadingDialog
   * call do nothing.
   */
  var loadingDialog: AlertDialog? = null
  var interstitialJob: Job? = null


  fun showLoadingDialog() {
    val image = ImageView(mainActivity)
    image.setImageResource(R.drawable.load)
    val imageDialog = AlertDialog.Builder(mainActivity)
    imageDialog.setView(image)
    if (loadingDialog == null) {
      loadingDialog = imageDialog.show()
      loadingDialog!!.setCancelable(false)
      loadingDialog!!.getWindow()!!.setBackgroundDrawableResource(
          android.R.color.transparent)
      val layoutParams = image.getLayoutParams()
      val displayMetrics = DisplayMetrics()
      mainActivity.getWindowManager().getDefaultDisplay().getMetrics(
          displayMetrics)
      // 200 dp is converted to pixels with the display density, for example 200 × 2.0 = 400 px on
      // a density-2 screen.
      layoutParams.height = TypedValue.applyDimension(
          TypedValue.COMPLEX_UNIT_DIP, 200F,
          displayMetrics).toInt()
      // Only the previous outer job is cancelled. The inner dismiss coroutine is launched in
      // GlobalScope, not as a child, so it still runs about 1700 ms after the start even if the
      // job is cancelled later.
      interstitialJob?.cancel()
      interstitialJob = GlobalScope.launch(Dispatchers.Main) {
        delay(1000)
        adsManager.showInterstitial()
        GlobalScope.launch(Dispatchers.Main) {
          delay(700)
          loadingDialog!!.dismiss()
          loadingDialog = null
        }
      }
    }
  }

  /**
   * Shows the text for Toast.LENGTH_LONG with the error drawable. The same color constant is
   * passed twice to the color helper.
   */
  fun showErrorMessage(text: String) {
    val errorColor = j.g.a.a.a.a.f
    j.g.a.a.a.a.a(
        activity,
        text,
        ContextCompat.getDrawable(activity, R.drawable.adt_ic_error),
        j.d.a.b.a.V(errorColor, errorColor),
        j.g.a.a.a.a.f,
        Toast.LENGTH_LONG
    ).a.show()
  }

  /**
   * Same as showErrorMessage except for the drawable and the color constant.
   */
  fun showSuccessMessage(text: String) {
    val successColor = j.g.a.a.a.a.g
    j.g.a.a.a.a.a(
        activity,
        text,
        ContextCompat.getDrawable(activity, R.drawable.adt_ic_success),
        j.d.a.b.a.V(successColor, successColor),
        j.g.a.a.a.a.g,
        Toast.LENGTH_LONG
    ).a.show()
  }

  /**
   * The tries value is stored before the dialog is built. Tries 0 or 2 ask about 13+ and anything
   * else asks about 16+, so showAgeGate(1) shows "Are you 16+ ?".
   */
  fun showAgeGate(totalTries: Int) {
    consentState.saveAge(totalTries)

    val minimumAge = if (totalTries == 0 || totalTries == 2) 13 else
      16


    val popDialog = Dialog(activity, R.style.PopTheme)
    popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    popDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    popDialog.setCancelable(false)
    popDialog.setContentView(R.layout.consentlayout)


    val btnText = popDialog.findViewById<View>(R.id.title) as TextView
    val btnMessage = popDialog.findViewById<View>(R.id.message) as TextView
    val btnImage = popDialog.findViewById<View>(R.id.icon) as ImageView
    val negBtn = popDialog.findViewById<View>(R.id.negativeBtn) as Button
    val posBtn = popDialog.findViewById<View>(R.id.positiveBtn) as Button

    btnImage.setImageResource(R.drawable.baseline_info_black_48)

    btnText.text = "Are you " + minimumAge + "+ ?"

    btnMessage.text = "Are you at least " + minimumAge + "+ years old?"
    negBtn.text = "No, I'm under "+minimumAge
    posBtn.text = "Yes, I'm over "+minimumAge


    // "Yes" writes false under preferenceKey and saves "PERSONALIZED". With tries 0 it goes
    // straight to permissions and personalized ads; any other value opens showConsentDialog for an
    // explicit answer.
    posBtn.setOnClickListener {
      val editor = consentState.preferences!!.edit()
      editor.putBoolean(consentState.preferenceKey, false)
      editor.apply()
      consentState.saveConsent(
          "PERSONALIZED")
      when {
        totalTries == 0 -> requestPermissions {
          adsManager.loadPersonalizedAds()
        }
        else -> showConsentDialog()
      }
      popDialog.dismiss()
    }

    // "No" writes true under preferenceKey, saves "NON_PERSONALIZED", and clears ads once the
    // permission request finishes.
    negBtn.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View) {
        val editor = consentState.preferences!!.edit()
        editor.putBoolean(consentState.preferenceKey, true)
        editor.apply()
        consentState.saveConsent(
            "NON_PERSONALIZED")
        requestPermissions {
          adsManager.clear()
        }
        popDialog.dismiss()
      }
    })
    popDialog.show()
  }

  /**
   * From API 23 the listed permissions are requested at runtime and PermissionListener wraps the
   * task. Below API 23 permissions are granted at install time, so the task runs at once with
   * true. Every lambda passed in this class ignores the Boolean.
   */
  fun requestPermissions(task: (Boolean) -> Unit) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      Dexter.withActivity(activity).withPermissions(
          Manifest.permission.ACCESS_FINE_LOCATION,
          Manifest.permission.ACCESS_COARSE_LOCATION,
          Manifest.permission.ACCESS_NETWORK_STATE,
          Manifest.permission.VIBRATE,
          Manifest.permission.ACCESS_WIFI_STATE,
          Manifest.permission.CHANGE_WIFI_STATE,
          Manifest.permission.BLUETOOTH,
          Manifest.permission.READ_PHONE_STATE,
          Manifest.permission.BLUETOOTH
      ).withListener(PermissionListener(task)).withErrorListener(
          PermissionErrorListener.instance).check()
    } else {
      task.invoke(true)
    }
  }

  /**
   * CONTINUE maps to ButtonClickListener case 0, the reward flow, and CANCEL maps to case 1, which
   * only dismisses.
   */
  fun showFreeFeatureDialog() {
    val popDialog = Dialog(activity, R.style.PopTheme)
    popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    popDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    popDialog.setCancelable(false)
    popDialog.setContentView(R.layout.dialoglayout)


    val btnText = popDialog.findViewById<View>(R.id.title) as TextView
    val btnMessage = popDialog.findViewById<View>(R.id.message) as TextView
    val btnImage = popDialog.findViewById<View>(R.id.icon) as ImageView
    val negBtn = popDialog.findViewById<View>(R.id.negativeBtn) as Button
    val posBtn = popDialog.findViewById<View>(R.id.positiveBtn) as Button

    btnImage.setImageResource(R.drawable.reward_icons)

    btnText.text = "Free Feature"

    btnMessage.text = "Watching a reward video is needed for using\u00a0this functionality free"
    posBtn.text = "CONTINUE"
    negBtn.text = "CANCEL"


    posBtn.setOnClickListener(ButtonClickListener(0, this, popDialog))

    negBtn.setOnClickListener(ButtonClickListener(1, this, popDialog))
    popDialog.show()
  }

  /**
   * The title view is hidden because the HTML message carries its own heading. LinkMovementMethod
   * makes the link from R.string.consent_link tappable.
   */
  fun showConsentDialog() {
    val popDialog = Dialog(activity, R.style.PopTheme)
    popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    popDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    popDialog.setCancelable(false)
    popDialog.setContentView(R.layout.consentlayout)


    val btnText = popDialog.findViewById<View>(R.id.title) as TextView
    val btnMessage = popDialog.findViewById<View>(R.id.message) as TextView
    val btnImage = popDialog.findViewById<View>(R.id.icon) as ImageView
    val negBtn = popDialog.findViewById<View>(R.id.negativeBtn) as Button
    val posBtn = popDialog.findViewById<View>(R.id.positiveBtn) as Button

    btnImage.setImageResource(R.drawable.baseline_info_black_48)
    btnMessage.movementMethod = LinkMovementMethod.getInstance()

    btnText.visibility = View.GONE
    btnMessage.text = Html.fromHtml(
        "<h1>CONSENT NOTICE</h1>\n<h2>Could we keep fetching your data to customize ads for you?</h2>\nWe are concerned about your data security and privacy." +
            " This app is free because of showing ads.\nDo you give us your consent to tailor ads for you?" + "\n" +
            "You will be able to switch your selection anytime in the app set. Our associates will gather data using a unique identifier on your device to implement personalized ads." +
            " Check how we and our partners collect your data " + this.activity.getString(
            R.string.consent_link))

    posBtn.text = "Yes, continue relevant ads"
    negBtn.text = "No, continue less relevant ads"

    // "Yes" saves consent before dismissing, then loads personalized ads after the permission
    // request.
    posBtn.setOnClickListener {
      consentState.saveConsent("PERSONALIZED")
      popDialog.dismiss()
      requestPermissions { adsManager.loadPersonalizedAds() }
    }
    // "No" saves nothing here; it replaces this dialog with a confirmation dialog whose buttons
    // are handled by ConsentListener2 and ConsentListener3.
    negBtn.setOnClickListener {
      popDialog.dismiss()


      // These locals shadow the outer dialog and views, which are already dismissed. The two
      // listeners receive this inner dialog.
      val popDialog = Dialog(activity, R.style.PopTheme)
      popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
      popDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
      popDialog.setCancelable(false)
      popDialog.setContentView(R.layout.consentlayout)


      val btnText = popDialog.findViewById<View>(R.id.title) as TextView
      val btnMessage = popDialog.findViewById<View>(R.id.message) as TextView
      val btnImage = popDialog.findViewById<View>(R.id.icon) as ImageView
      val negBtn = popDialog.findViewById<View>(R.id.negativeBtn) as Button
      val posBtn = popDialog.findViewById<View>(R.id.positiveBtn) as Button

      btnImage.setImageResource(R.drawable.baseline_info_black_48)
      btnMessage.movementMethod = LinkMovementMethod.getInstance()
      btnText.visibility = View.GONE
      btnMessage.isClickable = true
      btnMessage.setLinksClickable(true)
      btnMessage.text = Html.fromHtml(
          "We’ll work with IronSource, using a unique identifier on your device to respect your data usage choice. You can modify your decision at any time.")

      posBtn.text = "Agree"
      negBtn.text = "Back"
      posBtn.setOnClickListener(ConsentListener2(this@AlertManager, popDialog))

      negBtn.setOnClickListener(ConsentListener3(this@AlertManager, popDialog))
      popDialog.show()
    }
    popDialog.show()
  }


}
