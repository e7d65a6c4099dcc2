/*
 * Presenter for the notification settings screen, turning view requests into domain use-case calls
 * whose results come back through callback objects that hold this presenter. loadData registers
 * for template-change and access-update events, then runs the notification permission check; those
 * events re-run template loading or loadData. Subscription ids are kept until detachView, which
 * drops both so a later loadData can register again.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings

import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.CanCrudNotification
import com.jalberix.wialon.domain.interactor.GetResourceMeasure
import com.jalberix.wialon.domain.interactor.geofence.GetGeofences
import com.jalberix.wialon.domain.interactor.notifications.CheckPushes
import com.jalberix.wialon.domain.interactor.notifications.CreateNotification
import com.jalberix.wialon.domain.interactor.notifications.EnableNotification
import com.jalberix.wialon.domain.interactor.notifications.GetNotificationsTemplates
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.notifications.NotificationsTemplatesItemModel
import com.jalberix.wialon.presentation.notifications.toDomain
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class NotificationSettingsPresenter @Inject constructor(
    private val getNotificationsTemplates: GetNotificationsTemplates,
    private val enableNotification: EnableNotification,
    private val createNotification: CreateNotification,
    internal val getGeofences: GetGeofences,
    private val navigator: AppNavigator,
    private val checkPushes: CheckPushes,
    private val canCrudNotification: CanCrudNotification,
    internal val getResourceMeasure: GetResourceMeasure,
    private val subscriber: EventSubscriber
) : MvpBasePresenter<NotificationSettingsContract.ContractView>(), NotificationSettingsContract.Presenter {

    /**
     * Id returned by the event subscriber; empty means no subscription is currently held.
     */
    private var subscriberTemplatesUpdate = ""
    private var subscriberAclUpdate = ""

    override fun detachView() {
        super.detachView()
        // Unsubscribing and clearing the ids stops event callbacks from reaching this presenter
        // once the view leaves, and lets the next loadData subscribe again.
        subscriber.unsubscribe(subscriberTemplatesUpdate)
        subscriberTemplatesUpdate = ""
        subscriber.unsubscribe(subscriberAclUpdate)
        subscriberAclUpdate = ""
    }

    fun subscribeTemplatesUpdate() {
        // Skipped while a subscription is held, so repeated calls register only once.
        if (subscriberTemplatesUpdate.isEmpty()) {
            subscriberTemplatesUpdate = subscriber.subscribe(
                Event.NOTIFICATION_TEMPLATES_CHANGED,
                { getNotificationsTemplates() }
            )
        }
    }

    fun subscribeAclUpdate() {
        // The subscription below makes every access update call loadData, which calls here again;
        // the empty check stops each run from adding another subscription.
        if (subscriberAclUpdate.isEmpty()) {
            subscriberAclUpdate = subscriber.subscribe(
                Event.RESOURCE_ACCESS_UPDATE,
                { loadData() }
            )
        }
    }

    override fun createNewTemplate(notificationsTemplatesItemModel: NotificationsTemplatesItemModel) {
        createNotification
            .params(notificationsTemplatesItemModel.toDomain())
            .execute(CreateNewTemplateCallback(this))
    }

    override fun setNotificationEnable(
        template: NotificationsTemplatesItemModel, checked: Boolean
    ) {
        enableNotification
            .params(template.toDomain(), checked)
            .execute(SetNotificationEnableCallback(this))
    }

    override fun showEditScreen(template: NotificationsTemplatesItemModel) =
        navigator.showNotificationEditScreen(template)

    override fun loadData() {
        subscribeAclUpdate()
        subscribeTemplatesUpdate()
        // Because subscribing happens first, a repeated loadData finds both ids set and only
        // re-runs this check, whose result goes to LoadDataCallback.
        canCrudNotification.execute(LoadDataCallback(this))
    }

    override fun getNotificationsTemplates() {
        getNotificationsTemplates.execute(GetNotificationsTemplatesCallback(this))
    }

    override fun checkPushes(
        currentAppName: String,
        currentAppId: String,
        currentDevice: String
    ) {
        // CheckPushesCallback is passed as a single object rather than built per call, so it holds
        // no reference to this presenter.
        checkPushes.params(currentAppName, currentAppId, currentDevice)
            .execute(CheckPushesCallback)
    }
}
