/* Stand-in for the toast library's result (see j.g.a.a.a.a): a holds the Toast. */
package j.g.a.a.a.b

import android.widget.Toast

class a(val a: Toast)
