/*
 * Stand-in for helpers of the app's libraries, which no registry serves: j builds an ad network
 * error (IronSource, see j.f.e.m0), V the tint of a toast (see j.g.a.a.a.a).
 */
package j.d.a.b

import android.content.res.ColorStateList
import j.f.e.c2.c

object a {
  fun j(message: String, adUnit: String) = c(508, "$adUnit: $message")

  fun V(normal: Int, pressed: Int) = ColorStateList(
      arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf()), intArrayOf(pressed, normal))
}
