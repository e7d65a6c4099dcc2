/*
 * Holds the view actions and result handlers used by NotificationSettingsPresenter. Each callback
 * receives an Either from a use case and turns it into view calls, a new presenter request, or
 * both, so the screen follows the server's replies. Callbacks reach the view only through
 * ifViewAttached. A reply that arrives with no view attached therefore changes nothing on screen,
 * while any follow-up template reload still runs.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.Geofence
import com.jalberix.wialon.domain.entities.NotificationTemplate
import com.jalberix.wialon.domain.interactor.notifications.CheckPushes
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

/**
 * Shortens the settings view type for the actions below.
 */
private typealias View = NotificationSettingsContract.ContractView

/**
 * The presenter's own ifViewAttached is protected; the callbacks of this package reach the view
 * through this one.
 */
internal fun <V : MvpView> MvpBasePresenter<V>.ifViewAttached(action: MvpBasePresenter.ViewAction<V>) {
    // Runs the action only when a view is attached at this moment; otherwise the action is
    // skipped, not queued.
    view?.let { action.run(it) }
}

internal class NotificationEditingEnabled : MvpBasePresenter.ViewAction<View> {
    override fun run(view: View) = view.setEditingEnabled(true)
}

internal class NotificationEditingDisabled : MvpBasePresenter.ViewAction<View> {
    override fun run(view: View) = view.setEditingEnabled(false)
}

internal class ShowGeofences(private val geofences: List<Geofence>) : MvpBasePresenter.ViewAction<View> {
    override fun run(view: View) = view.onGeofencesLoaded(geofences)
}

internal class GeofenceLoadFailure : MvpBasePresenter.ViewAction<View> {
    /**
     * A failed geofence load still gives the view a geofence list, just an empty one.
     */
    override fun run(view: View) = view.onGeofencesLoaded(emptyList())
}

internal class LoadDataCallback(private val presenter: NotificationSettingsPresenter) : (Either<Failure, Boolean>) -> Unit {
    override fun invoke(result: Either<Failure, Boolean>) {
        // A failure is passed to AclLoadedHandler as false, so it is handled the same as a reply
        // of false.
        result.either({ AclLoadedHandler(presenter)(false) }, { AclLoadedHandler(presenter)(it) })
    }
}

/**
 * Templates are listed once the measure system is known, whether or not it could be read.
 */
internal class ResourceMeasureLoaded(private val presenter: NotificationSettingsPresenter) : (Either<Failure, Int>) -> Unit {
    override fun invoke(result: Either<Failure, Int>) {
        // Only a successful reply sets the measure on the view, and the templates request follows
        // in every case.
        result.onComplete { measure -> presenter.ifViewAttached(MvpBasePresenter.ViewAction<View> { it.setResourceMeasure(measure) }) }
        presenter.getNotificationsTemplates()
    }
}

internal class GetNotificationsTemplatesCallback(private val presenter: NotificationSettingsPresenter) : (Either<Failure, List<NotificationTemplate>>) -> Unit {
    override fun invoke(result: Either<Failure, List<NotificationTemplate>>) {
        // On failure the view shows its error alert; on success it receives the templates, which
        // it sorts itself.
        result.either({ presenter.ifViewAttached(MvpBasePresenter.ViewAction<View> { it.onFailure() }) },
                { templates -> presenter.ifViewAttached(MvpBasePresenter.ViewAction<View> { it.showTemplates(templates) }) })
    }
}

internal class CreateNewTemplateCallback(private val presenter: NotificationSettingsPresenter) : (Either<Failure, Unit>) -> Unit {
    override fun invoke(result: Either<Failure, Unit>) {
        // The list reloads after both success and failure, so a created template appears and a
        // failed one leaves the list as the server has it.
        result.onError { presenter.ifViewAttached(MvpBasePresenter.ViewAction<View> { it.onFailure() }) }
        presenter.getNotificationsTemplates()
    }
}

/**
 * A failed change is reported and the list reloaded, so the switch shows the server's state again.
 */
internal class SetNotificationEnableCallback(private val presenter: NotificationSettingsPresenter) : (Either<Failure, NotificationTemplate>) -> Unit {
    override fun invoke(result: Either<Failure, NotificationTemplate>) {
        result.onError {
            presenter.ifViewAttached(MvpBasePresenter.ViewAction<View> { it.onFailure() })
            // Success needs no action, because the switch already shows the new state.
            presenter.getNotificationsTemplates()
        }
    }
}

internal object CheckPushesCallback : (Either<Failure, CheckPushes.PushesInfo>) -> Unit {
    /**
     * Replies to the push check are ignored, whether they succeed or fail.
     */
    override fun invoke(result: Either<Failure, CheckPushes.PushesInfo>) {}
}
