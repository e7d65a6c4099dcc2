/*
 * Handles the result of the notification permission check: it switches the attached view between
 * editing enabled and disabled, then starts geofence and resource-measure loads through the
 * presenter's use cases.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings

internal class AclLoadedHandler(
    private val presenter: NotificationSettingsPresenter
) : (Boolean) -> Unit {
    override fun invoke(isAllowed: Boolean) {
        if (isAllowed) {
            presenter.ifViewAttached(NotificationEditingEnabled())
        } else {
            presenter.ifViewAttached(NotificationEditingDisabled())
        }
        // Geofences load whatever the permission result was.
        presenter.getGeofences.execute { result ->
            result.either(
                { presenter.ifViewAttached(GeofenceLoadFailure()) },
                { geofences -> presenter.ifViewAttached(ShowGeofences(geofences)) }
            )
        }
        presenter.getResourceMeasure.execute(ResourceMeasureLoaded(presenter))
    }
}
