/*
 * Keeps no state: saving writes nothing, restoring returns this same instance, and apply leaves
 * the view unchanged.
 */
package com.jalberix.wialon.presentation.settings.logout

import android.os.Bundle
import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState

class LogoutViewState: RestorableViewState<LogoutContract.ContractView> {
    override fun saveInstanceState(out: Bundle) {}

    override fun restoreInstanceState(`in`: Bundle?): RestorableViewState<LogoutContract.ContractView> {
        return this
    }

    override fun apply(view: LogoutContract.ContractView?, retained: Boolean) {
    }
}
