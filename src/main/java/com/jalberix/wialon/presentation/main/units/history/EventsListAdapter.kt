/*
 * Two view types are chosen by each event's raw type. TOTAL rows use the header layout and are
 * filled by bindHeader, which HeaderItemDecoration also calls for the sticky header. Every other
 * row is an EventViewHolder. selectedItem is shared state: taps on event rows set it, setData and
 * resetSelection clear it, and bind reads it to pick the active icon and the selected state.
 */
package com.jalberix.wialon.presentation.main.units.history

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.UnitEvent
import com.jalberix.wialon.presentation.map.base.entities.EventType
import com.jalberix.wialon.presentation.support.OnItemClickListener
import com.jalberix.wialon.presentation.support.TimeUtils
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.durationTimeFormatter
import java.util.TimeZone

/**
 * Rows of the history: a total row (type TOTAL) heads each day, followed by its trips, parkings
 * and fuel events. The tapped row stays selected until resetSelection.
 */
class EventsListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var itemClickListener: OnItemClickListener<UnitEvent>? = null
    /**
     * NO_POSITION means no row is selected.
     */
    var selectedItem = RecyclerView.NO_POSITION
    private var events: List<UnitEvent> = emptyList()

    fun setOnItemClickListener(listener: OnItemClickListener<UnitEvent>) {
        itemClickListener = listener
    }

    fun setData(events: List<UnitEvent>) {
        this.events = events
        // Selection is cleared because the old position refers to the old list.
        selectedItem = RecyclerView.NO_POSITION
        notifyDataSetChanged()
    }

    fun resetSelection() {
        val old = selectedItem
        selectedItem = RecyclerView.NO_POSITION
        // A row is rebound only if one was selected.
        if (old != RecyclerView.NO_POSITION) notifyItemChanged(old)
    }

    override fun getItemCount() = events.size

    override fun getItemViewType(position: Int) = if (events[position].type == EventType.TOTAL.value) TYPE_TOTAL else TYPE_EVENT

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_TOTAL) TotalViewHolder(parent._inflate(R.layout.item_events_total_header))
        else EventViewHolder(parent._inflate(R.layout.item_event))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast relies on onCreateViewHolder making only these two holder types.
        if (holder is TotalViewHolder) holder.bind(events[position], position)
        else (holder as EventViewHolder).bind(events[position], position)
    }

    /**
     * Fills a view of layout item_events_total_header with the day and totals of the row at position.
     */
    fun bindHeader(view: View, position: Int) {
        val event = events.getOrNull(position) ?: return
        val context = view.context
        // Falls back to the device time zone when the event has no server time.
        val zone: TimeZone = event.serverTime?.timeZone ?: TimeZone.getDefault()
        view.findViewById<TextView>(R.id.dayTextView).text =
            event.currentDay?.let { TimeUtils.dayOfWeekDateFormat(context, it, zone) } ?: ""
        view.findViewById<TextView>(R.id.totalDistanceTextView).text = event.distanceWithMetrics ?: ""
        view.findViewById<TextView>(R.id.totalTripTimeTextView).text = event.tripTime?.let {
            durationTimeFormatter(context, it, R.style.Roboto13spMediumBlack, R.style.Roboto11spBlack) } ?: ""
        view.findViewById<TextView>(R.id.totalParkingTimeTextView).text = event.parkingTime?.let {
            durationTimeFormatter(context, it, R.style.Roboto13spMediumBlack, R.style.Roboto11spBlack) } ?: ""
        // "No events" is shown when this total is the only row, or when the next row is another
        // total. With rows [TOTAL, TOTAL, TRIP], it is visible at 0 and hidden at 1. A total that
        // is last in a longer list hides it.
        view.findViewById<TextView>(R.id.noEventsTextView).visibility =
            if (events.size == 1 || (events.getOrNull(position + 1)?.type == EventType.TOTAL.value)) View.VISIBLE else View.GONE
    }

    inner class TotalViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Exposes the enclosing adapter to code that holds only the holder.
         */
        val adapter: EventsListAdapter
            get() = this@EventsListAdapter
        lateinit var unitEvent: UnitEvent
        var isClickable = false

        init {
            view.setOnClickListener(TotalViewHolderClickListener(this))
        }

        fun bind(event: UnitEvent, position: Int) {
            unitEvent = event
            // A total counts as clickable only when it carries a distance.
            isClickable = event.distanceWithMetrics != null
            bindHeader(itemView, position)
            itemView.isSelected = position == selectedItem
        }
    }

    inner class EventViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private lateinit var unitEvent: UnitEvent

        init {
            view.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                // The listener gets the event before the selection moves. The old selected row is
                // rebound to drop its highlight, then the new one is rebound.
                itemClickListener?.onItemClick(unitEvent, it, adapterPosition)
                if (selectedItem != RecyclerView.NO_POSITION) notifyItemChanged(selectedItem)
                selectedItem = adapterPosition
                notifyItemChanged(selectedItem)
            }
        }

        fun bind(event: UnitEvent, position: Int) {
            unitEvent = event
            val context = itemView.context
            val type = EventType.fromInt(event.type)
            val selected = position == selectedItem
            // The selected row uses the active icon. An unknown type gives resource 0, so no image
            // is set.
            val icon = type?.let { if (selected) it.toActiveIconRes() else it.toIconRes() } ?: 0
            itemView.findViewById<ImageView>(R.id.eventIconImageView).setImageResource(icon)
            // Unknown types fall back to the generic event title.
            itemView.findViewById<TextView>(R.id.eventTitleTextView).text = context.getString(when (type) {
                EventType.PARKING -> R.string.history_parking
                EventType.TRIP -> R.string.history_trip
                EventType.FUELING -> R.string.history_fueling
                EventType.THEFT -> R.string.history_theft
                else -> R.string.history_event
            })
            val zone: TimeZone = event.serverTime?.timeZone ?: TimeZone.getDefault()
            val from = event.from?.timeMs?.let { TimeUtils.timeFormat(context, it, zone) }
            // An end time of 0 or less is left out, so only the start is shown instead of "start -
            // end".
            val to = event.to?.timeMs?.takeIf { it > 0 }?.let { TimeUtils.timeFormat(context, it, zone) }
            itemView.findViewById<TextView>(R.id.eventTimeTextView).text = listOfNotNull(from, to).joinToString(" - ")
            itemView.findViewById<TextView>(R.id.eventDurationTextView).text = event.duration?.let {
                // The duration is in seconds and is scaled to milliseconds: 90 becomes 90000.
                durationTimeFormatter(context, it * 1000, R.style.Roboto13spMediumBlack, R.style.Roboto11spBlack) } ?: ""
            itemView.findViewById<TextView>(R.id.eventValueTextView).text = when (type) {
                // Trips show distance and average speed joined by ", ", skipping missing parts.
                // Fuel events prefer the formatted value, then the raw value.
                EventType.TRIP -> listOfNotNull(event.distanceWithMetrics, event.avgSpeedWithMetrics).joinToString(", ")
                EventType.FUELING, EventType.THEFT -> event.formattedValue ?: event.value ?: ""
                else -> ""
            }
            itemView.isSelected = selected
        }
    }

    companion object {
        private const val TYPE_TOTAL = 0
        private const val TYPE_EVENT = 1
    }
}
