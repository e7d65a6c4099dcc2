/*
 * Declares the view and presenter interfaces for the groups screen. The presenter loads groups and
 * handles navigation, coordinate copying and location sharing. The view receives the loaded
 * groups, the locator availability and the progress state.
 */
package com.jalberix.wialon.presentation.main.groups

import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.model.GroupModel
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

class GroupsContract {

    interface ContractView : BaseMvpView {
        fun onGroupsLoaded(groupsItems: List<GroupModel>)
        fun setLocatorAvailability(isAvailable: Boolean)
        fun showProgressBar(show: Boolean)
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun loadGroupsItems(showProgress : Boolean = true)
        fun stopUpdate()
        fun openNavigateApp(latitude: Double?, longitude: Double?)
        fun copyCoordinates(coordinates: String)
        fun shareLocation(id: LongArray)
    }
}
