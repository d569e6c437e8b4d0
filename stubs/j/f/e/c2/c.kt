/* Stand-in for the ad network's error and log tag types (IronSource, see m0). */
package j.f.e.c2

class c(val code: Int, val message: String?)

class d {
  enum class a { API }
}
