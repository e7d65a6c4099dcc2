/*
 * Exposes the AppNavigator and IntentNavigator passed into its constructor as injectable bindings.
 */
package com.jalberix.wialon.di.module

import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.IntentNavigator
import dagger.Module
import dagger.Provides

@Module
class NavigatorModule(private val appNavigator: AppNavigator, private val intentNavigator: IntentNavigator) {

    /**
     * These bindings are unscoped, yet every call returns the stored constructor argument, so all
     * injections share one object.
     */
    @Provides
    fun provideAppNavigator(): AppNavigator = appNavigator

    @Provides
    fun provideIntentNavigator(): IntentNavigator = intentNavigator
}
