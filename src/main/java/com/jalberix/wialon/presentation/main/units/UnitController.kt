/*
 * Shows one tracked unit on a map inside a child router, with a sliding-up panel holding a tabbed
 * pager and a toolbar menu of unit actions. The presenter pushes data back through onUnitsLoaded,
 * onUpdateUnit, trackLoaded, selectTab and setLocatorAvailability, and update(true/false) starts
 * or stops the unit update subscription. The showUnits flag switches the map between showing unit
 * markers and showing one event or trip marker. Switching units rewrites the args and the tab
 * pages, then calls update(true) again. Tab and panel state go to the presenter on page change and
 * on back, and are requested again when the view state is created or restored.
 */
package com.jalberix.wialon.presentation.main.units

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.google.android.material.tabs.TabLayout
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.Point
import com.jalberix.wialon.domain.entities.Position
import com.jalberix.wialon.domain.entities.UnitEvent
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.commands.CommandsListController
import com.jalberix.wialon.presentation.map.base.BaseMapController
import com.jalberix.wialon.presentation.map.base.ClusterController
import com.jalberix.wialon.presentation.map.base.OnMapLongClickListener
import com.jalberix.wialon.presentation.map.base.OnMapReadyListener
import com.jalberix.wialon.presentation.map.base.OnMarkerClickListener
import com.jalberix.wialon.presentation.map.base.clustering.Cluster
import com.jalberix.wialon.presentation.map.base.entities.EventMarker
import com.jalberix.wialon.presentation.map.base.entities.EventType
import com.jalberix.wialon.presentation.map.base.entities.UnitMarker
import com.jalberix.wialon.presentation.model.SimpleUnitModel
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.main.units.history.UnitHistoryController
import com.jalberix.wialon.presentation.support.dpToPx
import com.jalberix.wialon.presentation.support.getColor
import com.jalberix.wialon.presentation.support.showUnitInfoActions
import com.jalberix.wialon.presentation.support.views.SlidingUpLayout
import com.jalberix.wialon.presentation.support.views.SwipeViewPager
import java.util.Locale

/**
 * Implements the contract view plus the map, cluster-list and history callbacks, so the map child,
 * the cluster list and the tab pages all report back into this controller.
 */
