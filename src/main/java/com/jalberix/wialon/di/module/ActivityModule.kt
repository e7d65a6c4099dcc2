/*
 * Supplies the Activity given at construction and builds an AccountDataRepository from it. Neither
 * binding is scoped, so each request for an AccountRepository creates a new one.
 */
package com.jalberix.wialon.di.module

import android.app.Activity
import com.jalberix.wialon.data.repository.account.AccountDataRepository
import com.jalberix.wialon.domain.repository.AccountRepository
import dagger.Module
import dagger.Provides

@Module
class ActivityModule(private val activity: Activity) {

    @Provides
    fun providesActivity(): Activity = activity

    @Provides
    fun provideAccountRepository(activity: Activity): AccountRepository = AccountDataRepository(activity)
}
