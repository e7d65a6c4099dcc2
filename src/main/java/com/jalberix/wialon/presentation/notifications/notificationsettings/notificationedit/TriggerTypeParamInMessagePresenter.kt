/*
 * Fetches the message parameters of the given units through GetParametersMessages and passes their
 * names to the attached view in natural sort order.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit

import com.jalberix.wialon.domain.core.NaturalOrderComparator
import com.jalberix.wialon.domain.interactor.GetParametersMessages
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class TriggerTypeParamInMessagePresenter @Inject constructor(
        private val getParametersMessages: GetParametersMessages
) : MvpBasePresenter<TriggerTypeParamInMessageContract.ContractView>(), TriggerTypeParamInMessageContract.Presenter {

    /**
     * The names of the parameters in the last messages of the units.
     */
    override fun loadParameters(unitIds: List<Long>) {
        // Only onComplete is handled here, so a failed request sends nothing to the view; only the
        // keys of the parameter map are used.
        getParametersMessages.params(unitIds).execute { result ->
            result.onComplete { parameters ->
                ifViewAttached { view ->
                    view.onParametersLoaded(parameters.keys.sortedWith(Comparator { s1, s2 -> NaturalOrderComparator().compare(s1, s2) }))
                }
            }
        }
    }
}