class UnitController(unitId: Long, unitName: String?) : BaseViewStateController<UnitContract.ContractView, UnitContract.Presenter, UnitState>(),
        UnitContract.ContractView, OnMapReadyListener, OnMapLongClickListener, OnMarkerClickListener, ClusterController.ClusterListener, UnitHistoryController.HistoryListener {


    /**
     * Pager positions of the two tabs in the sliding panel.
     */
    companion object {
        const val TAB_INFO = 0
        const val TAB_HISTORY = 1
    }

    /**
     * Mutable copies of the constructor values; changeUnit overwrites them and the args together.
     */
    private var unitId = unitId
    private var unitName = unitName

    var unitModel: UnitModel? = null
    /**
     * Marker of the displayed unit from the latest onUnitsLoaded pass, or null if none was created
     * for it.
     */
    var activeMarker: UnitMarker? = null
    /**
     * Stays false until the first onMapReady, so that only the first call centres with zoom.
     */
    var isMapReady: Boolean = false

    private lateinit var unitMapController: BaseMapController
    var currentTab: Int = 0
    private var adapter: PagerAdapter? = null

    /**
     * Taken from the displayed unit's hasCommands on each marker pass; it controls whether the
     * menu offers sending a command.
     */
    var isUnitHasCommand: Boolean = false
    private var showLocator: Boolean = false
    /**
     * True while the map shows unit markers and false while an event is shown. Setting it to true
     * also resets the selection on every tab page that implements UnitChangeable.
     */
    var showUnits: Boolean = true
        set(value) {
            field = value
            if (value) {
                adapter?.menuItems?.map { (it.value as UnitChangeable).resetSelection() }
            }
        }
    /**
     * Makes the next centring on the active marker zoom in; it is cleared after one centring and
     * set again when the unit changes or the unit view is tapped.
     */
    var firstZoom = true
    /**
     * The single event or trip marker on the map; it is removed before a new one is added, when
     * unit markers are redrawn and on back.
     */
    private var currentEventMarker: EventMarker? = null

    /**
     * Writes the ids into args so the Bundle constructor below can rebuild this controller with
     * the same unit.
     */
    init {
        args.putLong("UnitId", unitId)
        args.putString("UnitName", unitName)
    }

    /**
     * Restore path that reads the keys written in init and by changeUnit.
     */
    constructor(args: Bundle) : this(args.getLong("UnitId"), args.getString("UnitName"))

    override fun createPresenter(): UnitContract.Presenter = component.getUnitPresenter()

    override fun createViewState() = UnitState()

    /**
     * New and restored view states both ask the presenter for the stored tab state, which
     * handleBack and onPageSelected save with setUnitInfoTab.
     */
    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
        presenter.getUnitInfoTab()
    }

    override fun onNewViewStateInstance() {
        presenter.getUnitInfoTab()
    }

    /**
     * Forwards the active flag to the top controller of the map child router when it is a
     * BaseMvpView. Then, if attached to an activity, it either refreshes the current tab and
     * subscribes to updates for the unit id in args, or stops both.
     */
    override fun update(isActive: Boolean) {
        if (view != null) {
            val mapRouter = getChildRouter(view!!.findViewById(R.id.mapContainer))
            if (mapRouter.backstack.isNotEmpty() && mapRouter.backstack.last().controller() is BaseMvpView)
                (mapRouter.backstack.last().controller() as BaseMvpView).update(isActive)
        }
        if (activity != null)
            if (isActive) {
                adapter?.updateCurrent(currentTab)
                presenter.receiveUnitsUpdateNotification(args.getLong("UnitId"))
            } else {
                adapter?.stopUpdate()
                presenter.disableUnitsUpdateNotification()
            }
    }

    /**
     * The page changes at once. The panel state is applied in a posted runnable so the layout
     * exists, using openState as an index into SlidingUpLayout.State, so it must lie within that
     * enum's range.
     */
    override fun selectTab(tab: Int, openState: Int) {
        view?.findViewById<SwipeViewPager>(R.id.viewPager)?.currentItem = tab
        view?.post {
            view!!.findViewById<SlidingUpLayout>(R.id.slidingUpLayout).initialState = SlidingUpLayout.State.values()[openState]
            view?.findViewById<SlidingUpLayout>(R.id.slidingUpLayout)?.state?.let { changeUpDownArrowColor(it) }
        }
    }

    /**
     * Only stored here; showMenu reads it when building the action menu.
     */
    override fun setLocatorAvailability(isAvailable: Boolean) {
        showLocator = isAvailable
    }

    /**
     * The adapter survives view recreation, so tab pages are created once per controller while the
     * toolbar, pager, map wiring and listeners are rebuilt for each new view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val rootView = inflater.inflate(R.layout.controller_unit, container, false)

        if (adapter == null) {
            adapter = PagerAdapter(this)
            adapter!!.setMaxPagesToStateSave(2)
        }

        rootView.findViewById<Toolbar>(R.id.toolbar).inflateMenu(R.menu.unit_tabbar_info_menu)
        initViewPager(rootView)
        rootView.findViewById<Toolbar>(R.id.toolbar).title = unitName
        rootView.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            activity?.apply {
                onBackPressed()
            }
        }
        rootView.findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener {
            showMenu()
            true
        }


        // The map router keeps its last view on back, gets a root map only once, and that root is
        // found again later by its tag.
        val mapRouter = getChildRouter(rootView.findViewById(R.id.mapContainer)).setPopsLastView(false)
        if (!mapRouter.hasRootController()) {
            val unitInfoMapController = BaseMapController()
            mapRouter.setRoot(RouterTransaction.with(unitInfoMapController).tag("UnitMapController"))
        }

        // The listeners are reattached on each new view because the map controller instance
        // outlives this view.
        mapRouter.rebindIfNeeded()
        unitMapController = mapRouter.getControllerWithTag("UnitMapController") as BaseMapController
        mapRouter.rebindIfNeeded()
        unitMapController.onMapReadyListener = this
        unitMapController.onMarkerClickListener = this
        unitMapController.onMapLongClickListener = this

        // On any change of the panel's bounds, the map's bottom padding follows the panel height.
        // For example, a panel laid out from top 900 to bottom 1400 gives 500 px, so the map keeps
        // its content above the panel.
        rootView.findViewById<ConstraintLayout>(R.id.slidingUpPanel).addOnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (oldLeft != left || oldRight != right || oldTop != top || oldBottom != bottom) {
                unitMapController.setMapPadding(-1, dpToPx(16f), -1, bottom - top)
                view?.findViewById<SlidingUpLayout>(R.id.slidingUpLayout)?.state?.let { changeUpDownArrowColor(it) }
            }
        }

        // Tapping the unit card returns from event view to unit view, collapses a fully opened
        // panel, zooms again and resubscribes.
        rootView.findViewById<UnitView>(R.id.unitView).setOnClickListener {
            openSlidePanelIfNeeded()
            firstZoom = true
            showUnits = true
            update(true)
        }

        // Moves the panel one state back by ordinal and does nothing at ordinal 0; the up arrow
        // below moves one state forward and stops at ordinal 2.
        rootView.findViewById<ImageView>(R.id.down).setOnClickListener {
            view!!.findViewById<SlidingUpLayout>(R.id.slidingUpLayout).let {
                var nextState = it.state.ordinal - 1
                if (nextState >= 0)
                    view!!.findViewById<SlidingUpLayout>(R.id.slidingUpLayout).state = SlidingUpLayout.State.values()[nextState]
            }
        }
        rootView.findViewById<ImageView>(R.id.up).setOnClickListener {
            var nextState = view!!.findViewById<SlidingUpLayout>(R.id.slidingUpLayout).state.ordinal + 1
            if (nextState <= 2)
                view!!.findViewById<SlidingUpLayout>(R.id.slidingUpLayout).state = SlidingUpLayout.State.values()[nextState]
        }

        return rootView
    }

    /**
     * Grays the down arrow when Closed and the up arrow when FullyOpened, and keeps both black
     * when Opened.
     */
    private fun changeUpDownArrowColor(state: SlidingUpLayout.State) {
        when (state) {
            SlidingUpLayout.State.Closed -> {
                view!!.findViewById<ImageView>(R.id.down).setColorFilter(getColor(view!!.context, R.color.gray))
                view!!.findViewById<ImageView>(R.id.up).setColorFilter(getColor(view!!.context, R.color.black))
            }
            SlidingUpLayout.State.Opened -> {
                view!!.findViewById<ImageView>(R.id.down).setColorFilter(getColor(view!!.context, R.color.black))
                view!!.findViewById<ImageView>(R.id.up).setColorFilter(getColor(view!!.context, R.color.black))
            }
            SlidingUpLayout.State.FullyOpened -> {
                view!!.findViewById<ImageView>(R.id.down).setColorFilter(getColor(view!!.context, R.color.black))
                view!!.findViewById<ImageView>(R.id.up).setColorFilter(getColor(view!!.context, R.color.gray))
            }
        }

    }
    /**
     * Turns a loaded track into a trip event from its first to its last position, carrying the
     * whole track; an empty list shows nothing.
     */
    override fun trackLoaded(positions: List<Position>) {
        if (positions.isEmpty()) return
        val from = Point(null, positions.first().latitude, positions.first().longitude)
        val to = Point(null, positions.last().latitude, positions.last().longitude)
        showEventOnMap(UnitEvent(from = from, to = to, type = EventType.TRIP.value, state = EventType.TRIP.value).apply { track.addAll(positions) })
    }


    /**
     * Always asks the presenter for the selected unit's details, but redraws markers only while
     * showUnits is true, so a shown event stays on the map during updates.
     */
    override fun onUnitsLoaded(units: List<UnitModel>) {
        presenter.getUnit(unitId)
        if (showUnits) {

            currentEventMarker?.let {
                unitMapController.removeEventMarker(it)
                currentEventMarker = null
            }

            units.find { it.id == unitId }?.apply {
                isUnitHasCommand = hasCommands == true
            }

            // Units for which the map creates no marker are dropped; only the selected id is
            // created as the selected marker.
            val unitMarkers = units.map {
                unitMapController.createUnitMarker(it, it.id == unitId)
            }.filterNotNull()

            unitMarkers.find { it.id == unitId }?.apply { setActive(true) }
            // unitModel is still null before the first onUpdateUnit, so the first pass adds
            // markers and later passes update the existing ones.
            if (unitModel == null) {
                unitMapController.addUnitMarkers(unitMarkers)
            } else {
                unitMapController.updateUnitMarkers(unitMarkers)
            }
            activeMarker = unitMarkers.find { it.id == unitId }

            activeMarker?.let {
                unitMapController.centerOnUnitMarker(it, firstZoom)
                if (firstZoom) firstZoom = false
            }
        }
    }

    /**
     * Fills the unit card. iconUrl must be non-null. With a position, serverTimeInMs,
     * serverTimeZone and position.time must be non-null too; without one the card shows its
     * no-data state.
     */
    override fun onUpdateUnit(unitmodel: UnitModel) {
        unitModel = unitmodel

        view?.findViewById<UnitView>(R.id.unitView)?.setName(unitModel!!.name)
        view?.findViewById<UnitView>(R.id.unitView)?.setUnitIcon(unitModel!!.iconUrl!!)
        if (unitModel!!.position != null) {
            view?.findViewById<UnitView>(R.id.unitView)?.setUnitModel(unitModel!!)
            if (unitModel!!.state?.from_t_ms != null) view?.findViewById<UnitView>(R.id.unitView)?.setUnitStateModel(unitModel!!.state!!)
            view?.findViewById<UnitView>(R.id.unitView)?.setDiffTime(unitModel!!.serverTimeInMs!!, unitModel!!.serverTimeZone!!, unitModel!!.position!!.time!!)
        } else {
            view?.findViewById<UnitView>(R.id.unitView)?.showNoData(true)
        }


    }

    /**
     * Bottom padding follows the panel height and falls back to 0 without a view, and the top
     * padding stays at 16 dp.
     */
    override fun onMapReady() {
        val padding = view?.findViewById<ConstraintLayout>(R.id.slidingUpPanel)?.height ?: 0
        unitMapController.setMapPadding(0, dpToPx(16f), 0, padding)
        unitMapController.mapEnable = true
        unitMapController.showNavButton = true
        // Covers markers that arrived before the map was ready; later ready calls leave the camera
        // alone.
        if (!isMapReady) activeMarker?.let {
            unitMapController.centerOnUnitMarker(it, true)
        }
        isMapReady = true
    }

    private fun initViewPager(rootView: View) {
        rootView.findViewById<SwipeViewPager>(R.id.viewPager).adapter = adapter
        rootView.findViewById<SwipeViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageScrollStateChanged(state: Int) {

            }

            // Saves the new tab with panel state 1, refreshes the page, and on the info tab goes
            // back to unit markers and resubscribes.
            override fun onPageSelected(position: Int) {
                currentTab = position
                presenter.setUnitInfoTab(position, 1)
                adapter?.updateCurrent(position)
                rootView.findViewById<SwipeViewPager>(R.id.viewPager)?.adapter?.notifyDataSetChanged()
                if (position == TAB_INFO) {
                    showUnits = true
                    update(true)
                }
            }
        })
        rootView.findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(rootView.findViewById<SwipeViewPager>(R.id.viewPager))
    }

    /**
     * Does nothing until onUpdateUnit has delivered a model. The flags passed decide which actions
     * the popup offers.
     */
    fun showMenu() {
        if (unitModel != null) {
            showUnitInfoActions(view!!.findViewById<Toolbar>(R.id.toolbar), isUnitHasCommand, unitModel?.position != null, showLocator, PopupMenu.OnMenuItemClickListener {
                // Sending a command opens the command list full screen and pauses this
                // controller's updates through update(false).
                if (it.itemId == R.id.itemSendCommand) {
                    (activity!! as MainActivity).showFullScreen(CommandsListController(longArrayOf(unitId)))
                    update(false)
                }

                if (it.itemId == R.id.copyCoordinates) {
                    // Locale.US keeps a dot as the decimal separator; for example, 55.75 and 37.62
                    // become "55.7500000, 37.6200000".
                    val coord = String.format(Locale.US, "%.7f, %.7f", unitModel?.position?.latitude, unitModel?.position?.longitude)
                    presenter.copyCoordinates(coord)
                }

                if (it.itemId == R.id.itemShareLocation) {
                    presenter.shareLocation(longArrayOf(unitId))
                }

                if (it.itemId == R.id.itemNavigationApps)
                    presenter.openNavigateApp(unitModel?.position?.latitude, unitModel?.position?.longitude)
                return@OnMenuItemClickListener true
            })
        }
    }

    /**
     * Forwards the long-press position and zoom to the presenter unchanged.
     */
    override fun onMapLongClick(lat: Double, lon: Double, z: Int) {
        presenter.onMapLongClickListener(lat, lon, z)
    }

    /**
     * A cluster tap opens a list of its members over the map; a single marker tap switches this
     * screen to that unit.
     */
    override fun onMarkerClick(data: Any?) {
        if (data is Cluster<*>) {
            val list = ArrayList<SimpleUnitModel>()
            data.items.forEach {
                list.add(SimpleUnitModel(it.id!!, it.name, it.iconUrl))
            }

            // Starts from the view height minus 260 dp and counts how many 50 dp rows fit in it.
            // When more rows fit than there are members, the padding shrinks by the unused rows
            // less 30 dp. At 1 px per dp with a 1000 px view and 3 members: 740 px, 14.8 rows, 740
            // − (11.8 × 50 − 30) = 180 px.
            var bottomPadding = view!!.height - dpToPx(260f)

            val recyclerSize = bottomPadding.toFloat() / dpToPx(50f)
            if (recyclerSize > data.items.size) {
                bottomPadding -= ((recyclerSize - data.items.size) * dpToPx(50f) - dpToPx(30f)).toInt()
            }

            // The padding never goes below the panel height, so the map content is not hidden
            // behind the panel.
            val padding = view?.findViewById<ConstraintLayout>(R.id.slidingUpPanel)?.height ?: 0
            if (padding > bottomPadding) {
                bottomPadding = padding
            }

            unitMapController.setMapPadding(0, 0, 0, bottomPadding)

            // Centres on the cluster's first item without zooming.
            unitMapController.centerOnUnitMarker(data.items[0], false)

            // cluster members are listed by name
            router.pushController(
                    RouterTransaction.with(ClusterController(list.sortedWith(Comparator<SimpleUnitModel> { first, second -> compareValues(first.name, second.name) }).toTypedArray(), this))
                            .pushChangeHandler(FadeChangeHandler(false))
                            .popChangeHandler(FadeChangeHandler(true)))
        } else if (data is UnitMarker) {
            changeUnit(data.id!!, data.name)
        }
    }

    /**
     * Called from the cluster list. It restores the padding to the panel height and switches unit
     * only when an id is given.
     */
    override fun unitSelected(unitId: Long?, unitName: String) {
        val padding = view?.findViewById<ConstraintLayout>(R.id.slidingUpPanel)?.height ?: 0
        unitMapController.setMapPadding(0, 0, 0, padding)
        unitId?.let { changeUnit(it, unitName) }

    }

    /**
     * Updates args first so that update(true) and a later recreation use the new unit. It tells
     * every tab page implementing UnitChangeable, with an empty name when null, then resubscribes.
     */
    private fun changeUnit(unitId: Long, unitName: String?) {
        args.putLong("UnitId", unitId)
        args.putString("UnitName", unitName)
        firstZoom = true
        this.unitId = unitId
        this.unitName = unitName
        view?.findViewById<Toolbar>(R.id.toolbar)?.title = unitName
        adapter?.menuItems?.map { (it.value as UnitChangeable).changeUnit(unitId, unitName ?: "") }
        update(true)
    }

    /**
     * Switches the map to event mode, so later unit updates do not redraw or remove this marker.
     * Any previous event marker is removed first.
     */
    override fun showEventOnMap(event: UnitEvent) {
        val openSlidePanelIfNeeded = openSlidePanelIfNeeded()
        showUnits = false
        currentEventMarker?.let {
            unitMapController.removeEventMarker(it)
            currentEventMarker = null
        }

        // A type of -2 or lower only clears the previous event marker and adds nothing.
        if (event.type > -2) {
            currentEventMarker = unitMapController.createEventMarker(event)
            currentEventMarker?.let {
                unitMapController.addEventMarker(it)
                val handler = Handler()
                // When the panel was fully opened it is being collapsed, so centering waits 500 ms
                // for the layout listener to apply the new bottom padding. Otherwise it runs after
                // 1 ms. It centres on the event marker shown by then, if any.
                handler.postDelayed({ currentEventMarker?.let { marker -> unitMapController.centerOnEventMarker(marker) } }, if (openSlidePanelIfNeeded) 500L else 1L)
            }
        }
    }

    /**
     * Collapses only a fully opened panel, to Opened, by setting initialState. It returns whether
     * it did so, which showEventOnMap uses to choose its delay.
     */
    private fun openSlidePanelIfNeeded(): Boolean {
        val slidingState = view?.findViewById<SlidingUpLayout>(R.id.slidingUpLayout)?.state
        if (slidingState == SlidingUpLayout.State.FullyOpened) {
            view!!.findViewById<SlidingUpLayout>(R.id.slidingUpLayout).initialState = SlidingUpLayout.State.Opened
            return true
        }
        return false
    }

    /**
     * Saves the tab and panel ordinal for the next view state, defaulting to 1 without a view, and
     * clears the event marker before the default back handling.
     */
    override fun handleBack(): Boolean {
        var openState = view?.findViewById<SlidingUpLayout>(R.id.slidingUpLayout)?.state?.ordinal ?: 1
        presenter.setUnitInfoTab(currentTab, openState)
        currentEventMarker?.let {
            unitMapController.removeEventMarker(it)
            currentEventMarker = null
        }
        return super.handleBack()
    }


}
