/*
 * Shows the active-screen modes as a single-choice list. It reports the picked mode to a listener
 * and then navigates back through the presenter. The current mode travels in the Bundle. The
 * listener is kept in a field and, when it is a Controller, also as targetController, so it can
 * still be reached after this controller is rebuilt through its Bundle constructor.
 */
package com.jalberix.wialon.presentation.settings.activescreensettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.BaseController
import com.jalberix.wialon.presentation.settings.inflateChoices

class ActiveScreenSettingsController(args: Bundle) :
        BaseController<ActiveScreenSettingsContract.ContractView, ActiveScreenSettingsContract.Presenter>(args),
        ActiveScreenSettingsContract.ContractView {

    interface ActiveScreenSettingsListener {
        fun onActiveScreenSettingSelected(settingId: Int)
    }

    private var listener: ActiveScreenSettingsListener? = null

    /**
     * Stores the mode in the arguments. A listener that is also a Controller becomes the target
     * controller.
     */
    constructor(currentBlockScreenMode: Int, listener: ActiveScreenSettingsListener) :
            this(Bundle().apply { putInt(KEY_MODE, currentBlockScreenMode) }) {
        this.listener = listener
        targetController = listener as? Controller
    }

    override fun createPresenter(): ActiveScreenSettingsContract.Presenter = component.getActiveScreenSettingsPresenter()

    /**
     * The listener field is null when the controller was created from a Bundle alone, so the
     * selection falls back to targetController if that implements the listener. If neither is
     * available, only back navigation happens.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View =
        inflateChoices(container, R.string.settings_active_screen,
                container.resources.getStringArray(R.array.block_screen_values).toList(), args.getInt(KEY_MODE)) {
            (listener ?: targetController as? ActiveScreenSettingsListener)?.onActiveScreenSettingSelected(it)
            // Back navigation runs after the listener has been told of the choice.
            presenter.onBackPressed()
        }

    companion object {
        private const val KEY_MODE = "currentBlockScreenMode"
    }
}
