/* Stand-in for the ad network's event (IronSource, see j.f.e.m0). */
package j.f.c

class b_2(val id: Int, val data: Map<String, Any?>)
