package com.jalberix.wialon

import android.app.Application
import android.content.Context
import com.jalberix.wialon.di.component.AppComponent
import com.jalberix.wialon.di.component.DaggerAppComponent
import com.jalberix.wialon.di.module.AppModule

class App : Application() {

    val component: AppComponent by lazy {
        DaggerAppComponent.builder().appModule(AppModule(this)).build()
    }

    companion object {
        /**
         * Notification name from the intent that opened the app; RootController consumes it once.
         */
        var notificationName: String? = null

        fun get(context: Context): App = context.applicationContext as App
    }
}
