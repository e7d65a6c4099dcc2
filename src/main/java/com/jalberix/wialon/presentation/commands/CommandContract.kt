package com.jalberix.wialon.presentation.commands

import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.interactor.commands.Command
import com.jalberix.wialon.presentation.BaseMvpView
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

/**
 * Contract for the screen of one command: the presenter loads the command for a set of units,
 * reports the units lacking it, and sends it.
 */
interface CommandContract {

    interface ContractView : BaseMvpView {
        fun onCommandLoaded(command: Command)
        /**
         * Lists the units that lack the command.
         */
        fun showNotSupported(units: List<AppUnit>)
        fun showProgressBar(show: Boolean)
        fun onCommandSent()
        fun onError()
    }

    interface Presenter : MvpPresenter<ContractView> {
        /**
         * Loads the named command for these units; results arrive through onCommandLoaded and
         * showNotSupported.
         */
        fun loadCommand(unitIds: LongArray, commandName: String)
        /**
         * Sends the loaded command with these parameters to the units that support it.
         */
        fun sendCommand(params: String)
    }
}
