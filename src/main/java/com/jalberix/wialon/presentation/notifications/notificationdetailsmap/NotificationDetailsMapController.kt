/*
 * Shows a notification together with where it happened. The header fields and the address come
 * from the argument bundle. A child BaseMapController placed in mapContainer draws a marker at the
 * stored latitude and longitude. The map reports that it is ready through onMapReady, which adds
 * the marker and centres on it, and the navigation button passes the same coordinates to the
 * presenter.
 */
package com.jalberix.wialon.presentation.notifications.notificationdetailsmap

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bluelinelabs.conductor.RouterTransaction
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.Point
import com.jalberix.wialon.domain.entities.UnitEvent
import com.jalberix.wialon.presentation.BaseController
import com.jalberix.wialon.presentation.map.base.BaseMapController
import com.jalberix.wialon.presentation.map.base.OnMapReadyListener
import com.jalberix.wialon.presentation.map.base.entities.EventType
import com.jalberix.wialon.presentation.support._inflate
import kotlinx.android.synthetic.main.controller_notification_details_map.view.*

class NotificationDetailsMapController(args: Bundle) :
        BaseController<NotificationDetailsMapContract.ContractView, NotificationDetailsMapContract.Presenter>(args),
        NotificationDetailsMapContract.ContractView, OnMapReadyListener {

    // Every value goes into the args bundle so the screen can be rebuilt from it; formattedTime
    // may be null.
    constructor(unitId: Long, unitName: String, lat: Double, lon: Double, notificationName: String, text: String,
                formattedTime: String?, iconUrl: String) : this(Bundle().apply {
        putLong(KEY_UNIT_ID, unitId)
        putString(KEY_UNIT_NAME, unitName)
        putDouble(KEY_LAT, lat)
        putDouble(KEY_LON, lon)
        putString(KEY_NOTIFICATION_NAME, notificationName)
        putString(KEY_TEXT, text)
        putString(KEY_TIME, formattedTime)
        putString(KEY_ICON_URL, iconUrl)
    })

    // Read from args on each access, so a missing key yields 0.0.
    private val lat get() = args.getDouble(KEY_LAT)
    private val lon get() = args.getDouble(KEY_LON)
    private var mapController: BaseMapController? = null

    override fun createPresenter(): NotificationDetailsMapContract.Presenter = component.getNotificationDetailsMapPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = container._inflate(R.layout.controller_notification_details_map)
        view.toolbar.title = args.getString(KEY_NOTIFICATION_NAME)
        view.toolbar.setNavigationOnClickListener {
            presenter.onBackPressed()
            activity?.onBackPressed()
        }
        view.unitIconImageView.setIconUrl(args.getString(KEY_ICON_URL))
        view.unitNameTextView.text = args.getString(KEY_UNIT_NAME)
        view.timeTextView.text = args.getString(KEY_TIME)
        view.messageTextView.text = args.getString(KEY_TEXT)
        view.addressTextView.setPosition(lat, lon)
        view.navigationButton.setOnClickListener { presenter.openNavigateApp(lat, lon) }

        // setPopsLastView(false) keeps the map as the router's root instead of letting it be
        // popped.
        val mapRouter = getChildRouter(view.mapContainer).setPopsLastView(false)
        // The map controller is created only the first time; when the view is rebuilt, the
        // existing root is reused.
        if (!mapRouter.hasRootController()) {
            mapRouter.setRoot(RouterTransaction.with(BaseMapController()).tag(MAP_TAG))
        }
        mapRouter.rebindIfNeeded()
        // The tag lookup finds the root set above, and the listener is set again on each view
        // creation so that onMapReady reaches this controller.
        mapController = (mapRouter.getControllerWithTag(MAP_TAG) as BaseMapController).also {
            it.onMapReadyListener = this
        }
        return view
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Asks the map to refresh each time this screen attaches.
        mapController?.update(true)
    }

    override fun onMapReady() {
        // Builds an event of the NOTIFICATION type whose start point is the stored coordinate; it
        // is used only to place the marker.
        val event = UnitEvent(type = EventType.NOTIFICATION.value, state = EventType.NOTIFICATION.value,
                from = Point(null, lat, lon))
        // If no marker can be created, nothing is added or centred.
        mapController?.createEventMarker(event)?.let {
            mapController?.addEventMarker(it)
            mapController?.centerOnEventMarker(it)
        }
    }

    companion object {
        private const val MAP_TAG = "NotificationMapController"
        const val KEY_UNIT_ID = "unitId"
        const val KEY_UNIT_NAME = "unitName"
        const val KEY_LAT = "lat"
        const val KEY_LON = "lon"
        const val KEY_NOTIFICATION_NAME = "notificationName"
        const val KEY_TEXT = "text"
        const val KEY_TIME = "formattedTime"
        const val KEY_ICON_URL = "iconUrl"
    }
}
