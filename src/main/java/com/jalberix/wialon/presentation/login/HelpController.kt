/*
 * A help screen with three actions. Close pops it from the router, contact calls sendEmail with a
 * support address, and the test-account button opens a request page in the device's language.
 */
package com.jalberix.wialon.presentation.login

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import androidx.appcompat.widget.AppCompatButton

import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.support.sendEmail

class HelpController : Controller() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = inflater.inflate(R.layout.controller_help, container, false)

        view.findViewById<ImageButton>(R.id.close).setOnClickListener {
            router.popCurrentController()
        }

        view.findViewById<AppCompatButton>(R.id.contactButton).setOnClickListener {
            onContactButtonClick()
        }

        view.findViewById<AppCompatButton>(R.id.testAccountButton).setOnClickListener {
            onTestAccountButtonClick()
        }

        return view
    }

    private fun onContactButtonClick() {
        // Button clicks come only while the view is attached, so the activity is present here.
        activity!!.sendEmail("support@vendor.example")
    }

    private fun onTestAccountButtonClick() {
        val language: String

        // From API 24 the configuration holds a locale list and the first entry is used; older
        // versions expose a single locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            language = resources?.configuration!!.locales[0].language
        else
            language = resources?.configuration!!.locale.language

        // Only ru, en and es get their own path; any other language, such as "de", falls back to
        // "en".
        val url: String = String.format("https://vendor.example/%s/app/request",
                when {
                    language.equals("ru") -> "ru"
                    language.equals("en") -> "en"
                    language.equals("es") -> "es"
                    else -> "en"
                })

        // Opens the URL with ACTION_VIEW, which hands it to whichever app handles web links.
        startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)))
    }

}
