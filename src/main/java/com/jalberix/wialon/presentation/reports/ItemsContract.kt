/*
 * The MVP contract for report items: the presenter's loadItems takes an isUnits flag, and the view
 * gets either the item list or a failure.
 */
package com.jalberix.wialon.presentation.reports

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

class ItemsContract {
    interface ContractView : MvpView {
        fun onItemsLoaded(items: List<ItemModel>)

        fun onFailure()
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun loadItems(isUnits: Boolean)
    }
}
