/*
 * Shows the commands for the given units in a list and reloads them from the presenter on every
 * attach. The inner adapter reaches the controller's presenter and unit ids, so a row click passes
 * the chosen command straight to the presenter.
 */
package com.jalberix.wialon.presentation.commands

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.interactor.commands.Command
import com.jalberix.wialon.presentation.BaseController
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.setVisible
import kotlinx.android.synthetic.main.controller_commands_list.view.*

class CommandsListController(private val unitIds: LongArray) :
    BaseController<CommandsListContract.ContractView, CommandsListContract.Presenter>(),
    CommandsListContract.ContractView {

    private val commandsAdapter = CommandsAdapter()

    // Stores the unit ids so Conductor can rebuild this controller through the Bundle constructor.
    init {
        args.putLongArray(ARG_UNIT_IDS, unitIds)
    }

    constructor(args: Bundle) : this(args.getLongArray(ARG_UNIT_IDS)!!)

    override fun createPresenter(): CommandsListPresenter = component.getCommandsListPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View =
        container._inflate(R.layout.controller_commands_list).also { view ->
            view.toolbar.setNavigationOnClickListener { router.popController(this) }
            view.recyclerView.layoutManager = LinearLayoutManager(view.context)
            view.recyclerView.adapter = commandsAdapter
        }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Runs on each attach, so returning from a command screen refreshes the list.
        presenter.loadCommands(unitIds)
    }

    override fun onCommandsLoaded(commands: List<Command>) {
        commandsAdapter.setData(commands)
        // The empty-list note shows only when no commands came back, which includes a failed load.
        view?.let { setVisible(commands.isEmpty(), it.noCommandsTextView) }
    }

    override fun showProgressBar(show: Boolean) {
        view?.let { setVisible(show, it.progressBar) }
    }

    override fun update(isActive: Boolean) {}

    // Inner, so its rows can call the controller's presenter with the controller's unit ids.
    private inner class CommandsAdapter : RecyclerView.Adapter<CommandsAdapter.ViewHolder>() {
        private var commands: List<Command> = emptyList()

        fun setData(commands: List<Command>) {
            this.commands = commands
            // Rebinds every row, since the list is replaced as a whole.
            notifyDataSetChanged()
        }

        override fun getItemCount() = commands.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(parent._inflate(R.layout.item_command))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(commands[position])

        inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            // Set by bind before the row is shown, so the click listener made once in init sends
            // the row's current command.
            private lateinit var command: Command

            init {
                v.setOnClickListener { presenter.onCommandClick(unitIds, command) }
            }

            fun bind(command: Command) {
                this.command = command
                itemView.findViewById<TextView>(R.id.commandNameTextView).text = command.name
            }
        }
    }

    companion object {
        private const val ARG_UNIT_IDS = "UnitIds"
    }
}
