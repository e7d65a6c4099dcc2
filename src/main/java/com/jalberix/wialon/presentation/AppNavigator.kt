/*
 * Wraps a single Conductor Router and turns app-level navigation requests into router
 * transactions. Login and main flows set a new root, and other screens are pushed with fade or
 * horizontal animations. initRouters must run before any other method because the router is
 * lateinit. startApp puts a splash screen on an empty stack and registers a listener that tells
 * each BaseMvpView coming into view whether to refresh. needUpdate is shared state: showUnitInfo
 * writes it, and the listener reads and resets it when leaving UnitController for RootController.
 */
package com.jalberix.wialon.presentation

import android.view.ViewGroup
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.jalberix.wialon.BuildConfig
import com.jalberix.wialon.presentation.commands.CommandController
import com.jalberix.wialon.presentation.login.CommonLoginController
import com.jalberix.wialon.presentation.login.HelpController
import com.jalberix.wialon.presentation.login.SingleLoginController
import com.jalberix.wialon.presentation.login.SplashController
import com.jalberix.wialon.presentation.login.account.AccountsListController
import com.jalberix.wialon.presentation.main.ShareLocationController
import com.jalberix.wialon.presentation.main.units.UnitController
import com.jalberix.wialon.presentation.main.visibility.ContentVisibilityController
import com.jalberix.wialon.presentation.notifications.NotificationsTemplatesItemModel
import com.jalberix.wialon.presentation.notifications.notificationdetails.NotificationDetailsController
import com.jalberix.wialon.presentation.notifications.notificationdetailsmap.NotificationDetailsMapController
import com.jalberix.wialon.presentation.notifications.notificationsettings.NotificationSettingsController
import com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit.NotificationEditController
import com.jalberix.wialon.presentation.reports.ReportViewerController
import com.jalberix.wialon.presentation.root.RootController
import com.jalberix.wialon.presentation.settings.infomessages.InfoMessagesController
import com.jalberix.wialon.presentation.settings.infomessages.infomessagedetails.InfoMessageDetailsController
import com.jalberix.wialon.presentation.support.hideSoftKeyboard
import com.jalberix.wialon.presentation.tutorial.BetaSplashController
import com.jalberix.wialon.presentation.tutorial.HowToUseController
import com.jalberix.wialon.presentation.whatsnew.WhatsNewController

class AppNavigator {

    /**
     * Set only by initRouters; any method called before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var router: Router

    /**
     * One-shot flag for the next UnitController-to-RootController change; it defaults to true and
     * the listener puts it back to true after using a false value.
     */
    var needUpdate = true
    var fromController: Class<*>? = null
    var currentController: Controller? = null

    fun initRouters(router: Router) {
        this.router = router
    }

    fun startApp() {
        // The splash root is added only when the stack is empty, so a backstack the router already
        // holds (for example after recreation) is kept instead of being replaced.
        if (!router.hasRootController()) {
            router.setRoot(RouterTransaction.with(SplashController()))
        }

        // The listener runs for pushes, pops and root replacements alike, so it covers every
        // transition made through this router.
        router.addChangeListener(object : ControllerChangeHandler.ControllerChangeListener {

            override fun onChangeStarted(to: Controller?, from: Controller?, isPush: Boolean, container: ViewGroup, handler: ControllerChangeHandler) {}

            // Every BaseMvpView is told update(true), except a RootController reached from a
            // UnitController, which gets needUpdate. For example, showUnitInfo(5, "Truck",
            // isNeedUpdateOnBack = false) sets needUpdate to false. Going back then calls
            // update(false) on the root and resets the flag, so the return after that refreshes
            // again.
            override fun onChangeCompleted(to: Controller?, from: Controller?, isPush: Boolean, container: ViewGroup, handler: ControllerChangeHandler) {
                if (to is BaseMvpView) {
                    if (from !is UnitController) {
                        to.update(true)
                    } else if (to is RootController) {
                        to.update(needUpdate)
                        // The reset comes after update, so a false value affects only one return
                        // to the root.
                        if (!needUpdate) {
                            needUpdate = true
                        }
                    } else {
                        to.update(true)
                    }
                }
            }
        })
    }

