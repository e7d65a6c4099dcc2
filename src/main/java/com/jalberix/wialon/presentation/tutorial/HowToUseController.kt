/*
 * Shows a two-page tutorial in a ViewPager, each page hosted as the root of its own child router
 * supplied by RouterPagerAdapter. The second page's done button reaches this controller and calls
 * close(), which leaves the tutorial and installs RootController, tagged with RootController.TAG,
 * as the new root.
 */
package com.jalberix.wialon.presentation.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.bluelinelabs.conductor.support.RouterPagerAdapter
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.root.RootController

class HowToUseController : Controller() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = inflater.inflate(R.layout.controller_how_to_use, container, false)
        val viewPager = view.findViewById<ViewPager>(R.id.viewPager)
        viewPager.adapter = PagerAdapter(this)
        return view
    }

    /**
     * Pops the tutorial, then sets RootController as the root, so the tutorial is not left on the
     * back stack.
     */
    fun close() {
        router.popCurrentController()
        router.setRoot(RouterTransaction.with(RootController()).tag(RootController.TAG))
    }

    class PagerAdapter(
        val controller: HowToUseController
    ) : RouterPagerAdapter(controller) {

        /**
         * Built once per adapter, so a position always gets the same controller instance: 0 is
         * Page1 and 1 is Page2, which receives this tutorial so its button can call close().
         */
        private var items = listOf<Controller>(
            Page1(),
            Page2(controller)
        )

        /**
         * Called with the child router for a page position; that page's controller becomes the
         * router's root, with horizontal slide handlers for push and pop.
         */
        override fun configureRouter(router: Router, position: Int) {
            router.setRoot(
                RouterTransaction.with(items[position])
                    .popChangeHandler(HorizontalChangeHandler(false))
                    .pushChangeHandler(HorizontalChangeHandler(false))
            )
        }

        /**
         * Matches the two entries in items; a position of 2 or more would fall outside that list.
         */
        override fun getCount(): Int {
            return 2
        }
    }

    class Page1() : Controller() {

        /**
         * Conductor restores a controller through a no-argument or Bundle constructor; this one
         * ignores the bundle because the page keeps no state.
         */
        constructor(args: Bundle) : this()

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
            return inflater.inflate(R.layout.controller_how_to_use_page1, container, false)
        }
    }

    /**
     * controller is set when the adapter builds the page and is null after a restore through the
     * Bundle constructor.
     */
    class Page2(val controller: HowToUseController?) : Controller() {

        /**
         * A page recreated through this constructor has no parent reference; the done tap then
         * closes the tutorial through its parent controller.
         */
        constructor(args: Bundle) : this(null)

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
            val view = inflater.inflate(R.layout.controller_how_to_use_page2, container, false)
            view.findViewById<TextView>(R.id.doneButton).setOnClickListener {
                // Disabled at once so a repeated tap cannot call close() a second time.
                it.isEnabled = false
                (controller ?: parentController as? HowToUseController)?.close()
            }
            return view
        }
    }
}
