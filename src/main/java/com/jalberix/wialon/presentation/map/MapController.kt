/*
 * Shows a map hosted in a child router, with a searchable unit list, and serves as the view for
 * the map presenter. The embedded map controller reports clicks, long clicks and readiness back
 * here. When the map is ready, it asks the presenter to load units, and the result adds markers,
 * centers once and fills the list. A marker click opens unit info through the presenter, or pushes
 * a cluster list onto the outer router and pads the map so the cluster stays in view. The
 * needCenter flag is set by onMapReady and update(true) and cleared by onUnitsLoaded.
 */
package com.jalberix.wialon.presentation.map

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.Location
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.main.visibility.ContentVisibilityItem
import com.jalberix.wialon.presentation.map.base.BaseMapController
import com.jalberix.wialon.presentation.map.base.ClusterController
import com.jalberix.wialon.presentation.map.base.OnMapClickListener
import com.jalberix.wialon.presentation.map.base.OnMapLongClickListener
import com.jalberix.wialon.presentation.map.base.OnMapReadyListener
import com.jalberix.wialon.presentation.map.base.OnMarkerClickListener
import com.jalberix.wialon.presentation.map.base.clustering.Cluster
import com.jalberix.wialon.presentation.map.base.entities.UnitMarker
import com.jalberix.wialon.presentation.model.SimpleUnitModel
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.support.OnItemClickListener
import com.jalberix.wialon.presentation.support.dpToPx
import com.jalberix.wialon.presentation.support.views.SearchView

