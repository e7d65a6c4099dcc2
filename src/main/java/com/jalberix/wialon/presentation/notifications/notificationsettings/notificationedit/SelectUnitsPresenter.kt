/*
 * Loads either units or groups through the matching search interactor, maps each result to an
 * unchecked ItemModel, and hands the list to the view sorted by name in natural order. A failure
 * reaches the view only as onFailure, and both outcomes are dropped when no view is attached.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit

import com.jalberix.wialon.domain.core.NaturalOrderComparator
import com.jalberix.wialon.domain.interactor.SearchGroups
import com.jalberix.wialon.domain.interactor.SearchUnits
import com.jalberix.wialon.presentation.model.ItemModel
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class SelectUnitsPresenter @Inject constructor(
        private val searchUnits: SearchUnits,
        private val searchGroups: SearchGroups
) : MvpBasePresenter<SelectUnitsContract.ContractView>(), SelectUnitsContract.Presenter {

    override fun loadItems(isUnits: Boolean) {
        // true queries units and false queries groups; both branches map id, name and icon URL the
        // same way.
        if (isUnits) {
            searchUnits.execute { result ->
                result.either({ ifViewAttached { it.onFailure() } }, { units -> show(units.map { ItemModel(it.id, it.name, it.iconUrl, false) }) })
            }
        } else {
            searchGroups.execute { result ->
                result.either({ ifViewAttached { it.onFailure() } }, { groups -> show(groups.map { ItemModel(it.id, it.name, it.iconUrl, false) }) })
            }
        }
    }

    private fun show(items: List<ItemModel>) = ifViewAttached { view ->
        view.onItemsLoaded(items.sortedWith(Comparator { i1, i2 -> NaturalOrderComparator().compare(i1.name, i2.name) }))
    }
}
