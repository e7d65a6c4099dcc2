/*
 * Hosts the root screen: a bottom navigation bar whose units, reports and map tabs replace the
 * root of a child router, plus a slide-up additional menu, opened by the more tab, that leads to
 * settings or notifications. When a tab is left, its child router state is saved into a
 * SparseArray keyed by the tab's item id, and it is restored on return, so each tab keeps its
 * stack; the array is also written to and read from the controller's instance state.
 * currentSelectedItemId records which tab or menu section is showing, and isAdditionalMenuUp
 * records whether the menu is raised. The presenter drives badges, message dialogs and push
 * prompts through the ContractView methods, and on attach the controller starts regular event
 * updates and the push check.
 */
package com.jalberix.wialon.presentation.root

import android.app.Activity
import android.os.Bundle
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jalberix.wialon.App
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.UserMessage
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.main.MainContentController
import com.jalberix.wialon.presentation.map.MapController
import com.jalberix.wialon.presentation.notifications.NotificationsController
import com.jalberix.wialon.presentation.reports.ReportsController
import com.jalberix.wialon.presentation.settings.SettingsController
import com.jalberix.wialon.presentation.support.deviceNameForNotification
import com.jalberix.wialon.presentation.support.hideSoftKeyboard
import com.jalberix.wialon.presentation.support.setVisibilityGone
import com.jalberix.wialon.presentation.support.setVisibilityVisible
import com.jalberix.wialon.presentation.support.showMultipleMessagesDialog
import com.jalberix.wialon.presentation.support.showOkDialog
import com.jalberix.wialon.presentation.support.showYesNoDialog
import com.jalberix.wialon.presentation.support._inflate

private const val ROUTER_STATES_KEY = "STATE"

