/*
 * Shows a beta notice screen whose button closes it by popping this controller off its router,
 * which uncovers whatever was shown beneath it.
 */
package com.jalberix.wialon.presentation.tutorial

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R

class BetaSplashController : Controller() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = inflater.inflate(R.layout.controller_beta_splash, container, false)
        view.findViewById<AppCompatButton>(R.id.gotIt).setOnClickListener {
            // Disabling the button first stops a quick second tap from popping a second
            // controller.
            it.isEnabled = false
            router.popCurrentController()
        }
        return view
    }
}
