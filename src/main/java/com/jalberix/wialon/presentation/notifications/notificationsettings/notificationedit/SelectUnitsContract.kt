/*
 * MVP contract for choosing units or groups: the presenter loads one list on request, and the view
 * receives either the items or a failure signal.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit

import com.jalberix.wialon.presentation.model.ItemModel
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

interface SelectUnitsContract {

    interface ContractView : MvpView {
        fun onItemsLoaded(items: List<ItemModel>)
        fun onFailure()
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun loadItems(isUnits: Boolean)
    }
}