class RootController : BaseViewStateController<RootContract.ContractView, RootContract.Presenter, RootState>(),
	RootContract.ContractView, BaseMvpView {

	/**
	 * Bound to the frameLayout container in onCreateView; as a lateinit property, any use before
	 * that throws.
	 */
	private lateinit var childRouter: Router
	private var isAdditionalMenuUp: Boolean = false
	/**
	 * Saved child-router bundles keyed by the item id of the tab they belong to. When it is empty,
	 * onCreateView builds a fresh units root; otherwise it only rebinds.
	 */
	private var routerStates: SparseArray<Bundle> = SparseArray()

	@IdRes
	private var currentSelectedItemId: Int = -1
	override fun createViewState(): RootState = RootState()
	override fun createPresenter(): RootPresenter {
		// The presenter comes from the dependency component rather than being constructed here.
		return component.getRootPresenter()
	}

	companion object {
		const val TAG = "RootController"
	}

	override fun onNewViewStateInstance() {}

	/**
	 * Only a positive handler is passed; it runs the full push check with the app name, package
	 * name and device name.
	 */
	override fun requestEnablingNotification() {
		showYesNoDialog(
				activity,
				activity?.getString(R.string.notifications_dialog_phrase),
				null,
				onPositiveButton = {
					presenter.checkPushes(
							resources!!.getString(R.string.app_name),
							activity!!.packageName,
							deviceNameForNotification)
				}
		)
	}

	/**
	 * Yes updates the existing push registration, no registers a new one; both use the same app,
	 * package and device triple.
	 */
	override fun requestAvoidDuplication() {
		showYesNoDialog(
				activity,
				activity?.getString(R.string.remove_remote_apps_body),
				null,
				onPositiveButton = {
					presenter.updatePushes(
							resources!!.getString(R.string.app_name),
							activity!!.packageName,
							deviceNameForNotification)
				},
				onNegativeButton = {
					presenter.registerPushes(
							resources!!.getString(R.string.app_name),
							activity!!.packageName,
							deviceNameForNotification)
				}
		)
	}

	override fun onAttach(view: View) {
		super.onAttach(view)
		// Presenter hooks run in this order: the what's-new check, then regular 10 s event
		// polling, then the one-time push question.
		presenter.onViewAttached()
		activity.hideSoftKeyboard()
		presenter.startRegularAvailableEventsUpdate()
		presenter.checkEnablingPushes(resources!!.getString(R.string.app_name), activity!!.packageName, deviceNameForNotification)
		// A pending notification name from App opens the notifications screen and is then cleared,
		// so a later attach does not reopen it.
		if (!App.notificationName.isNullOrEmpty()) {
			showNotificationsScreen(App.notificationName)
			App.notificationName = null
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
		val view = container._inflate(R.layout.controller_root)

		childRouter = getChildRouter(view.findViewById<ViewGroup>(R.id.frameLayout))

		view.findViewById<BottomNavigationView>(R.id.navigationView)
			.setOnNavigationItemSelectedListener { onBottomNavigationItemSelected(it) }

		// On a fresh creation the units tab is selected and given a new root. After a restore, the
		// child router already holds its backstack and only needs rebinding to the new container.
		if (routerStates.size() == 0) {
			resetAdditionalMenuItemsColors()
			currentSelectedItemId = R.id.unitsItem
			childRouter.setRoot(RouterTransaction.with(MainContentController()))
		} else {
			childRouter.rebindIfNeeded()
		}

		view.findViewById<FrameLayout>(R.id.settingsMenuSection).setOnClickListener {
			showSettingsScreen()
		}

		view.findViewById<FrameLayout>(R.id.notificationsMenuSection).setOnClickListener { showNotificationsScreen(null) }

		// Tapping the dimmed background closes the menu and re-checks the tab that was current,
		// taking the visual selection back from the more item.
		view.findViewById<View>(R.id.rootClickableBackground).setOnClickListener {
			slideDownMenu()
			view.findViewById<BottomNavigationView>(R.id.navigationView)
				.selectedItemId = currentSelectedItemId
		}

		return view
	}

	private fun clearState() {}

	private fun enableNotification() {}

	/**
	 * Re-selecting settings only slides the menu down. Otherwise settings becomes current, both
	 * section tints are reset before settings is tinted colorPrimary, and the child router root is
	 * replaced by a new SettingsController.
	 */
	fun showSettingsScreen() {
		if (currentSelectedItemId != R.id.settingsMenuSection) {
			currentSelectedItemId = R.id.settingsMenuSection
			resetAdditionalMenuItemsColors()
			val settingsImageView = view?.findViewById<ConstraintLayout>(R.id.additionalMenu)!!
					.findViewById<ImageView>(R.id.settingsImageView)
			changeImageViewColor(settingsImageView, R.color.colorPrimary)
			view?.findViewById<ConstraintLayout>(R.id.additionalMenu)
				?.findViewById<TextView>(R.id.settingsTitleTextView)
				?.setTextColor(ContextCompat.getColor(activity!!, R.color.colorPrimary))
			childRouter.setRoot(RouterTransaction.with(SettingsController()))
		}
		slideDownMenu()
	}

	/**
	 * The more item is checked because notifications lives in the additional menu. The first open
	 * replaces the root with a NotificationsController tagged NOTIFICATIONS. If notifications is
	 * already showing, the existing controller is found by that tag and asked to select the named
	 * tab.
	 */
	override fun showNotificationsScreen(notificationName: String?) {
		view?.findViewById<BottomNavigationView>(R.id.navigationView)?.menu?.findItem(R.id.moreItem)?.isChecked = true
		if (currentSelectedItemId != R.id.notificationsMenuSection) {
			currentSelectedItemId = R.id.notificationsMenuSection
			resetAdditionalMenuItemsColors()
			val notificationsImageView = view?.findViewById<ConstraintLayout>(R.id.additionalMenu)!!
					.findViewById<ImageView>(R.id.notificationsImageView)
			changeImageViewColor(notificationsImageView, R.color.colorPrimary)
			view?.findViewById<ConstraintLayout>(R.id.additionalMenu)
				?.findViewById<TextView>(R.id.notificationsTitleTextView)
				?.setTextColor(ContextCompat.getColor(activity!!, R.color.colorPrimary))
			childRouter.setRoot(RouterTransaction.with(NotificationsController(notificationName)).tag(
				"NOTIFICATIONS"))
		} else {
			// A null or empty name leaves the currently shown notifications tab as it is.
			if (!notificationName.isNullOrEmpty()) {
				(childRouter.getControllerWithTag("NOTIFICATIONS") as NotificationsController).selectTabWithName(
					notificationName!!)
			}
		}
		slideDownMenu()
	}

	override fun hideNewMessageAlert() {
	}

	/**
	 * Called by the presenter on the SESSION_EXPIRED event; navigates to the accounts list.
	 */
	override fun onSessionExpire() {
		component.appNavigator().goToAccountsList()
	}

	/**
	 * OK marks the message read through the presenter, which then checks messages again; messageId
	 * is asserted non-null.
	 */
	override fun showSingleNewMessageAlert(userMessage: UserMessage) {
		showOkDialog(activity,
				userMessage.body,
				userMessage.head,
				{
					presenter.onAlertMessageOkClicked(userMessage.messageId!!)
				}
		)
	}

	/**
	 * OK only marks the message read; show all marks it read and then opens the info messages
	 * screen.
	 */
	override fun showMultipleNewMessagesAlert(userMessage: UserMessage) {
		showMultipleMessagesDialog(
				activity!!,
				userMessage.body,
				userMessage.head,
				{
					presenter.onAlertMessageOkClicked(userMessage.messageId!!)
				},
				{
					presenter.onShowAllClicked(userMessage.messageId!!)
				}
		)
	}

	/**
	 * Returning true keeps the item selected. The menu closes first, and re-taps on the current
	 * tab are ignored, except on more, which raises the menu. The outgoing tab's router state is
	 * saved, and currentSelectedItemId moves to any tab except more. For units, reports and map, a
	 * saved bundle is restored if one exists; otherwise a fresh root is set. Example: units, then
	 * map, then units restores the units stack saved when map was chosen.
	 */
	private fun onBottomNavigationItemSelected(item: MenuItem): Boolean {
		if (isAdditionalMenuUp) {
			slideDownMenu()
		}

		if (item.itemId == currentSelectedItemId && item.itemId != R.id.moreItem) return true

		// Nothing is saved when leaving settings, and showSettingsScreen always builds a new
		// SettingsController.
		if (currentSelectedItemId != R.id.settingsMenuSection) {
			saveStateFromCurrentTab(currentSelectedItemId)
		}

		if (item.itemId != R.id.moreItem) {
			currentSelectedItemId = item.itemId
			resetAdditionalMenuItemsColors()
			if (isAdditionalMenuUp) {
				slideDownMenu()
			}
		}

		// Reports calls onReportsTabClicked here as well, so its badge clears even when the tab is
		// restored rather than rebuilt.
		if (item.itemId == R.id.unitsItem || item.itemId == R.id.reportsItem || item.itemId == R.id.mapItem) {
			if (item.itemId == R.id.reportsItem) {
				presenter.onReportsTabClicked()
			}
			// The router must be emptied before a saved bundle is restored into it.
			clearStateFromChildRouter()
			val bundle = tryToRestoreStateFromNewTab(item.itemId)
			if (bundle != null) {
				childRouter.restoreInstanceState(bundle)
				childRouter.rebindIfNeeded()
				return true
			}
		}

		when (item.itemId) {
			R.id.unitsItem -> {
				childRouter.setRoot(RouterTransaction.with(MainContentController()))
				return true
			}
			R.id.reportsItem -> {
				presenter.onReportsTabClicked()
				childRouter.setRoot(RouterTransaction.with(ReportsController()))
				return true
			}
			R.id.mapItem -> {
				childRouter.setRoot(RouterTransaction.with(MapController()))
				return true
			}
			// More only raises the menu; the child router and currentSelectedItemId stay as they
			// were.
			R.id.moreItem -> {
				if (!isAdditionalMenuUp) {
					slideUpMenu()
				}
				return true
			}
			else -> return false
		}
	}

	private fun changeImageViewColor(view: ImageView, colorId: Int) {
		view.setColorFilter(ContextCompat.getColor(activity!!, colorId))
	}

	private fun resetAdditionalMenuItemsColors() {
		val view = view ?: return
		view.findViewById<ImageView>(R.id.settingsImageView)?.let {
			changeImageViewColor(it, R.color.bottom_navigation_content)
		}
		view.findViewById<ImageView>(R.id.notificationsImageView)?.let {
			changeImageViewColor(it, R.color.bottom_navigation_content)
		}
		view.findViewById<TextView>(R.id.settingsTitleTextView)
			?.setTextColor(ContextCompat.getColor(activity!!, R.color.alpha_black_87))
		view.findViewById<TextView>(R.id.notificationsTitleTextView)
			?.setTextColor(ContextCompat.getColor(activity!!, R.color.alpha_black_87))
	}

	/**
	 * The menu height is read at call time, so before layout it is 0 and the menu does not move.
	 */
	private fun slideUpMenu() {
		val view = view ?: return
		view.findViewById<View>(R.id.rootClickableBackground)?.setVisibilityVisible()
		val additionalMenuHeight = view.findViewById<ConstraintLayout>(R.id.additionalMenu).height
		// Up sets minus the menu height and down sets plus the height.
		animateViewVertically(view, -additionalMenuHeight.toFloat())
		isAdditionalMenuUp = true
	}

	/**
	 * Only the additionalMenu moves; the passed root view is used just to find it. Each call runs
	 * a 150 ms translation to the given absolute offset.
	 */
	private fun animateViewVertically(view: View, translationY: Float) {
		view.findViewById<ConstraintLayout>(R.id.additionalMenu)
			.animate()
			.translationY(translationY)
			.setDuration(150)
			.start()
	}

	/**
	 * Hides the background that catches outside taps. Calling it while the menu is already down
	 * targets the same offset again.
	 */
	private fun slideDownMenu() {
		val view = view ?: return
		view.findViewById<View>(R.id.rootClickableBackground)?.setVisibilityGone()
		val additionalMenuHeight = view.findViewById<ConstraintLayout>(R.id.additionalMenu).height
		animateViewVertically(view, additionalMenuHeight.toFloat())
		isAdditionalMenuUp = false
	}

	override fun onReportReady() {
		showReportsBadge()
	}

	/**
	 * Returns the index of the menu child whose view id equals the tab id. Returns -1 when the
	 * first child of the navigation view is not a BottomNavigationMenuView or when no child
	 * matches.
	 */
	private fun getBottomTabPosition(bottomTabId: Int): Int {
		val bottomNavigationView: BottomNavigationView =
			this.view!!.findViewById(R.id.navigationView)
		val bottomNavigationMenuView: BottomNavigationMenuView =
			bottomNavigationView.getChildAt(0) as? BottomNavigationMenuView ?: return -1

		val childCount: Int = bottomNavigationMenuView.childCount
		for (i in 0 until childCount) {
			val view: View = bottomNavigationMenuView.getChildAt(i)
			if (view.id == bottomTabId) {
				return i
			}
		}
		return -1
	}

	/**
	 * Forwards the active flag only to the top controller of the child router, and only if it
	 * implements BaseMvpView; an empty backstack forwards nothing.
	 */
	override fun update(isActive: Boolean) {
		if (!childRouter.backstack.isEmpty() && childRouter.backstack.last().controller() is BaseMvpView) {
			(childRouter.backstack.last().controller() as BaseMvpView).update(isActive)
		}
	}

	override fun showMoreItemBadge() {
		addBadgeToTab(R.id.moreItem)
	}

	override fun hideMoreItemBadge() {
		removeBadge(R.id.moreItem)
	}

	override fun showNotificationsBadge() {
		view?.findViewById<FrameLayout>(R.id.notificationsBadge)?.setVisibilityVisible()
	}

	override fun hideNotificationsBadge() {
		view?.findViewById<FrameLayout>(R.id.notificationsBadge)?.setVisibilityGone()
	}

	override fun showSettingsBadge() {
		showSettingsMenuItemBadge()
	}

	/**
	 * No badge is added while reports is the current tab.
	 */
	override fun showReportsBadge() {
		if (currentSelectedItemId != R.id.reportsItem) {
			addBadgeToTab(R.id.reportsItem)
		}
	}

	override fun hideReportsBadge() {
		removeBadge(R.id.reportsItem)
	}

	override fun hideSettingsBadge() {
		view?.findViewById<FrameLayout>(R.id.settingsBadge)?.setVisibilityGone()
	}

	private fun showSettingsMenuItemBadge() {
		view?.findViewById<FrameLayout>(R.id.settingsBadge)?.setVisibilityVisible()
	}

	private fun isWaitingForReport() {
	}

	/**
	 * The badge view currently attached for each tab item id; null or absent means none. Kept so
	 * removeBadge can detach the exact view that was added.
	 */
	var badges = mutableMapOf<Int, View?>()

	/**
	 * Detaches only when a view is recorded, then records null in every case.
	 */
	private fun removeBadge(tabId: Int) {
		if (badges[tabId] != null) {
			getBottomMenuChildAt(getBottomTabPosition(tabId))?.removeView(badges[tabId])
		}

		badges[tabId] = null
	}

	/**
	 * Removing first means repeated show calls leave one badge per tab. The badge is inflated
	 * without being attached, then added to the tab's item view, centred horizontally with top and
	 * left margins taken from dimensions.
	 */
	private fun addBadgeToTab(tabId: Int) {
		removeBadge(tabId)
		val bottomMenu = getBottomMenu()
		val bottomMenuChildAt = getBottomMenuChildAt(getBottomTabPosition(tabId))
		badges[tabId] = LayoutInflater.from(view!!.context).inflate(
			R.layout.badge_bottom_navigator,
			bottomMenu,
			false)

		val params = FrameLayout.LayoutParams(badges[tabId]?.layoutParams)

		params.gravity = Gravity.CENTER_HORIZONTAL

		params.topMargin = resources?.getDimension(R.dimen.design_bottom_navigation_margin)!!.toInt()
		params.leftMargin = resources!!.getDimension(R.dimen.bagde_left_margin).toInt()

		bottomMenuChildAt?.addView(badges[tabId], params)
	}

	private fun getBottomMenu(): BottomNavigationMenuView? {
		val bottomNavigationView: BottomNavigationView =
			this.view!!.findViewById(R.id.navigationView)
		return bottomNavigationView.getChildAt(0) as? BottomNavigationMenuView
	}

	/**
	 * For an index of -1, ViewGroup.getChildAt returns null, so the callers' addView and
	 * removeView calls are skipped.
	 */
	private fun getBottomMenuChildAt(index: Int): BottomNavigationItemView? {
		val bottomMenu = getBottomMenu()
		return bottomMenu?.getChildAt(index) as? BottomNavigationItemView
	}

	/**
	 * Returns null for a tab that has never been left, which makes the caller build a new root.
	 */
	private fun tryToRestoreStateFromNewTab(@IdRes itemId: Int): Bundle? {
		return routerStates[itemId]
	}

	/**
	 * With popsLastView true, the router can pop its final controller and end empty. The flag is
	 * set back to false afterwards so that later pops keep the last controller.
	 */
	private fun clearStateFromChildRouter() {
		childRouter.setPopsLastView(true)
		childRouter.popToRoot()
		childRouter.popCurrentController()
		childRouter.setPopsLastView(false)
	}

	/**
	 * Overwrites any earlier bundle for the same id, so each tab holds only its latest state.
	 */
	private fun saveStateFromCurrentTab(itemId: Int) {
		val bundle = Bundle()
		childRouter.saveInstanceState(bundle)
		routerStates.put(itemId, bundle)
	}

	override fun onSaveInstanceState(outState: Bundle) {
		// The visible tab is saved first so that the written array includes it.
		saveStateFromCurrentTab(currentSelectedItemId)
		outState.putSparseParcelableArray(ROUTER_STATES_KEY, routerStates)
		super.onSaveInstanceState(outState)
	}

	override fun onRestoreInstanceState(savedInstanceState: Bundle) {
		super.onRestoreInstanceState(savedInstanceState)
		// Reads back the array written under ROUTER_STATES_KEY by onSaveInstanceState.
		routerStates = savedInstanceState.getSparseParcelableArray(ROUTER_STATES_KEY)
	}

	override fun selectTab(notificationTabPosition: Int) {
	}

	override fun onActivityStopped(activity: Activity) {
		super.onActivityStopped(activity)
		// Once the activity stops, the presenter switches to background event updates. A root
		// restored under another screen has no presenter yet, and no updates to switch.
		presenter?.startBackgroundAvailableEventsUpdate()
	}
}
