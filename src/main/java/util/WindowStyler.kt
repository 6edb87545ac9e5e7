/*
 * Adds the flag to the window when on is true, and clears it otherwise.
 */
package util

import android.view.Window

object WindowStyler {
    fun style(window: Window, flag: Int, on: Boolean) = if (on) window.addFlags(flag) else window.clearFlags(flag)
}
