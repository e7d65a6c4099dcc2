/*
 * Declares the application-wide Dagger root graph built from three modules; it hands out builders
 * for the activity and service subgraphs and exposes the analytics repository directly.
 */
package com.jalberix.wialon.di.component

import com.jalberix.wialon.di.module.AppModule
import com.jalberix.wialon.di.module.EventFactoryModule
import com.jalberix.wialon.di.module.RepositoriesModule
import com.jalberix.wialon.domain.repository.AnalyticsRepository
import dagger.Component
import javax.inject.Singleton

/**
 * Singleton bindings are held once per AppComponent instance and are shared by every child
 * subgraph built from it.
 */
@Singleton
@Component(
    modules = [
        AppModule::class,
        EventFactoryModule::class,
        RepositoriesModule::class
    ])
interface AppComponent {

    fun createActivityComponent(): ActivityComponent.Builder
    fun createServiceComponent(): ServiceComponent.Builder
    fun getAnalyticsRepository(): AnalyticsRepository

}