class MapController : BaseViewStateController<MapContract.ContractView, MapContract.Presenter, MapState>(),
    MapContract.ContractView, OnMarkerClickListener, OnMapClickListener, OnMapLongClickListener, OnMapReadyListener,
    ClusterController.ClusterListener {

    lateinit var baseMapController: BaseMapController
    private lateinit var childRouter: Router
    private lateinit var unitsAdapter: SearchUnitsOnMapAdapter

    /**
     * While true, the next onUnitsLoaded moves the camera onto the loaded markers; it starts true
     * so the first load centers.
     */
    private var needCenter = true

    override fun createPresenter(): MapContract.Presenter = component.mapPresenter

    override fun createViewState() = MapState()

    /**
     * Restoring and creating the view state both go through update(true), so either path
     * resubscribes to unit updates and recenters on the next load.
     */
    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
        update(true)
    }

    override fun onNewViewStateInstance() {
        update(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = inflater.inflate(R.layout.controller_map, container, false)
        val mapContainer = view.findViewById<FrameLayout>(R.id.mapContainer)
        // setPopsLastView(false) keeps the map root from being popped off the child router on
        // back.
        childRouter = getChildRouter(mapContainer!!).setPopsLastView(false)
        // After recreation the existing map controller is found by MAP_TAG and reused instead of
        // adding a second root.
        if (!childRouter.hasRootController()) {
            baseMapController = BaseMapController()
            childRouter.setRoot(RouterTransaction.with(baseMapController).tag(MAP_TAG))
        } else {
            baseMapController = childRouter.getControllerWithTag(MAP_TAG) as BaseMapController
        }

        childRouter.rebindIfNeeded()
        // Listeners are assigned on both branches so a reused map controller reports to this
        // instance.
        baseMapController.onMarkerClickListener = this@MapController
        baseMapController.onMapClickListener = this@MapController
        baseMapController.onMapLongClickListener = this@MapController
        baseMapController.onMapReadyListener = this@MapController

        view.findViewById<SearchView>(R.id.searchView)
            .setOnSearchQueryListener(object : SearchView.OnSearchQueryListener {
                override fun onQueryTextChanged(query: String) {
                    // unitsAdapter is assigned a few lines below; this listener only reads it once
                    // the query changes, after that assignment has run.
                    unitsAdapter.filter.filter(query)
                }
            })

        unitsAdapter = SearchUnitsOnMapAdapter(object : OnItemClickListener<ContentVisibilityItem> {
            override fun onItemClick(item: ContentVisibilityItem, v: View, position: Int) =
                presenter.goToInfoMap(item.id, item.name)
        })
        view.findViewById<RecyclerView>(R.id.unitsRecyclerView).run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(view.context)
            adapter = unitsAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Any scroll state change hides the keyboard.
                    hideKeyboard()
                }
            })
        }
        return view
    }

    override fun onDestroyView(view: View) {
        view.findViewById<RecyclerView>(R.id.unitsRecyclerView).adapter = null
        super.onDestroyView(view)
    }

    override fun handleBack(): Boolean {
        val text = view?.findViewById<SearchView>(R.id.searchView)?.text
        // Back first clears a non-empty search and consumes the event; only an empty search falls
        // through to default back handling.
        return if (!text.isNullOrEmpty()) {
            hideKeyboard()
            view?.findViewById<SearchView>(R.id.searchView)?.clear()
            true
        } else {
            super.handleBack()
        }
    }

    override fun onMapClick() {
        // Undoes the bottom padding that a cluster click may have set.
        baseMapController.setMapPadding(0, 0, 0, 0)
        baseMapController.mapEnable = true
        hideKeyboard()
        view?.findViewById<SearchView>(R.id.searchView)?.clear()
    }

    override fun onMapLongClick(lat: Double, lon: Double, z: Int) =
        presenter.onMapLongClick(lat, lon, z)

    override fun onMapReady() {
        baseMapController.mapEnable = true
        baseMapController.setMapPadding(0, 0, 0, 0)
        baseMapController.showNavButton = true
        // A poll before the map was ready could not center it; the first load on the ready map does.
        needCenter = true
        presenter.loadUnits()
    }

    override fun onLocationLoaded(location: Location) {
        // Shows latitude and longitude separated by a space.
        Toast.makeText(activity, "${location.latitude} ${location.longitude} ", Toast.LENGTH_LONG).show()
    }

    override fun onUnitsLoaded(units: List<UnitModel>) {
        // Units whose marker comes back null are dropped from the map but still reach the list, so
        // 3 units with one null marker give 2 markers and 3 list rows.
        val unitMarkers = units.map { baseMapController.createUnitMarker(it) }.filterNotNull()
        baseMapController.addUnitMarkers(unitMarkers)
        if (needCenter) {
            baseMapController.centerOnUnitMarkers(unitMarkers)
            needCenter = false
        }
        showUserList(units)
    }

    override fun onUpdateUnits(units: List<UnitModel>) {
        val unitMarkers = units.map { baseMapController.createUnitMarker(it) }.filterNotNull()
        // Updates neither recenter nor refresh the list.
        baseMapController.updateUnitMarkers(unitMarkers)
    }

    override fun showUserList(users: List<UnitModel>) {
        unitsAdapter.setUnitData(users)
        // The search shown is run again over the new units.
        unitsAdapter.filter.filter(view?.findViewById<SearchView>(R.id.searchView)?.text)
    }

    override fun update(isActive: Boolean) {
        // Activation is forwarded to the top controller of the child stack when it is a
        // BaseMvpView.
        if (!childRouter.backstack.isEmpty()) {
            val controller = childRouter.backstack.last().controller()
            (controller as? BaseMvpView)?.update(isActive)
        }
        // Only an active update with an attached activity resets centering, clears the search and
        // resubscribes. Inactive updates do nothing more here.
        if (activity != null) {
            if (isActive) {
                needCenter = true
                view?.findViewById<SearchView>(R.id.searchView)?.clear()
                presenter.subscriberUnitUpdate()
            }
        }
    }

    override fun onMarkerClick(data: Any?) {
        if (view?.findViewById<SearchView>(R.id.searchView)?.hasFocus()!!) {
            // While the search has focus, a marker tap only dismisses the search, like a map tap.
            onMapClick()
        } else {
            when (data) {
                is Cluster<*> -> {
                    val clusterModels = data.items.map {
                        SimpleUnitModel(id = it.id.toLong(), name = it.name, iconUrl = it.iconUrl)
                    }
                    // Taking dpToPx as 1:1 with a 1000 px view, maxMapHeight is 740 and
                    // recyclerSize is 14.8 rows of 50. For 3 items, padding is 740 − (11.8·50 −
                    // 30) = 180. With 15 or more items, padding stays 740.
                    val maxMapHeight = view!!.height - dpToPx(260f)
                    val recyclerSize = maxMapHeight.toFloat() / dpToPx(50f)
                    // Shrink the bottom padding when the cluster list is shorter than the available space
                    val padding = if (recyclerSize > data.items.size) {
                        maxMapHeight - ((recyclerSize - data.items.size) * dpToPx(50f) - dpToPx(30f)).toInt()
                    } else maxMapHeight
                    baseMapController.setMapPadding(0, 0, 0, padding)
                    baseMapController.centerOnUnitMarker(data.items[0], false)
                    // The cluster list goes onto the outer router, not the map's child router,
                    // with its items sorted by name.
                    router.pushController(
                        RouterTransaction.with(
                            ClusterController(
                                clusters = clusterModels.sortedWith(Comparator { first, second ->
                                    compareValues(first.name, second.name)
                                }).toTypedArray(),
                                clusterListener = this
                            )
                        )
                            .pushChangeHandler(FadeChangeHandler(false))
                            .popChangeHandler(FadeChangeHandler(true))
                    )
                }
                is UnitMarker -> presenter.goToInfoMap(data.id, data.name)
            }
        }
    }

    override fun unitSelected(unitId: Long?, unitName: String) {
        // Padding is reset even for a null unitId, but only a non-null id opens unit info.
        baseMapController.setMapPadding(0, 0, 0, 0)
        unitId?.let {
            presenter.goToInfoMap(it, unitName)
        }
    }

    companion object {
        /**
         * Tag used to find the map controller in the child router after recreation.
         */
        private val MAP_TAG = "MAP"
    }
}
