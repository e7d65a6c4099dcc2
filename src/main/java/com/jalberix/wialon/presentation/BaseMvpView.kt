package com.jalberix.wialon.presentation

import com.hannesdorfmann.mosby3.mvp.MvpView

/**
 * A view told by its container whether it is the one shown (active) or not.
 */
interface BaseMvpView : MvpView {
    fun update(isActive: Boolean)
}
