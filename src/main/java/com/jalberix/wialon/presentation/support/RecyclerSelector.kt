/*
 * A RecyclerView subclass that lays out titled chips in one horizontal row and tracks the selected
 * chip's id. Every change to items, selection, badges or spreading triggers a full rebind through
 * notifyDataSetChanged. Binding derives each chip's width, colours, badge icon and click handler
 * from that current state. Clicks go through selectItem, which updates the selection and then
 * notifies the listener.
 */
package com.jalberix.wialon.presentation.support

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R

/**
 * A horizontal row of chips, each with an id and a title; one is selected, any may show a badge.
 * Spread chips share the row's width equally, others take the width of their title.
 */
class RecyclerSelector @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    interface OnItemSelectedListener {
        fun onItemSelected(itemId: Long)
    }

    /**
     * Ids are widened to Long, so chips added with Int ids compare equal to Long selections.
     */
    private class Item(val id: Long, val title: String, var badge: Boolean = false)

    private val items = mutableListOf<Item>()
    /**
     * Null means no chip is selected; an id matching no chip also leaves every chip unselected.
     */
    private var selectedId: Long? = null
    private var spreadChips = true
    private var onItemSelectedListener: OnItemSelectedListener? = null

    init {
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        adapter = ChipsAdapter()
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener?) {
        onItemSelectedListener = listener
    }

    /**
     * Duplicate ids are kept as separate chips, and a matching selection then marks each of them.
     */
    fun addItem(id: Number, title: String) {
        items.add(Item(id.toLong(), title))
        refresh()
    }

    fun clearItems() {
        items.clear()
        // Selection is reset so that a later chip reusing an old id is not shown selected.
        selectedId = null
        refresh()
    }

    fun setSpreadChips(spread: Boolean) {
        spreadChips = spread
        refresh()
    }

    /**
     * Marks the chip selected without telling the listener.
     */
    fun setSelectedItem(id: Long) {
        selectedId = id
        refresh()
    }

    /**
     * Marks the chip selected and tells the listener.
     */
    fun selectItem(id: Number) {
        setSelectedItem(id.toLong())
        onItemSelectedListener?.onItemSelected(id.toLong())
    }

    fun removeBadgeFromTab(title: String) {
        // Matches by title, so every chip with that title loses its badge.
        items.filter { it.title == title }.forEach { it.badge = false }
        refresh()
    }

    fun updateBadges(titles: List<String>?) {
        // Only chips whose title is in the list show a badge; a null list clears all badges.
        items.forEach { it.badge = titles?.contains(it.title) == true }
        refresh()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Spread widths depend on the view's width, so chips are rebound after a width change.
        // Posting moves the rebind out of the layout pass in which the size changed.
        if (w != oldw) post { refresh() }
    }

    private fun refresh() = adapter?.notifyDataSetChanged()

    private inner class ChipsAdapter : Adapter<ViewHolder>() {

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            object : ViewHolder(TextView(parent.context).apply {
                gravity = Gravity.CENTER
                // Chips are plain TextViews built in code, padded 12dp horizontally and 6dp
                // vertically.
                dpToPx(12f).let { setPadding(it, it / 2, it, it / 2) }
            }) {}

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            val selected = item.id == selectedId
            (holder.itemView as TextView).run {
                text = item.title
                // Integer share of the row width per chip; for example, 1000px over 3 chips gives
                // 333px each. It is 0 before the first layout, and then chips fall back to wrap
                // content.
                val spreadWidth = this@RecyclerSelector.width / items.size
                layoutParams = LayoutParams(
                    if (spreadChips && spreadWidth > 0) spreadWidth else ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Selected chips get white text on the primary colour; the others get black text
                // on a transparent background.
                isSelected = selected
                setTextColor(if (selected) Color.WHITE else getColor(context, R.color.black))
                setBackgroundColor(if (selected) getColor(context, R.color.colorPrimary) else Color.TRANSPARENT)
                // The badge is a right-hand compound drawable; 0 removes it.
                setCompoundDrawablesWithIntrinsicBounds(0, 0, if (item.badge) R.drawable.selector_badge else 0, 0)
                // A click goes through selectItem, so the listener is told even when the chip was
                // already selected.
                setOnClickListener { selectItem(item.id) }
            }
        }
    }
}
