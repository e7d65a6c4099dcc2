/*
 * Declares the per-activity Dagger subgraph, built through its nested Builder from ActivityModule
 * and NavigatorModule on top of the parent graph that hands out that builder. Callers pull
 * presenters, the navigator and other objects through the provision methods and properties. The
 * inject overloads fill the injectable members of objects created elsewhere, such as the activity,
 * a push service, controllers and views. Each build() call makes a new component, so objects
 * scoped to it are shared only among callers holding that same instance.
 */
package com.jalberix.wialon.di.component

import com.jalberix.wialon.di.ActivityContext
import com.jalberix.wialon.di.module.ActivityModule
import com.jalberix.wialon.di.module.NavigatorModule
import com.jalberix.wialon.fcm.PushService
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.MainPresenter
import com.jalberix.wialon.presentation.commands.CommandPresenter
import com.jalberix.wialon.presentation.commands.CommandsListPresenter
import com.jalberix.wialon.presentation.login.CommonLoginPresenter
import com.jalberix.wialon.presentation.login.SingleLoginController
import com.jalberix.wialon.presentation.login.SingleLoginPresenter
import com.jalberix.wialon.presentation.login.SplashPresenter
import com.jalberix.wialon.presentation.login.account.AccountsListPresenter
import com.jalberix.wialon.presentation.main.MainContentPresenter
import com.jalberix.wialon.presentation.main.ShareLocationPresenter
import com.jalberix.wialon.presentation.main.groups.GroupsPresenter
import com.jalberix.wialon.presentation.main.units.UnitPresenter
import com.jalberix.wialon.presentation.main.units.UnitView
import com.jalberix.wialon.presentation.main.units.UnitsListPresenter
import com.jalberix.wialon.presentation.main.units.history.UnitHistoryPresenter
import com.jalberix.wialon.presentation.main.units.info.UnitInfoController
import com.jalberix.wialon.presentation.main.units.info.UnitInfoPresenter
import com.jalberix.wialon.presentation.main.visibility.ContentVisibilityController
import com.jalberix.wialon.presentation.map.MapPresenter
import com.jalberix.wialon.presentation.map.base.BaseMapPresenter
import com.jalberix.wialon.presentation.notifications.NotificationPresenter
import com.jalberix.wialon.presentation.notifications.notificationdetails.NotificationDetailsPresenter
import com.jalberix.wialon.presentation.notifications.notificationdetailsmap.NotificationDetailsMapPresenter
import com.jalberix.wialon.presentation.notifications.notificationsettings.NotificationSettingsPresenter
import com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit.NotificationEditPresenter
import com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit.NotificationsTriggerTypePresenter
import com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit.SelectUnitsPresenter
import com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit.TriggerTypeGeofencePresenter
import com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit.TriggerTypeParamInMessagePresenter
import com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit.TriggerTypeSettingsPresenter
import com.jalberix.wialon.presentation.reports.ItemsPresenter
import com.jalberix.wialon.presentation.reports.ReportViewerPresenter
import com.jalberix.wialon.presentation.reports.ReportsPresenter
import com.jalberix.wialon.presentation.reports.TemplatesPresenter
import com.jalberix.wialon.presentation.root.RootPresenter
import com.jalberix.wialon.presentation.settings.SettingsPresenter
import com.jalberix.wialon.presentation.settings.activescreensettings.ActiveScreenSettingsPresenter
import com.jalberix.wialon.presentation.settings.infomessages.InfoMessagesPresenter
import com.jalberix.wialon.presentation.settings.infomessages.infomessagedetails.InfoMessageDetailsPresenter
import com.jalberix.wialon.presentation.settings.logout.LogoutPresenter
import com.jalberix.wialon.presentation.settings.navigationmenusettings.NavigationMenuSettingsPresenter
import com.jalberix.wialon.presentation.settings.ringtones.RingtoneListPresenter
import com.jalberix.wialon.presentation.support.views.AddressTextView
import com.jalberix.wialon.presentation.whatsnew.WhatsNewPresenter
import dagger.Subcomponent

@ActivityContext
@Subcomponent(
    modules = [
        ActivityModule::class,
        NavigatorModule::class
    ]
)
/**
 * Both fun getters and val properties are provision methods; Dagger implements each by resolving
 * the return type in the graph, so the method name plays no part and only the type and any
 * qualifier pick the binding.
 */
