/*
 * Presenter for the navigation menu settings with no state or actions; it binds only a plain
 * MvpView.
 */
package com.jalberix.wialon.presentation.settings.navigationmenusettings

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import javax.inject.Inject

class NavigationMenuSettingsPresenter @Inject constructor() : MvpBasePresenter<MvpView>()
