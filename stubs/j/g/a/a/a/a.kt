/*
 * Stand-in for the toast library that the app was built with, which no registry serves: a toast
 * that shows its icon and text on a coloured background.
 */
package j.g.a.a.a

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.widget.LinearLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

object a {
  // Colours of error (f) and success (g) toasts, dark enough for white text.
  val f = Color.rgb(198, 40, 40)
  val g = Color.rgb(46, 125, 50)

  fun a(context: Context, text: CharSequence, icon: Drawable?, tint: ColorStateList, colour: Int,
      duration: Int): j.g.a.a.a.b.a {
    val layout = LinearLayout(context)
    layout.setPadding(32, 24, 32, 24)
    layout.background = GradientDrawable().apply {
      cornerRadius = 24f
      setColor(colour)
    }
    layout.backgroundTintList = tint
    layout.addView(ImageView(context).apply { setImageDrawable(icon) })
    layout.addView(TextView(context).apply {
      this.text = text
      setTextColor(Color.WHITE)
      setPadding(24, 0, 0, 0)
    })
    val toast = Toast.makeText(context, text, duration)
    toast.view = layout
    return j.g.a.a.a.b.a(toast)
  }
}