    /**
     * The keyboard is hidden before the overlay appears. FadeChangeHandler(false) on push keeps
     * the screen beneath attached under the visibility panel.
     */
    fun changeVisibility(controllerTag: String, unitTab: Boolean) {
        hideSoftKeyboard(router.activity)
        router.pushController(RouterTransaction
                .with(ContentVisibilityController(unitTab))
                .popChangeHandler(FadeChangeHandler(true))
                .pushChangeHandler(FadeChangeHandler(false))
        )
    }

    fun showInfoMessages() {
        router.pushController(RouterTransaction
                .with(InfoMessagesController())
                .popChangeHandler(HorizontalChangeHandler(true))
                .pushChangeHandler(HorizontalChangeHandler(false))
        )
    }

    fun showWhatsNew() {
        router.pushController(RouterTransaction
                .with(WhatsNewController())
                .popChangeHandler(HorizontalChangeHandler(true))
                .pushChangeHandler(HorizontalChangeHandler(false))
        )
    }

    /**
     * The title, message and time are passed straight into the details screen's constructor.
     */
    fun showInfoMessageDetails(title: String, message: String, time: Long) {
        router.pushController(RouterTransaction
                .with(InfoMessageDetailsController(title, message, time))
                .popChangeHandler(HorizontalChangeHandler(true))
                .pushChangeHandler(HorizontalChangeHandler(false))
        )
    }

    /**
     * needUpdate is stored before the push, so the listener sees it when the user later returns
     * from this unit screen to the root.
     */
    fun showUnitInfo(unitId: Long, unitName: String, isNeedUpdateOnBack: Boolean = true, isFromMap: Boolean = false) {
        needUpdate = isNeedUpdateOnBack
        hideSoftKeyboard(router.activity)
        // "IsFromMap" is written into the controller's args bundle. Both handlers use false, so
        // the view underneath is not removed during the fade.
        router.pushController(RouterTransaction
                .with(UnitController(unitId, unitName).apply { args.putBoolean("IsFromMap", isFromMap) })
                .popChangeHandler(FadeChangeHandler(false))
                .pushChangeHandler(FadeChangeHandler(false))
        )
    }

    /**
     * With the tutorial, HowToUseController is pushed on top of the current stack and nothing is
     * replaced. Otherwise the whole backstack is replaced by a RootController tagged with
     * RootController.TAG, so it can be looked up by that tag.
     */
    fun goToRoot(showTutorial: Boolean = false) {
        // Tutorial screens are shown only in the main client build
        if (showTutorial && BuildConfig.APPLICATION_ID == "com.jalberix.wialon_client_new") {
            router.pushController(RouterTransaction
                    .with(HowToUseController())
                    .popChangeHandler(HorizontalChangeHandler(true))
                    .pushChangeHandler(HorizontalChangeHandler(false))
            )
        } else {
            router.setRoot(RouterTransaction
                    .with(RootController())
                    .tag(RootController.TAG)
            )
        }
    }

    fun goToSingleLogin(showTutorial: Boolean = false) {
        // The root is replaced first so that the tutorial pushed next sits on top of the login
        // screen, and popping the tutorial reveals the login.
        router.setRoot(RouterTransaction.with(SingleLoginController()))

        if (showTutorial && BuildConfig.APPLICATION_ID == "com.jalberix.wialon_client_new") {
            router.pushController(RouterTransaction
                    .with(BetaSplashController())
                    .popChangeHandler(HorizontalChangeHandler(true))
                    .pushChangeHandler(HorizontalChangeHandler(false))
            )
        }
    }

