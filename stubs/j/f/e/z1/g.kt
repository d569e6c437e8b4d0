/* Stand-in for the ad network's event reporter (IronSource, see j.f.e.m0): it keeps the events. */
package j.f.e.z1

import j.f.c.b_2

class g {
  val events = mutableListOf<b_2>()

  fun k(event: b_2) {
    events.add(event)
  }

  companion object {
    private val instance = g()

    fun C() = instance
  }
}
