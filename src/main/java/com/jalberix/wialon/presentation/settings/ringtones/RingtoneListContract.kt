/*
 * Contract for the ringtone picker: a marker view and a presenter exposing only back navigation.
 */
package com.jalberix.wialon.presentation.settings.ringtones

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

interface RingtoneListContract {

    interface ContractView : MvpView

    interface Presenter : MvpPresenter<ContractView> {
        fun onBackPressed()
    }
}
