/*
 * Presenter for the template edit screen: it loads geofences and sends update or delete requests
 * for the edited model. After a successful update or delete, it navigates back and then tells the
 * view, if one is attached.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit

import com.jalberix.wialon.domain.interactor.geofence.GetGeofences
import com.jalberix.wialon.domain.interactor.notifications.DeleteNotification
import com.jalberix.wialon.domain.interactor.notifications.UpdateNotification
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.notifications.NotificationsTemplatesItemModel
import com.jalberix.wialon.presentation.notifications.toDomain
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class NotificationEditPresenter @Inject constructor(
        private val deleteNotification: DeleteNotification,
        private val updateNotification: UpdateNotification,
        private val getGeofences: GetGeofences,
        private val navigator: AppNavigator
) : MvpBasePresenter<NotificationEditContract.ContractView>(), NotificationEditContract.Presenter {

    override fun loadGeofences() {
        // Only a successful load reaches the view; a failure leaves the view's geofences as they
        // were.
        getGeofences.execute { result ->
            result.onComplete { geofences -> ifViewAttached { it.onGeofencesLoaded(geofences) } }
        }
    }

    override fun update(notificationsTemplatesItemModel: NotificationsTemplatesItemModel) {
        // Converts the model to the domain entity, which drops the measure system and the item
        // check marks.
        updateNotification.params(notificationsTemplatesItemModel.toDomain()).execute { result ->
            result.onComplete {
                // Navigates back even when no view is attached; in that case the view callback is
                // skipped.
                navigator.onBackPressed()
                ifViewAttached { it.notificationUpdated() }
            }
        }
    }

    override fun delete(notificationsTemplatesItemModel: NotificationsTemplatesItemModel) {
        deleteNotification.params(notificationsTemplatesItemModel.toDomain()).execute { result ->
            result.onComplete {
                navigator.onBackPressed()
                ifViewAttached { it.notificationDeleted() }
            }
        }
    }
}
