/* Stand-in for the ad network's event data (IronSource, see j.f.e.m0). */
package j.f.e.i2

object i_2 {
  fun t(demandOnly: Boolean): MutableMap<String, Any?> = mutableMapOf("demandOnly" to demandOnly)
}
