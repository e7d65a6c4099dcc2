package com.jalberix.wialon.presentation.support.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * Tells its listener which way the finger moves (onGoUp: towards the list's top, even at an edge
 * where the list cannot scroll) and when a gesture or a scroll ends.
 */
class PushToUpdateRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    interface OnScrollListener {
        fun onGoUp()
        fun onGoDown()
        fun onEndScroll(recyclerView: PushToUpdateRecyclerView)
    }

    private var rvScrollListener: OnScrollListener? = null
    private var lastY = 0f

    fun setOnRvScrollListener(listener: OnScrollListener) {
        rvScrollListener = listener
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> lastY = ev.y
            MotionEvent.ACTION_MOVE -> {
                if (ev.y > lastY) rvScrollListener?.onGoUp() else if (ev.y < lastY) rvScrollListener?.onGoDown()
                lastY = ev.y
            }
            MotionEvent.ACTION_UP -> rvScrollListener?.onEndScroll(this)
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == SCROLL_STATE_IDLE) rvScrollListener?.onEndScroll(this)
    }
}
