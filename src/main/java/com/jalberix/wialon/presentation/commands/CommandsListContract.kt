package com.jalberix.wialon.presentation.commands

import com.jalberix.wialon.domain.interactor.commands.Command
import com.jalberix.wialon.presentation.BaseMvpView
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

/**
 * Contract for the list of commands available to a set of units; a click passes the command and
 * those units to the presenter.
 */
interface CommandsListContract {

    interface ContractView : BaseMvpView {
        fun onCommandsLoaded(commands: List<Command>)
        fun showProgressBar(show: Boolean)
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun loadCommands(unitIds: LongArray)
        fun onCommandClick(unitIds: LongArray, command: Command)
    }
}
