/*
 * Supplies the unit screen's two pages, info and history, each in its own child router of the
 * parent controller. The first time a router is configured, configureRouter builds the page
 * controller from the parent's arguments. Once the router already has a root, it fetches that
 * controller back by tag instead. In both cases it sets the controller as the router's tagged root
 * and records it in menuItems, which updateCurrent and stopUpdate walk to switch page updates on
 * or off.
 */
package com.jalberix.wialon.presentation.main.units

import android.view.ViewGroup
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.bluelinelabs.conductor.support.RouterPagerAdapter
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.main.units.history.UnitHistoryController
import com.jalberix.wialon.presentation.main.units.info.UnitInfoController

class PagerAdapter(val controller: Controller) : RouterPagerAdapter(controller) {

    /**
     * Maps each page position to the controller shown there; only configureRouter fills it, so
     * pages not yet configured get no update calls.
     */
    var menuItems: MutableMap<Int, Controller> = mutableMapOf()

    override fun configureRouter(router: Router, position: Int) {
        if (!router.hasRootController()) {
            // Any position other than 0 opens the history page
            val screen = if (position == UnitController.TAB_INFO) {
                val unitId = controller.args.getLong("UnitId")
                val unitName = controller.args.getString("UnitName")
                val mapCentered = controller.args.getBoolean("IsFromMap")
                UnitInfoController(unitId, unitName, mapCentered)
            } else {
                val unitId = controller.args.getLong("UnitId")
                val unitName = controller.args.getString("UnitName")
                // The history page receives the parent itself, so the parent must be a
                // UnitController or this cast throws.
                UnitHistoryController(unitId, unitName, controller as UnitController)
            }

            menuItems[position] = screen
        } else {
            // The router already holds its root here, so the controller is fetched by the tag that
            // setRoot below assigns; the cast throws if no controller carries that tag.
            val screen = if (position == UnitController.TAB_INFO) {
                router.getControllerWithTag("UnitInfoController") as UnitInfoController
            } else {
                router.getControllerWithTag("UnitHistoryController") as UnitHistoryController<*>
            }

            menuItems[position] = screen
        }

        // These tags must match the names looked up above when the router already has a root.
        if (position != UnitController.TAB_INFO)
            router.setRoot(
                RouterTransaction.with(menuItems[position]!!).tag("UnitHistoryController")
                    .popChangeHandler(HorizontalChangeHandler(false))
                    .pushChangeHandler(HorizontalChangeHandler(false))
            )
        else
            router.setRoot(
                RouterTransaction.with(menuItems[position]!!).tag("UnitInfoController")
                    .popChangeHandler(HorizontalChangeHandler(false))
                    .pushChangeHandler(HorizontalChangeHandler(false))
            )

        router.rebindIfNeeded()
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // leave empty, we don't need anything here
    }

    /**
     * There are two pages; getPageTitle accepts only TAB_INFO and TAB_HISTORY and throws for any
     * other position.
     */
    override fun getCount(): Int {
        return 2
    }

    override fun getPageTitle(position: Int): CharSequence {
        return when (position) {
            UnitController.TAB_INFO -> {
                controller.activity!!.getString(R.string.page_title_info)
            }
            UnitController.TAB_HISTORY -> {
                controller.activity!!.getString(R.string.tab_history)
            }
            else -> {
                throw IllegalArgumentException("No such tab")
            }
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return super.instantiateItem(container, position)
    }

    fun updateCurrent(position: Int) {
        menuItems.forEach {
            // Example: with position TAB_HISTORY, the history page gets update(true) and the info
            // page gets update(false); controllers that are not BaseMvpView are skipped.
            if (it.value is BaseMvpView) (it.value as BaseMvpView).update(it.key == position)
        }
    }

    fun stopUpdate() {
        menuItems.forEach {
            if (it.value is BaseMvpView) (it.value as BaseMvpView).update(false)
        }
    }
}
