package com.jalberix.wialon.presentation.support.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * Tells its listener of every touch that reaches it before passing the touch on to its children.
 */
class CatchTouchFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    interface CatchTouchFrameLayoutListener {
        fun onTouch(ev: MotionEvent)
    }

    private var listener: CatchTouchFrameLayoutListener? = null

    fun registerMapFrameLayoutListener(listener: CatchTouchFrameLayoutListener) {
        this.listener = listener
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        listener?.onTouch(ev)
        return super.dispatchTouchEvent(ev)
    }
}
