/*
 * Binds history days to rows, where a row's position is the negated day offset, so offset -3 is
 * row 3. selectedPosition is shared by bind, which highlights the selected row, and selectDay,
 * which moves the highlight and scrolls to the row. A tap goes through selectDay and then reports
 * the day to the listener.
 */
package com.jalberix.wialon.presentation.main.units.history

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.support._inflate

/**
 * Days of the history, today at position 0; selectDay takes a day offset (0, -1, ...) and
 * scrolls to it.
 */
class CalendarEventAdapter(private val recyclerView: RecyclerView, private val listener: OnCalendarItemClickListener) :
    RecyclerView.Adapter<CalendarEventAdapter.ViewHolder>() {

    private var dates: List<Calendar> = emptyList()
    /**
     * Index of the highlighted row. It starts on today and is kept across setData.
     */
    private var selectedPosition = 0

    fun setData(dates: List<Calendar>) {
        this.dates = dates
        notifyDataSetChanged()
    }

    fun selectDay(offsetFromNow: Int) {
        // Offset -2 gives position 2. A positive offset, or one beyond the list, is ignored.
        val position = -offsetFromNow
        if (position !in dates.indices) return
        val old = selectedPosition
        selectedPosition = position
        // Both rows are rebound so the old one loses its highlight and the new one gains it.
        notifyItemChanged(old)
        notifyItemChanged(position)
        recyclerView.scrollToPosition(position)
    }

    override fun getItemCount() = dates.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(parent._inflate(R.layout.item_calendar_day))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(dates[position], position)

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private lateinit var date: Calendar

        init {
            view.setOnClickListener {
                // Taps that come while the row has no adapter position, such as during a data
                // change, are dropped.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                // The highlight moves before the listener hears of the day.
                selectDay(date.offsetFromNow)
                listener.onItemClick(date)
            }
        }

        fun bind(date: Calendar, position: Int) {
            this.date = date
            itemView.findViewById<TextView>(R.id.dayOfMonthTextView).text = date.dayOfMonth.toString()
            itemView.findViewById<TextView>(R.id.dayOfWeekTextView).text = date.dayOfWeek
            itemView.isSelected = position == selectedPosition
        }
    }
}
