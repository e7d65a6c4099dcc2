package com.jalberix.wialon.presentation.main.visibility

import com.jalberix.wialon.domain.interactor.SearchGroups
import com.jalberix.wialon.domain.interactor.SearchUnits
import com.jalberix.wialon.domain.interactor.UpdateMonitoringGroups
import com.jalberix.wialon.domain.interactor.UpdateMonitoringUnits
import com.jalberix.wialon.domain.interactor.monitoring.GetMonitoringGroupIds
import com.jalberix.wialon.domain.interactor.monitoring.GetMonitoringUnitIds
import com.jalberix.wialon.domain.interactor.monitoring.IsHostingMonitoringMode
import com.jalberix.wialon.presentation.mapper.convertToContentVisibilityItems
import com.jalberix.wialon.presentation.mapper.convertToGroups
import com.jalberix.wialon.presentation.mapper.convertToUnitIds
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

/**
 * Lists every unit or group the user may monitor and saves the chosen set on the server.
 */
class ContentVisibilityPresenter @Inject constructor(
    private val searchUnits: SearchUnits,
    private val searchGroups: SearchGroups,
    private val isHostingMonitoringMode: IsHostingMonitoringMode,
    private val getMonitoringUnitIds: GetMonitoringUnitIds,
    private val getMonitoringGroupIds: GetMonitoringGroupIds,
    private val updateMonitoringUnits: UpdateMonitoringUnits,
    private val updateMonitoringGroups: UpdateMonitoringGroups
) : MvpBasePresenter<ContentVisibilityContract.ContractView>(), ContentVisibilityContract.Presenter {

    private var isHosting = false

    override fun loadItems(unitTab: Boolean) {
        ifViewAttached { view -> view.showProgressBar(true) }
        isHostingMonitoringMode.execute { hosting ->
            hosting.onComplete { isHosting = it }
            if (unitTab) {
                searchUnits.execute { units ->
                    units.either({ showError() }, { list ->
                        getMonitoringUnitIds.params(isHosting).execute { ids ->
                            ids.either({ showError() }, { checked: List<Long> -> showItems(convertToContentVisibilityItems(list), checked) })
                        }
                    })
                }
            } else {
                searchGroups.execute { groups ->
                    groups.either({ showError() }, { list ->
                        getMonitoringGroupIds.params(isHosting).execute { ids ->
                            ids.either({ showError() }, { checked: List<Long> -> showItems(convertToContentVisibilityItems(list), checked) })
                        }
                    })
                }
            }
        }
    }

    private fun showItems(items: List<ContentVisibilityItem>, checkedIds: List<Long>) {
        ifViewAttached { view ->
            view.showProgressBar(false)
            view.onItemsLoaded(items, checkedIds)
        }
    }

    private fun showError() {
        ifViewAttached { view ->
            view.showProgressBar(false)
            view.onError()
        }
    }

    override fun save(unitTab: Boolean, states: Map<ContentVisibilityItem, Boolean>) {
        ifViewAttached { view -> view.showProgressBar(true) }
        val useCase = if (unitTab) updateMonitoringUnits.params(convertToUnitIds(states), isHosting)
        else updateMonitoringGroups.params(convertToGroups(states), isHosting)
        useCase.execute { result ->
            result.either({ showError() }, { ifViewAttached { view -> view.onSaved() } })
        }
    }
}
