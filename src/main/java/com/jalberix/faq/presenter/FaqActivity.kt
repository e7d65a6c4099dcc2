/*
 * Shows a frequently-asked-questions web page and offers a way to write to support by email. The
 * companion's startActivity puts the page address, recipient, subject and body into intent extras.
 * onCreate loads the page from the address extra and wires up the back arrow and the send button.
 * sendEmail builds a mailto URI from the remaining extras and opens it through an app chooser. If
 * no app can handle it, a short toast tells the user.
 */
package com.jalberix.faq.presenter

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.jalberix.faq.R

/**
 * Frequently asked questions (the page at the given address) and a button that writes to support.
 */
class FaqActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_faq)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        // Without the address extra the web view is left empty.
        intent.getStringExtra(EXTRA_URL)?.let { findViewById<WebView>(R.id.faqWebView).loadUrl(it) }
        findViewById<Button>(R.id.sendEmailButton).setOnClickListener { sendEmail() }
    }

    private fun sendEmail() {
        // Each part is percent-encoded, so spaces, ampersands and question marks in the subject or
        // body stay inside their own parameter.
        val mailto = "mailto:" + Uri.encode(intent.getStringExtra(EXTRA_EMAIL)) +
                "?subject=" + Uri.encode(intent.getStringExtra(EXTRA_SUBJECT)) +
                "&body=" + Uri.encode(intent.getStringExtra(EXTRA_BODY))
        try {
            startActivity(Intent.createChooser(Intent(Intent.ACTION_SENDTO, Uri.parse(mailto)), getString(R.string.feedback)))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, R.string.no_email_client_installed, Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        private const val EXTRA_URL = "faq_url"
        private const val EXTRA_EMAIL = "faq_email"
        private const val EXTRA_SUBJECT = "faq_subject"
        private const val EXTRA_BODY = "faq_body"

        /**
         * url: the FAQ page in the user's language.
         */
        fun startActivity(context: Context, url: String, email: String, subject: String, body: String) {
            val intent = Intent(context, FaqActivity::class.java)
                    .putExtra(EXTRA_URL, url)
                    .putExtra(EXTRA_EMAIL, email)
                    .putExtra(EXTRA_SUBJECT, subject)
                    .putExtra(EXTRA_BODY, body)
            // Android requires a new task when an activity is started from a context that is not
            // an Activity, such as the application.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
