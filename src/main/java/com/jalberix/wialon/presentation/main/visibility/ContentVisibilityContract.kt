package com.jalberix.wialon.presentation.main.visibility

import com.jalberix.wialon.presentation.BaseMvpView
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface ContentVisibilityContract {

    interface ContractView : BaseMvpView {
        fun onItemsLoaded(items: List<ContentVisibilityItem>, checkedIds: List<Long>)
        fun showProgressBar(show: Boolean)
        fun onSaved()
        fun onError()
    }

    interface Presenter : MvpPresenter<ContractView> {
        /**
         * Units when unitTab is true, otherwise groups, with the monitored ones checked.
         */
        fun loadItems(unitTab: Boolean)
        fun save(unitTab: Boolean, states: Map<ContentVisibilityItem, Boolean>)
    }
}
