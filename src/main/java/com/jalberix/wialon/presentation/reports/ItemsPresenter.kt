/*
 * Loads either units or groups through the injected search interactors, turns each result into
 * ItemModel entries sorted by name, and hands the list to the attached view, or reports a failure
 * to it.
 */
package com.jalberix.wialon.presentation.reports

import com.jalberix.wialon.domain.core.NaturalOrderComparator
import com.jalberix.wialon.domain.interactor.SearchGroups
import com.jalberix.wialon.domain.interactor.SearchUnits
import com.jalberix.wialon.presentation.mapper.toPresentation
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class ItemsPresenter @Inject constructor(private val searchUnits: SearchUnits,
                                         private val searchGroups: SearchGroups) : MvpBasePresenter<ItemsContract.ContractView>(), ItemsContract.Presenter {

    /**
     * isUnits picks the interactor, and both branches share one shape: the failure side calls
     * onFailure, the success side maps and sorts, and ifViewAttached drops either outcome when no
     * view is attached.
     */
    override fun loadItems(isUnits: Boolean) {
        if (isUnits) {
            searchUnits.execute {
                it.either({
                    ifViewAttached { view -> view.onFailure() }
                }) {
                    ifViewAttached {
                        // Units are built straight from id, name and iconUrl; the ordering comes
                        // from NaturalOrderComparator applied to names only.
                        view -> view.onItemsLoaded(it.map { ItemModel(it.id, it.name, it.iconUrl) }.sortedWith(Comparator{ o1, o2 -> NaturalOrderComparator().compare(o1.name, o2.name)}))
                    }
                }
            }
        } else {
            searchGroups.execute {
                it.either({
                    ifViewAttached { view -> view.onFailure() }
                }) {
                    ifViewAttached {
                        // Groups go through toPresentation and ItemModel.create instead of the
                        // direct constructor used for units.
                        view -> view.onItemsLoaded(it.map {ItemModel.create(it.toPresentation())}.sortedWith(Comparator{ o1, o2 -> NaturalOrderComparator().compare(o1.name, o2.name)}))
                    }
                }
            }
        }
    }
}
