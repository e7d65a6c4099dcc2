/*
 * Shows or hides a full-size overlay with a centred ProgressBar inside the activity's content
 * frame. Because the overlay is clickable, it takes the touches meant for the views beneath it.
 */
package com.jalberix.wialon.presentation.support.views

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * A dimmed overlay with a progress wheel over the activity's content; it takes every touch while shown.
 */
class CustomProgressDialog(activity: Activity, rootView: View) {

    private val parent: ViewGroup = activity.findViewById(android.R.id.content)

    private val overlay = FrameLayout(activity).apply {
        isClickable = true
        setBackgroundColor(0x66000000)
        addView(ProgressBar(activity), FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun show(isShow: Boolean) {
        // Removing first means repeated show(true) calls still leave one overlay, and show(false)
        // only removes it.
        parent.removeView(overlay)
        if (isShow) parent.addView(overlay, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }
}
