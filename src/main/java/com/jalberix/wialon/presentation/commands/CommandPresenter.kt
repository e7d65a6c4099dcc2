/*
 * Loads a command for a set of units, remembers which of them support it, and later sends it only
 * to those units. Both calls show the progress bar while running and hide it before reporting
 * success or error to the view.
 */
package com.jalberix.wialon.presentation.commands

import com.jalberix.wialon.di.ActivityContext
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.commands.Command
import com.jalberix.wialon.domain.interactor.commands.ExecuteCommand
import com.jalberix.wialon.domain.interactor.commands.GetCommand
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

@ActivityContext
class CommandPresenter @Inject constructor(
    private val getCommand: GetCommand,
    private val executeCommand: ExecuteCommand,
    private val analyticsPostEvent: AnalyticsPostEvent
) : MvpBasePresenter<CommandContract.ContractView>(), CommandContract.Presenter {

    private var command: Command? = null
    /**
     * Empty until a load succeeds; sendCommand uses it as the target list.
     */
    private var supportedUnitIds = LongArray(0)

    override fun loadCommand(unitIds: LongArray, commandName: String) {
        ifViewAttached { view -> view.showProgressBar(true) }
        getCommand.params(unitIds, commandName).execute { result ->
            result.either({ ifViewAttached { view -> view.showProgressBar(false); view.onError() } }, { loaded ->
                command = loaded.first
                val notSupported = loaded.second.map { it.id }
                // Units reported as not supported are dropped: ids 1, 2 and 3, with unit 2
                // unsupported, leave 1 and 3.
                supportedUnitIds = unitIds.filter { it !in notSupported }.toLongArray()
                ifViewAttached { view ->
                    view.showProgressBar(false)
                    view.onCommandLoaded(loaded.first)
                    // The command is shown first; the not-supported dialog opens on top only when
                    // some unit lacks it.
                    if (loaded.second.isNotEmpty()) view.showNotSupported(loaded.second)
                }
            })
        }
    }

    override fun sendCommand(params: String) {
        // Without a loaded command, sending does nothing and the progress bar is not shown.
        val command = command ?: return
        ifViewAttached { view -> view.showProgressBar(true) }
        executeCommand.params(supportedUnitIds, command, params).execute { result ->
            result.either({ ifViewAttached { view -> view.showProgressBar(false); view.onError() } },
                { ifViewAttached { view -> view.showProgressBar(false); view.onCommandSent() } })
        }
    }
}
