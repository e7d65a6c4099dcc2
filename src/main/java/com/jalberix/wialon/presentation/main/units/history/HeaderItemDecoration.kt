/*
 * Draws the header in onDrawOver on every frame. It finds the top visible row, walks back to the
 * nearest header position, and binds the cached header view through the adapter's bindHeader and
 * the listener. It then measures and lays out the header and draws it onto the canvas, shifted up
 * when the next header reaches it.
 */
package com.jalberix.wialon.presentation.main.units.history

import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the header of the day at the top of the list over the rows; the next day's header pushes
 * it up. Taps reach the rows below it.
 */
class HeaderItemDecoration(private val recyclerView: RecyclerView, private val listener: StickyHeaderInterface) : RecyclerView.ItemDecoration() {

    /**
     * Inflated on the first draw and reused afterwards, rebound every frame.
     */
    private var header: View? = null

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val topChild = parent.getChildAt(0) ?: return
        val topChildPosition = parent.getChildAdapterPosition(topChild)
        if (topChildPosition == RecyclerView.NO_POSITION) return
        // Searches from the top row toward 0. With the top row at 5 and headers at 0 and 3, this
        // gives 3. With no header above, nothing is drawn.
        val headerPosition = (topChildPosition downTo 0).firstOrNull { listener.isHeader(it) } ?: return
        val headerView = header ?: LayoutInflater.from(parent.context).inflate(listener.getHeaderLayout(), parent, false).also { header = it }
        (parent.adapter as? EventsListAdapter)?.bindHeader(headerView, headerPosition)
        listener.bindHeaderData(headerView, topChildPosition)
        measure(parent, headerView)
        // Finds the row that straddles the header's bottom edge. If that row is a header other
        // than the top row, the sticky header moves up by next.top - height: a height of 100 and a
        // top of 60 give -40.
        val next = (0 until parent.childCount).map { parent.getChildAt(it) }
            .firstOrNull { it.bottom > headerView.height && it.top <= headerView.height }
        val offset = if (next != null && next !== topChild && listener.isHeader(parent.getChildAdapterPosition(next)))
            next.top - headerView.height else 0
        c.save()
        c.translate(0f, offset.toFloat())
        headerView.draw(c)
        c.restore()
    }

    private fun measure(parent: ViewGroup, view: View) {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
        // The width matches the parent exactly and the height is unconstrained, both less the
        // parent's padding. The header is laid out at 0,0 so that draw has a size.
        view.measure(ViewGroup.getChildMeasureSpec(widthSpec, parent.paddingLeft + parent.paddingRight, view.layoutParams.width),
            ViewGroup.getChildMeasureSpec(heightSpec, parent.paddingTop + parent.paddingBottom, view.layoutParams.height))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }
}
