/*
 * Contract for resolving a position into an address that the view shows as styled text.
 */
package com.jalberix.wialon.presentation.main.units

import android.text.Spanned
import com.jalberix.wialon.domain.entities.Position
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

interface UnitViewContract {

    interface ContractView : MvpView {
        fun updateAddress(address: Spanned)
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun resolveAddress(position: Position)
    }
}
