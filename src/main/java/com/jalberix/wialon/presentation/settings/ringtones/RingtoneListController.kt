/*
 * Shows the ringtone names as a single-choice list, reports the picked one to a listener and then
 * goes back via the presenter. The current ringtone id sits in the Bundle. The listener is kept in
 * a field and, when it is a Controller, also as targetController. The selection falls back to
 * targetController after the controller is rebuilt from its Bundle.
 */
package com.jalberix.wialon.presentation.settings.ringtones

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.BaseController
import com.jalberix.wialon.presentation.settings.inflateChoices

class RingtoneListController(args: Bundle) :
        BaseController<RingtoneListContract.ContractView, RingtoneListContract.Presenter>(args),
        RingtoneListContract.ContractView {

    interface RingtoneListListener {
        fun onRingtoneSelected(ringtoneId: Int)
    }

    private var listener: RingtoneListListener? = null

    constructor(currentRingtoneId: Int, listener: RingtoneListListener) : this(Bundle().apply { putInt(KEY_RINGTONE, currentRingtoneId) }) {
        this.listener = listener
        targetController = listener as? Controller
    }

    override fun createPresenter(): RingtoneListContract.Presenter = component.getRingtoneListPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View =
        inflateChoices(container, R.string.settings_ringtone, container.resources.getStringArray(R.array.sounds_names).toList(),
                args.getInt(KEY_RINGTONE)) {
            (listener ?: targetController as? RingtoneListListener)?.onRingtoneSelected(it)
            // Back navigation follows the listener call.
            presenter.onBackPressed()
        }

    companion object {
        private const val KEY_RINGTONE = "currentRingtoneId"
    }
}
