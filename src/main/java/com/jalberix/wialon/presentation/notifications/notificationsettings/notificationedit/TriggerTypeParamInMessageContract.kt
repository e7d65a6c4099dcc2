/*
 * MVP contract for the parameter-in-message trigger: the presenter loads parameter names for the
 * given unit ids, and the view receives them as a list.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

interface TriggerTypeParamInMessageContract {

    interface ContractView : MvpView {
        fun onParametersLoaded(names: List<String>)
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun loadParameters(unitIds: List<Long>)
    }
}
