/*
 * MVP contract for the units list screen. The view receives loaded units, the progress-bar state
 * and locator availability. The presenter loads units, stops updates and handles per-unit actions:
 * sharing location, navigating, copying coordinates and opening unit info.
 */
package com.jalberix.wialon.presentation.main.units

import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.model.UnitModel
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface UnitsListContract {

	interface ContractView : BaseMvpView {

		fun onUnitsLoaded(units: List<UnitModel>)

		fun showProgressBar(show: Boolean)

		fun setLocatorAvailability(isAvailable: Boolean)
	}

	interface Presenter : MvpPresenter<ContractView> {

		/**
		 * Shows progress by default.
		 */
		fun loadUnits(showProgress: Boolean = true)

		fun stopUpdate()

		fun shareLocation(id: LongArray)

		fun openNavigateApp(latitude: Double?, longitude: Double?)

		fun copyCoordinates(coordinates: String)

		fun goToUnitInfo(id: Long, name: String)
	}
}
