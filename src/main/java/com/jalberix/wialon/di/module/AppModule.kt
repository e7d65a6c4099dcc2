/*
 * Binds the Context given at construction as a singleton Context for the graph.
 */
package com.jalberix.wialon.di.module

import android.content.Context
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AppModule(private val context: Context) {

    @Provides
    @Singleton
    fun provideContext(): Context = context
}