    fun goToAccountsList(showTutorial: Boolean = false) {
        val backstack = router.backstack

        // The stack is reset only when the bottom controller is not already a
        // CommonLoginController. For example, a stack of [CommonLoginController, HelpController]
        // is left unchanged, and in that case no tutorial is shown even if showTutorial is true.
        if (backstack.isEmpty() ||
                backstack.first().controller() !is CommonLoginController) {
            router.setRoot(RouterTransaction.with(
                    CommonLoginController(AccountsListController.Companion.StateList.LIST)))

            if (showTutorial && BuildConfig.APPLICATION_ID == "com.jalberix.wialon_client_new") {
                router.pushController(RouterTransaction
                        .with(BetaSplashController())
                        .popChangeHandler(HorizontalChangeHandler(true))
                        .pushChangeHandler(HorizontalChangeHandler(false))
                )
            }
        }
    }

    /**
     * Unlike goToAccountsList, this always replaces the root, even when a login screen is already
     * at the bottom.
     */
    fun goToAccountsListActiveLogin() {
        router.setRoot(RouterTransaction.with(
                CommonLoginController(AccountsListController.Companion.StateList.ACTIVE_LOGIN)))
    }

    /**
     * Several unit ids can be passed, so one command screen may target many units.
     */
    fun showCommand(unitIds: LongArray, commandName: String) {
        router.pushController(RouterTransaction
                .with(CommandController(unitIds, commandName))
                .popChangeHandler(FadeChangeHandler(true))
                .pushChangeHandler(FadeChangeHandler(false))
        )
    }

    /**
     * Only the keyboard is hidden here; this method does not pop anything from the router.
     */
    fun onBackPressed() {
        hideSoftKeyboard(router.activity)
    }

    fun shareLocation(unitsIds: LongArray) {
        router.pushController(RouterTransaction
                .with(ShareLocationController(unitsIds))
                .popChangeHandler(FadeChangeHandler(true))
                .pushChangeHandler(FadeChangeHandler(false))
        )
    }

    fun showReport(filePath: String) {
        router.pushController(RouterTransaction.with(ReportViewerController(filePath))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    /**
     * The tag lets other code find this screen in the backstack by name instead of keeping a
     * reference to it.
     */
    fun showNotificationSettings() {
        router.pushController(RouterTransaction.with(NotificationSettingsController())
                .tag("NotificationSettingsController")
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    /**
     * The template model is handed to the edit screen's constructor, and the screen carries its
     * own tag like the settings screen.
     */
    fun showNotificationEditScreen(notificationsTemplatesItemModel: NotificationsTemplatesItemModel) {
        router.pushController(RouterTransaction.with(NotificationEditController(notificationsTemplatesItemModel))
                .tag("NotificationEditController")
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    /**
     * Coordinates and texts are passed straight to the map screen; formattedTime may be null.
     */
    fun showNotificationDetailsMap(unitId: Long, unitName: String, lat: Double, lon: Double,
                                   notificationName: String, text: String, formattedTime: String?, iconUrl: String) {
        router.pushController(RouterTransaction.with(NotificationDetailsMapController(unitId, unitName, lat,
                lon, notificationName, text, formattedTime, iconUrl))
                .popChangeHandler(FadeChangeHandler(true))
                .pushChangeHandler(FadeChangeHandler(false))
        )
    }

    fun showNotificationDetails(unitId: Long, unitName: String, notificationName: String, text: String, formattedTime: String?, iconUrl: String) {
        // The details screen is built from the unit name and notification texts only.
        router.pushController(RouterTransaction.with(NotificationDetailsController(unitName, notificationName,
                text, formattedTime, iconUrl))
                .popChangeHandler(FadeChangeHandler(true))
                .pushChangeHandler(FadeChangeHandler(false))
        )
    }

    fun goToHelpView() {
        // No change handlers are set, so the router's default transition applies.
        router.pushController(RouterTransaction.with(HelpController()))
    }

    /**
     * This pushes onto the existing stack rather than replacing the root, so back returns to the
     * previous screen. isActiveLogin chooses ACTIVE_LOGIN instead of LIST.
     */
    fun goToLoginScreen(isActiveLogin: Boolean = false) {
       router.pushController(RouterTransaction.with(CommonLoginController(
               if (isActiveLogin) AccountsListController.Companion.StateList.ACTIVE_LOGIN
               else AccountsListController.Companion.StateList.LIST)))
    }
}
