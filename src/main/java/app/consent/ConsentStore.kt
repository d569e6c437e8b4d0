package app.consent

import android.content.Context
import android.content.SharedPreferences

/** The stored consent: "PERSONALIZED", "NON_PERSONALIZED" or, until one is saved, "UNKNOWN". */
class ConsentStore(context: Context, @JvmField val adsManager: AdsManager) {
  val preferences: SharedPreferences = context.getSharedPreferences("consent", Context.MODE_PRIVATE)

  // The age gate's answer: false when the user is over the asked age, true when under it.
  val preferenceKey = "underAge"

  fun currentConsent(): String = preferences.getString("consent", "UNKNOWN")!!

  fun saveConsent(value: String) = preferences.edit().putString("consent", value).apply()

  fun saveAge(age: Int) = preferences.edit().putInt("age", age).apply()

  fun setDeclined(declined: Boolean) = preferences.edit().putBoolean("declined", declined).apply()

  fun hasAnsweredAgeGate() = preferences.contains(preferenceKey)
}
