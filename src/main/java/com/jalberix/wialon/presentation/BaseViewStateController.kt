/*
 * Adds Mosby view-state handling to a Conductor controller through a lifecycle listener registered
 * when the controller is constructed. A flag set after each view is created lets only the next
 * preAttach apply or create the state, so attaching the same view again does not apply it again.
 * The state comes from memory when this controller instance survives, or from the saved bundle
 * after the controller is rebuilt. Subclasses supply createViewState and react in the two
 * callbacks.
 */
package com.jalberix.wialon.presentation

import android.os.Bundle
import android.view.View
import com.bluelinelabs.conductor.Controller
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState
import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState

/**
 * BaseController with a Mosby view state: once per created view, on attach, the kept (or restored)
 * state is applied, or a new one is created and onNewViewStateInstance is called.
 */
abstract class BaseViewStateController<V : MvpView, P : MvpPresenter<V>, VS : ViewState<V>> : BaseController<V, P> {

    constructor() : super()

    constructor(args: Bundle) : super(args)

    var viewState: VS? = null
    /**
     * True only while the state is being applied to the view, so view methods can tell a replayed
     * state from new changes.
     */
    var isRestoringViewState = false
    private var viewCreated = false
    private var restoredFromBundle = false

    init {
        addLifecycleListener(object : LifecycleListener() {
            override fun postCreateView(controller: Controller, view: View) {
                viewCreated = true
            }

            @Suppress("UNCHECKED_CAST")
            override fun preAttach(controller: Controller, view: View) {
                if (!viewCreated) return
                viewCreated = false
                val state = viewState
                if (state == null) {
                    viewState = createViewState()
                    onNewViewStateInstance()
                } else {
                    // retained is true when the state object stayed in memory and false when it
                    // was rebuilt from the bundle. The flag is cleared here so it affects one
                    // apply only.
                    val retained = !restoredFromBundle
                    restoredFromBundle = false
                    isRestoringViewState = true
                    state.apply(this@BaseViewStateController as V, retained)
                    isRestoringViewState = false
                    onViewStateInstanceRestored(retained)
                }
            }

            @Suppress("UNCHECKED_CAST")
            override fun onSaveViewState(controller: Controller, outState: Bundle) {
                (viewState as? RestorableViewState<V>)?.saveInstanceState(outState)
            }

            @Suppress("UNCHECKED_CAST")
            override fun onRestoreViewState(controller: Controller, savedViewState: Bundle) {
                // A state kept in memory takes priority over the saved bundle.
                if (viewState != null) return
                ((createViewState() as? RestorableViewState<V>)?.restoreInstanceState(savedViewState) as VS?)?.let {
                    viewState = it
                    restoredFromBundle = true
                }
            }
        })
    }

    abstract fun createViewState(): VS

    abstract fun onNewViewStateInstance()

    open fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {}
}
