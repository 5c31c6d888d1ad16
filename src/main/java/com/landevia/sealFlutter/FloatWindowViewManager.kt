/*
 * Keeps at most one floating view, held in the object's single field, which every add replaces and
 * every removal clears.
 */
package com.landevia.sealFlutter

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.WindowManager
import android.view.WindowManager.LayoutParams
import android.widget.TextView

/** Shows one floating text view over other apps; a tap on it calls back. */
object FloatWindowViewManager {
    private var view: TextView? = null

    fun addViewToWindow(context: Context, text: String, onClick: () -> Unit) {
        // Detaches any earlier view first; otherwise it would stay on screen with no reference
        // left to remove it.
        removeViewFromWindow()
        // From API 26 apps must use TYPE_APPLICATION_OVERLAY; older versions use TYPE_PHONE.
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) LayoutParams.TYPE_APPLICATION_OVERLAY
        else LayoutParams.TYPE_PHONE
        view = TextView(context).also {
            it.text = text
            it.setOnClickListener { onClick() }
            // FLAG_NOT_FOCUSABLE leaves key input with the window below.
            windowManager(context).addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, type,
                LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT))
        }
    }

    fun removeViewFromWindow() {
        view?.let { windowManager(it.context).removeView(it) }
        view = null
    }

    private fun windowManager(context: Context) = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
}
