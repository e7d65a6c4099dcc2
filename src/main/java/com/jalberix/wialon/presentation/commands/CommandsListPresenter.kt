/*
 * Loads the commands for a set of units, sorts them and hands them to the view, and opens a chosen
 * command through the navigator.
 */
package com.jalberix.wialon.presentation.commands

import com.jalberix.wialon.di.ActivityContext
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.commands.Command
import com.jalberix.wialon.domain.interactor.commands.ExecuteCommand
import com.jalberix.wialon.domain.interactor.commands.GetCommandsList
import com.jalberix.wialon.presentation.AppNavigator
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

/**
 * Commands the user may send to the given units; a chosen one opens its own screen.
 */
@ActivityContext
class CommandsListPresenter @Inject constructor(
    private val getCommandsList: GetCommandsList,
    private val executeCommand: ExecuteCommand,
    private val analyticsPostEvent: AnalyticsPostEvent,
    private val appNavigator: AppNavigator
) : MvpBasePresenter<CommandsListContract.ContractView>(), CommandsListContract.Presenter {

    override fun loadCommands(unitIds: LongArray) {
        ifViewAttached { view -> view.showProgressBar(true) }
        getCommandsList.params(unitIds).execute { result ->
            result.either({ show(emptyList()) }, { commands -> show(commands.sortedBy { it.name.toLowerCase() }) })
        }
    }

    private fun show(commands: List<Command>) {
        // Hides the progress bar and delivers the list in one step, only while a view is attached.
        ifViewAttached { view ->
            view.showProgressBar(false)
            view.onCommandsLoaded(commands)
        }
    }

    override fun onCommandClick(unitIds: LongArray, command: Command) {
        // Passes on only the command name; the command screen loads the command again for these
        // units.
        appNavigator.showCommand(unitIds, command.name)
    }
}
