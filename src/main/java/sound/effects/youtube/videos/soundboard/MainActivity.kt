package sound.effects.youtube.videos.soundboard

import android.app.Activity
import android.media.MediaPlayer
import android.os.Bundle

import app.consent.AdsManager
import app.consent.AlertManager
import app.consent.ConsentStore

class MainActivity : Activity() {
  lateinit var adsManager: AdsManager
  lateinit var alertManager: AlertManager

  // The app's sounds play through ad.player.
  val ad = SoundPlayer()

  class SoundPlayer {
    val player = MediaPlayer()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    adsManager = AdsManager(this)
    // AlertManager begins the consent flow as it is created.
    alertManager = AlertManager(this, ConsentStore(this, adsManager))
  }
}
