/*
 * Shows a unit's event history one day at a time: a horizontal calendar strip of days sits above a
 * vertical list of events, and each day's TOTAL row sticks as a header. offsetFromNow holds the
 * day being shown as a step count from today. The scroll listener, the sticky-header binder,
 * calendar taps and the presenter callbacks all move it and keep the calendar selection in step.
 * Reaching the list top loads the previous day and prepends it. Reaching the bottom loads the next
 * day, or reloads today through updateUnit when already there. loadingOld and loadingNew mark the
 * load in flight, so eventsLoaded knows whether to prepend and updateFail knows which step to
 * undo.
 */
package com.jalberix.wialon.presentation.main.units.history

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.Point
import com.jalberix.wialon.domain.entities.UnitEvent
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.main.units.UnitChangeable
import com.jalberix.wialon.presentation.map.base.entities.EventType
import com.jalberix.wialon.presentation.support.OnItemClickListener
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.dpToPx
import com.jalberix.wialon.presentation.support.setVisibilityVisible
import com.jalberix.wialon.presentation.support.setVisible
import com.jalberix.wialon.presentation.support.views.ItemLayoutManager
import com.jalberix.wialon.presentation.support.views.PushToUpdateRecyclerView
import kotlin.math.roundToInt

/**
 * The bound on T makes the listener both a Controller, so it can be the target controller, and a
 * HistoryListener, so openMap can cast the target to it.
 */