interface ActivityComponent {

    /**
     * For example, calling commandsPresenter() twice yields two CommandPresenter objects unless
     * that class or its binding carries a scope.
     */
    fun commandsPresenter(): CommandPresenter

    fun navigationMenuSettingsPresenter(): NavigationMenuSettingsPresenter

    /**
     * Members injection fills only the injectable fields and methods of MainActivity and its
     * supertypes, not ones declared in a subclass, because Dagger works from the parameter's
     * declared type; it has to run before the activity reads those members.
     */
    fun inject(activity: MainActivity)

    /**
     * Kotlin compiles this to getLoginPresenter(), which Dagger treats as an ordinary provision
     * method.
     */
    val loginPresenter: SingleLoginPresenter

    fun getMainContentPresenter(): MainContentPresenter

    fun getUnitPresenter(): UnitPresenter

    fun unitsListPresenter(): UnitsListPresenter

    fun groupsPresenter(): GroupsPresenter

    val mapPresenter: MapPresenter

    fun baseMapPresenter(): BaseMapPresenter

    fun getUnitInfoPresenter(): UnitInfoPresenter

    val mainPresenter: MainPresenter

    fun splashPresenter(): SplashPresenter

    fun appNavigator(): AppNavigator

    fun accountsListPresenter(): AccountsListPresenter

    fun unitHistoryPresenter(): UnitHistoryPresenter

    fun getReportsPresenter(): ReportsPresenter

    fun logoutPresenter(): LogoutPresenter

    val shareLocationPresenter: ShareLocationPresenter

    /**
     * Overloads are chosen by the argument's static type at compile time, so an object typed as a
     * supertype without its own overload will not compile against these methods.
     */
    fun inject(pushService: PushService)

    fun inject(controller: SingleLoginController)

    fun inject(view: UnitView)

    fun inject(controller: UnitInfoController)

    fun commonLoginPresenter(): CommonLoginPresenter

    fun getCommandsListPresenter(): CommandsListPresenter

    fun settingsPresenter(): SettingsPresenter
    val notificationPresenter: NotificationPresenter
    fun getNotificationDetailsPresenter(): NotificationDetailsPresenter
    fun getNotificationDetailsMapPresenter(): NotificationDetailsMapPresenter
    fun getNotificationSettingsPresenter(): NotificationSettingsPresenter
    fun getNotificationEditPresenter(): NotificationEditPresenter
    val selectUnitsPresenter: SelectUnitsPresenter
    fun getNotificationsTriggerTypePresenter(): NotificationsTriggerTypePresenter
    fun getTriggerTypeSettingsPresenter(): TriggerTypeSettingsPresenter
    fun getTriggerTypeGeofencePresenter(): TriggerTypeGeofencePresenter
    fun getTriggerTypeMessageInParamPresenter(): TriggerTypeParamInMessagePresenter
    /**
     * Injecting the same controller again overwrites its members with new or scoped instances from
     * this component.
     */
    fun inject(controller: ContentVisibilityController)
    val templatesPresenter: TemplatesPresenter
    val itemsPresenter: ItemsPresenter
    fun getReportViewerPresenter(): ReportViewerPresenter
    fun getActiveScreenSettingsPresenter(): ActiveScreenSettingsPresenter
    fun getRootPresenter(): RootPresenter
    fun infoMessagesPresenter(): InfoMessagesPresenter
    fun infoMessageDetailsPresenter(): InfoMessageDetailsPresenter

    fun getWhatsNewPresenter(): WhatsNewPresenter

    fun getRingtoneListPresenter(): RingtoneListPresenter

    fun inject(view: AddressTextView)

    /**
     * Generated builder returned by the parent's createActivityComponent(); its setters may be
     * called in any order before build().
     */
    @Subcomponent.Builder
    interface Builder {

        // Each setter returns the same Builder for chaining; calling one twice keeps the last
        // module passed.
        fun navigatorModule(navigatorModule: NavigatorModule): Builder

        fun activityModule(activityModule: ActivityModule): Builder

        // Dagger throws IllegalStateException here if a module it cannot construct by itself was
        // never set; modules it can instantiate are created when omitted.
        fun build(): ActivityComponent
    }
}