class UnitHistoryController<T> : BaseViewStateController<UnitHistoryContract.ContractView,
        UnitHistoryContract.Presenter,
        UnitHistoryViewState>, UnitChangeable, UnitHistoryContract.ContractView
        where T : Controller, T : UnitHistoryController.HistoryListener {

    //list adapter
    private val eventsListAdapter = EventsListAdapter()

    // Created in initCalendar during onCreateView, so calls made before a view exists skip it
    // through the safe calls.
    private var calendarAdapter: CalendarEventAdapter? = null

    private var dates: List<Calendar> = listOf()

    // Backs the events list by index; the sticky-header callbacks and the click handler read rows
    // from here by adapter position, so it must match what was last passed to the adapter.
    var events: MutableList<UnitEvent> = mutableListOf()

    private var calendar: RecyclerView? = null

    private var unitId = 0L

    // Index of the TOTAL row currently pinned as header; bindHeaderData compares against it to
    // detect a day change while scrolling.
    var headerPos = 0

    private var unitName: String? = ""

    // Zero means today; each older-day load subtracts one and each newer-day load adds one, and
    // selectDay is called with this value.
    private var offsetFromNow = 0

    // True while a previous-day load started from the top edge is in flight; eventsLoaded uses it
    // to prepend instead of replacing.
    private var loadingOld = false

    // True while a bottom-edge load is in flight; with loadingOld it blocks onEndScroll from
    // starting a second load.
    private var loadingNew = false

    // Set by a bottom-edge load at today, which refreshes today without moving the offset.
    private var refreshingToday = false

    // Writes the id and name into args so the Bundle constructor can rebuild the controller with
    // the same unit.
    constructor(unitId: Long, unitName: String?, listener: T) : super() {
        this.unitId = unitId
        this.unitName = unitName
        args.putLong(ARG_UNIT_ID, unitId)
        args.putString(ARG_UNIT_NAME, unitName)
        this.targetController = listener
    }

    // Restores the unit from the same keys the other constructor and changeUnit write.
    constructor(args: Bundle) : super(args) {
        unitId = args.getLong(ARG_UNIT_ID)
        unitName = args.getString(ARG_UNIT_NAME)
    }

    override fun changeUnit(unitId: Long, unitName: String) {
        // Args are updated as well as the fields, so a controller recreated later opens on the new
        // unit.
        args.putLong(ARG_UNIT_ID, unitId)
        args.putString(ARG_UNIT_NAME, unitName)
        this.unitId = unitId
        this.unitName = unitName
        showProgress(showTop = true)
        presenter.updateUnit(unitId)
    }

    override fun resetSelection() {
        eventsListAdapter.resetSelection()
    }

    override fun createPresenter() = component.unitHistoryPresenter()

    override fun createViewState() = UnitHistoryViewState()

    // A fresh view state and a restored one both rebuild the calendar and reload today, so the
    // list is refetched, not kept in the view state.
    override fun onNewViewStateInstance() {
        showProgress(showTop = true)
        presenter.fillCalendar()
        presenter.updateUnit(unitId)
    }

    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        super.onRestoreViewState(view, savedViewState)
        showProgress(showTop = true)
        presenter.fillCalendar()
        presenter.updateUnit(unitId)
    }

    override fun fillCalendar(dates: List<Calendar>) {
        // Kept so a later call can reach the list; the adapter, if already created, shows the days
        // and selects offset 0 (today).
        this.dates = dates
        calendarAdapter?.setData(dates)
        calendarAdapter?.selectDay(0)
    }

    override fun update(isActive: Boolean) {
        activity
    }

    // The calendar is initialized before the events list because the list callbacks call selectDay
    // on calendarAdapter.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup) = container._inflate(R.layout.controller_unit_history).apply {
        calendar = findViewById(R.id.calendar)
        initCalendar(calendar!!)
        val eventsRecycler = findViewById<PushToUpdateRecyclerView>(R.id.eventsRecyclerView)
        initEventsRecyclerView(eventsRecycler)
    }

    // Undoes the offset step taken in onEndScroll. A newer-day load had incremented it, except for
    // the refresh at today, where nothing changed; an older-day load had decremented it. Other
    // loads (first load, unit change, calendar tap) took no step.
    override fun updateFail() {
        showProgress(false, false)
        if (loadingNew){
            if (!refreshingToday){
            offsetFromNow--
            }
        }else if (loadingOld){
            offsetFromNow++
        }
        // Reselects the day the offset now points to, so the strip shows the day still displayed
        // after the failed load.
        calendarAdapter?.selectDay(offsetFromNow)
        loadingNew = false
        loadingOld = false
        calendar!!.setVisibilityVisible()
        view!!.findViewById<View>(R.id.topDivider).setVisibilityVisible()
    }

    private fun initEventsRecyclerView(eventsRecyclerView: PushToUpdateRecyclerView) {
        // Keeps the offset following the list: when the pinned header changes, the calendar moves
        // one day with it.
        val itemDecor = HeaderItemDecoration(eventsRecyclerView, object : StickyHeaderInterface {
            override fun bindHeaderData(section: View, position: Int) {
                (position downTo 0).firstOrNull { isHeader(it) }.let {
                    val headerPosition = it ?: 0
                    if (headerPos != headerPosition) {
                        // Older days are prepended, so a header at a smaller index belongs to an
                        // earlier day. Example: headerPos 12 and new header 0 gives offsetFromNow
                        // -1. Each change moves the offset by exactly one step.
                        if (headerPos > headerPosition) {
                            offsetFromNow--
                        } else {
                            offsetFromNow++
                        }
                        calendarAdapter?.selectDay(offsetFromNow)
                        headerPos = headerPosition
                    }
                }
            }

            // A row is a header when its type maps to EventType.TOTAL.
            override fun isHeader(position: Int) = (EventType.fromInt(events[position].type) == EventType.TOTAL)

            override fun getHeaderLayout() = R.layout.item_events_total_header

            override fun onClick() {

            }
        })
        eventsRecyclerView.run {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(itemDecor)
            adapter = eventsListAdapter
            setOnRvScrollListener(object : PushToUpdateRecyclerView.OnScrollListener {
                // Updated by onGoUp and onGoDown; onEndScroll reads it to tell which edge the user
                // was pushing toward.
                var directionDown = false
                override fun onGoUp() {
                    directionDown = true
                }

                override fun onGoDown() {
                    directionDown = false
                }

                override fun onEndScroll(recyclerView: PushToUpdateRecyclerView) {
                    // Only one edge load runs at a time; the flags are cleared in eventsLoaded,
                    // updateEvents or updateFail.
                    if (!loadingOld && !loadingNew) {
                        // Top edge reached with the flag set: the offset steps back one day before
                        // the request, so the calendar moves at once and updateFail can undo the
                        // step.
                        if (!recyclerView.canScrollVertically(-1) && directionDown) {
                            showProgress(showTop = true)
                            val position = offsetFromNow - 1
                            offsetFromNow--
                            presenter.loadEventsUnit(unitId, position)
                            loadingOld = true
                            calendarAdapter?.selectDay(offsetFromNow)
                        }
                        if (!recyclerView.canScrollVertically(1) && !directionDown) {
                            showProgress(false, true)
                            // Recorded so updateFail knows no step was taken when today was only
                            // refreshed.
                            refreshingToday = offsetFromNow == 0
                            // Today has no newer day, so the unit is reloaded through updateUnit,
                            // which replies with updateEvents.
                            if (offsetFromNow == 0) {
                                presenter.updateUnit(unitId)
                            } else {
                                val position = offsetFromNow + 1
                                offsetFromNow++
                                presenter.loadEventsUnit(unitId, position)
                            }
                            calendarAdapter?.selectDay(offsetFromNow)
                            loadingNew = true
                        }
                    }
                }

            })
        }
        // Decides whether a tapped row opens on the map, depending on whether it is a TOTAL row or
        // a detail row under one.
        eventsListAdapter.setOnItemClickListener(object : OnItemClickListener<UnitEvent> {
            override fun onItemClick(item: UnitEvent, v: View, position: Int) {

                //inverse iterating for header
                var countItemsForHeader = 0
                // Counts the rows between the tapped one and its TOTAL row. Example: tapped 5,
                // TOTAL at 2 gives a count of 3. A count of 0 means the tapped row is itself a
                // TOTAL.
                val topHeaderPos = (position downTo 0).firstOrNull {
                    if (events[it].type == EventType.TOTAL.value) {
                        true
                    } else {
                        countItemsForHeader++
                        false
                    }
                }
                val headerDay = if (topHeaderPos != null) events[topHeaderPos].currentDay!! else 0L
                val todayCurrentUnitDay = events[0].currentDay!!

                fun daysDiff(): Long {
                    return todayCurrentUnitDay - headerDay
                }

                val daysSelectedAgo:Int = offsetFromNow - (daysDiff().toDouble() / 86400000).roundToInt()
                //click - only for total
                if (countItemsForHeader == 0 && events[position].currentDay != null && events[position].distanceWithMetrics != null && events[position].from?.timeMs != null) {
                    openMap(events[position])
                } else {
                    //click - only for detailed - get first for total from current day and get current item for detailed
                    if (countItemsForHeader != 0) {
                        openMap(events[position])
                    }
                }
            }
        })
    }

    // Handles a loaded day: it fills an empty list, prepends the batch for an older-day load, or
    // else replaces the list.
    override fun eventsLoaded(events: List<UnitEvent>) {
        if (this.events.isEmpty()) {
            this.events.addAll(0, events)
            view!!.findViewById<PushToUpdateRecyclerView>(R.id.eventsRecyclerView).let {
                val linearLayoutManager = (it.layoutManager as LinearLayoutManager)
                // Shows the top of the list with a 30 px offset from the top edge.
                linearLayoutManager.scrollToPositionWithOffset(0, 30)
            }
        } else if (loadingOld) {
            this.events.addAll(0, events)
            view!!.findViewById<PushToUpdateRecyclerView>(R.id.eventsRecyclerView).let {
                val linearLayoutManager = (it.layoutManager as LinearLayoutManager)
                // Scrolls to the last row of the prepended batch, 70 dp from the top, so the rows
                // shown before the load stay near the viewport.
                linearLayoutManager.scrollToPositionWithOffset(events.size - 1, dpToPx(70f))
            }
        } else {
            this.events.clear()
            this.events.addAll(events)
            view?.findViewById<PushToUpdateRecyclerView>(R.id.eventsRecyclerView)?.scrollToPosition(0)
        }

        // When the first row is a filled-in total, its track is rebuilt from this batch's TRIP
        // events. from becomes the first trip's start and to the last trip's end. Both become null
        // if the batch has no trips.
        if (this.events[0].from?.timeMs != null && this.events[0].distanceWithMetrics != null) {
            var startTrip: Point? = null
            var stopTrip: Point? = null
            this.events[0].track.clear()
            // Iterates the parameter, the newly loaded batch, not the whole list.
            events.forEach {
                if (EventType.fromInt(it.type) == EventType.TRIP) {
                    if (startTrip == null) {
                        startTrip = it.from
                    }
                    stopTrip = it.to
                    this.events[0].track.addAll(it.track)
                }
            }
            this.events[0].from = startTrip
            this.events[0].to = stopTrip
        }
        // Both flags clear here, so the next edge scroll may start another load.
        eventsListAdapter.setData(this.events)
        loadingOld = false
        loadingNew = false
        showProgress(false, false)
    }

    fun openMap(event: UnitEvent) {
        // Trips and totals need a track to draw; without one an error alert is shown and the
        // listener is not called.
        if ((event.state == EventType.TRIP.value) || (event.state == EventType.TOTAL.value)) {
            if (event.track == null || event.track.isEmpty()) {
                val alertMessage = resources!!.getString(R.string.error_drawing_event)
                showErrorAlert(alertMessage)
                return
            }
        }
        (targetController as HistoryListener).showEventOnMap(event)
    }

    // Replies to updateUnit: replaces the list with today's events and resets the offset and
    // calendar to today.
    override fun updateEvents(events: List<UnitEvent>) {
        calendarAdapter?.selectDay(0)
        this.events.clear()
        if (events.isEmpty()) {
            // An empty day still gets a single TOTAL row, so events[0] exists for the checks
            // below.
            this.events.add(UnitEvent(type = EventType.TOTAL.value))
        } else {
            this.events.addAll(events)
        }
        // Same track rebuild as in eventsLoaded, but scanning the whole list just set.
        if (this.events[0].from?.timeMs != null && this.events[0].distanceWithMetrics != null) {
            var startTrip: Point? = null
            var stopTrip: Point? = null
            this.events[0].track.clear()
            this.events.forEach {
                if (EventType.fromInt(it.type) == EventType.TRIP) {
                    if (startTrip == null) {
                        startTrip = it.from
                    }
                    stopTrip = it.to
                    this.events[0].track.addAll(it.track)
                }
            }
            this.events[0].from = startTrip
            this.events[0].to = stopTrip
        }
        eventsListAdapter.setData(this.events)
        showProgress(false, false)
        loadingNew = false
        // Today is offset zero whatever the offset was before, including after a unit change or an
        // edge refresh.
        offsetFromNow = 0
        // Shows the calendar and divider; updateFail does the same.
        calendar!!.setVisibilityVisible()
        view!!.findViewById<View>(R.id.topDivider).setVisibilityVisible()
    }

    interface HistoryListener {
        fun showEventOnMap(event: UnitEvent)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initCalendar(calendar: RecyclerView) {
        calendarAdapter = CalendarEventAdapter(calendar, object : OnCalendarItemClickListener {
            // Jumps straight to the tapped day: the list is cleared and the offset set before the
            // reply reaches eventsLoaded. That reply then finds the list empty and fills it from
            // the top.
            override fun onItemClick(calendarDate: Calendar) {
                presenter.loadEventsUnit(unitId, calendarDate.offsetFromNow)
                offsetFromNow = calendarDate.offsetFromNow
                events.clear()
                eventsListAdapter.setData(events)
                setVisible(true, view!!.findViewById<ProgressBar>(R.id.progressbarTop))
            }
        })
        calendar.layoutManager = ItemLayoutManager(calendar.context)
        calendar.adapter = calendarAdapter
        // Snaps the calendar so a single day settles in view after a fling.
        LinearSnapHelper().let {
            it.attachToRecyclerView(calendar)
            calendar.onFlingListener = it
        }
        calendar.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val holder = parent.getChildViewHolder(view)
                val position = holder.adapterPosition
                // Pads only the first and last items so they can reach the middle of the strip.
                // Example: width 1080, element 200, margin 20 gives 540 - 100 - 10 = 430 px.
                if (position == 0 || position == state.itemCount - 1) {
                    val width = resources!!.getDimension(R.dimen.calendar_element_width).toInt()
                    val margin = resources!!.getDimension(R.dimen.calendar_element_margin).toInt()
                    val startOffset = calendar.width / 2 - width / 2 - margin / 2

                    // The first item gets the padding on its right side and the last item on its
                    // left.
                    if (position == 0) {
                        outRect.right = startOffset
                    } else {
                        outRect.left = startOffset
                    }

                }
            }
        })
    }

    // checked true hides the calendar strip; false shows it.
    fun showCalendar(checked: Boolean) {
        calendar?.let { setVisible(!checked, it) }
    }


    companion object {
        /**
         * Bundle keys shared by both constructors and changeUnit.
         */
        private const val ARG_UNIT_ID = "UnitId"
        private const val ARG_UNIT_NAME = "UnitName"
    }

    // Both bars are set on each call, so calling it with no arguments hides both.
    private fun showProgress(showTop: Boolean = false, showBottom: Boolean = false) {
        setVisible(showBottom, view!!.findViewById<ProgressBar>(R.id.progressbarBottom))
        setVisible(showTop, view!!.findViewById<ProgressBar>(R.id.progressbarTop))
        // With the bottom bar shown, the list scrolls to its last item.
        if (showBottom) {
            view?.findViewById<PushToUpdateRecyclerView>(R.id.eventsRecyclerView)?.scrollToPosition(eventsListAdapter.itemCount - 1)
        }
    }
}
