/*
 * Builds Android intents from one held Context and starts them, for sharing a coordinate string,
 * sharing or opening a PDF report, picking a navigation or street view app, and sending feedback.
 * The PDF path turns a file into a FileProvider content URI and offers a send chooser with one
 * explicit viewer entry per PDF app. The navigation path gathers labeled entries for every geo
 * handler plus street view handlers, then starts one chooser. The feedback path picks a localized
 * page and a version name, then either opens FaqActivity or a mailto chooser, with
 * prepareEmailStrings appending device and server details.
 */
package com.jalberix.wialon.presentation

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.LabeledIntent
import android.net.Uri
import android.os.Build
import android.text.TextUtils

import androidx.core.content.FileProvider

import com.jalberix.faq.presenter.FaqActivity
import com.jalberix.wialon.R
import com.jalberix.wialon.data.UrlSource
import com.jalberix.wialon.presentation.support.showToast

import java.io.File
import java.util.Locale

/**
 * Module for launching intents.
 */
class IntentNavigator(private val context: Context) {

    /**
     * Any app that accepts plain text can receive the coordinates; the chooser title comes from
     * popup_share_location.
     */
    fun copyCoordinates(coordinates: String) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "")
        shareIntent.putExtra(Intent.EXTRA_TEXT, coordinates)
        context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.popup_share_location)))
    }

    /**
     * getUriForFile uses the package name as the authority and throws IllegalArgumentException if
     * the file lies outside the roots that provider is set up to serve.
     */
    fun shareReportResult(filePath: String) {
        val uri = FileProvider.getUriForFile(context, context.packageName, File(filePath))
        val sendIntent = getSendPdfIntent(uri)
        val viewIntent = getViewPdfIntent(uri)

        // The send intent is the chooser's base, so share targets are listed, and the viewer
        // entries built below are added on top of them.
        val chooserIntent = Intent.createChooser(sendIntent, "")
        val packageManager = context.packageManager
        if (packageManager != null) {
            val resInfo = packageManager.queryIntentActivities(viewIntent, 0)
            val intentList = ArrayList<LabeledIntent>()

            // Each viewer gets a new view intent bound to its own component and labeled with that
            // app's label and icon, so the chooser lists it directly.
            for (resolveInfo in resInfo) {
                val packageName = resolveInfo.activityInfo.packageName
                val intent = getViewPdfIntent(uri)
                val componentName = ComponentName(packageName, resolveInfo.activityInfo.name)
                intent.component = componentName
                intentList.add(LabeledIntent(intent, packageName, resolveInfo.loadLabel(packageManager), resolveInfo.icon))
            }
            val intentArray = intentList.toTypedArray<Intent>()

            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray)

            // If nothing can handle the chooser, the method ends without starting anything or
            // telling the user.
            if (chooserIntent.resolveActivity(packageManager) != null) {
                context.startActivity(chooserIntent)
            }
        }
    }

    /**
     * The PDF travels as an attachment in EXTRA_STREAM.
     */
    private fun getSendPdfIntent(uri: Uri): Intent {
        val intent = getPDFIntent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        return intent
    }

    /**
     * Viewers receive the PDF as the intent's data URI rather than as an extra.
     */
    private fun getViewPdfIntent(uri: Uri): Intent {
        val intent = getPDFIntent()
        intent.action = Intent.ACTION_VIEW
        intent.data = uri
        return intent
    }

    /**
     * Both send and view intents start from here, with the PDF MIME type and a read grant so the
     * receiving app can open the content URI.
     */
    private fun getPDFIntent(): Intent {
        val intent = Intent()

        intent.type = "application/pdf"
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        return intent
    }

    fun showNavigatorOrStreetView(lat: Double, lon: Double, zoom: Int) {
        val intents = ArrayList<LabeledIntent>()
        // For example, lat 53.9, lon 27.56 and zoom 15 give "geo:53.9,27.56?z=15".
        val geoUri = Uri.parse("geo:$lat,$lon?z=$zoom")

        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = geoUri

        val resolveInfos = context.packageManager.queryIntentActivities(intent, 0)
        if (!resolveInfos.isEmpty()) {
            for (resolveInfo in resolveInfos) {
                val packageName = resolveInfo.activityInfo.packageName
                val name = resolveInfo.activityInfo.name
                val icon = resolveInfo.activityInfo.icon

                val geoIntent = Intent(Intent.ACTION_VIEW)
                // For the maps package the entry starts turn-by-turn navigation to the point; for
                // lat 53.9, lon 27.56 the URI is "google.navigation:q=53.9,27.56", while other
                // apps get the geo URI with zoom.
                geoIntent.data = if (TextUtils.equals(packageName, "com.google.android.apps.maps")) {
                    // special URL to start Google navigation
                    Uri.parse("google.navigation:q=$lat,$lon")
                } else
                    geoUri
                geoIntent.setPackage(packageName)
                // Setting both package and component makes the entry launch exactly that activity.
                geoIntent.component = ComponentName(packageName, name)
                intents.add(LabeledIntent(geoIntent, packageName, resolveInfo.loadLabel(context.packageManager), icon))
            }
        }

        // For lat 53.9, lon 27.56 this gives "google.streetview:cbll=53.9,27.56"; since the query
        // is limited to the maps package, street view entries appear only if that package handles
        // the URI.
        val streetViewUri = Uri.parse("google.streetview:cbll=$lat,$lon")
        val streetView = Intent(Intent.ACTION_VIEW, streetViewUri)
        streetView.setPackage("com.google.android.apps.maps")

        val streetViewResolveInfos = context.packageManager.queryIntentActivities(streetView, 0)
        for (resolveInfo in streetViewResolveInfos) {
            val name = resolveInfo.activityInfo.name
            val packageName = resolveInfo.activityInfo.packageName
            val icon = resolveInfo.activityInfo.icon

            val streetViewIntent = Intent(Intent.ACTION_VIEW)
            streetViewIntent.data = streetViewUri
            streetViewIntent.setPackage(packageName)
            streetViewIntent.component = ComponentName(packageName, name)
            // A fixed label keeps this entry apart from the navigation entry of the same app.
            intents.add(LabeledIntent(streetViewIntent, packageName, "Street View", icon))
        }

        // If no app resolves either URI, the method returns without showing anything.
        if (intents.size > 0) {
            // Up to API 22 the first target is used as the chooser's base intent
            val defaultIntent = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1)
                // The first entry becomes the base and is removed from the list so it is not shown
                // twice.
                intents.removeAt(0)
            else
                Intent()

            // On newer API levels the base is an empty Intent, so the offered apps come from
            // EXTRA_INITIAL_INTENTS.
            val mainIntent = Intent.createChooser(defaultIntent, context.getString(R.string.popup_navigation_apps))
            mainIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toTypedArray())
            context.startActivity(mainIntent)
        }
    }

    /**
     * userName, when not null, is added to the diagnostic text of every body built through
     * prepareEmailStrings.
     */
    fun showFeedback(userName: String?) {
        val appName = context.getString(R.string.app_name) + " for Android"
        val feedbackUrl = context.getString(R.string.feedback_url)
        val lang = Locale.getDefault().language
        val feedbackPageUrl: String
        // Only Spanish and Russian have their own page; any other language, such as "de", fills
        // the feedback_url format slot with "en".
        if (lang == "es" || lang == "ru") {
            feedbackPageUrl = String.format(feedbackUrl, lang)
        } else {
            feedbackPageUrl = String.format(feedbackUrl, "en")
        }

        // This label stays in the body if the package lookup throws.
        var version = "unknown version"
        try {
            version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // If reading the package name fails it stays empty, no branch below matches, and the
        // mailto path is taken.
        var packageName = ""
        try {
            packageName = context.packageName
            try {
                version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The body opens with two blank lines so the user writes above the appended details.
        val emailBody = StringBuilder("\n\n")
        var email: String? = null
        var subject: String? = null

        // Only the two listed package names set a destination here; any other leaves email null.
        when (packageName) {
            "com.jalberix.wialon_local_1504" -> {
                prepareEmailStrings(emailBody, version, packageName, userName)
                email = "support@partner.example"
                subject = "$appName: $version"
            }
            "com.jalberix.wialon_client" -> {
                // This body is a fill-in template of numbered steps, actual and expected
                // behaviour, followed by the same app, Android and device lines as
                // prepareEmailStrings but without user name or server lines.
                emailBody.append(context.getString(R.string.feedback_when_i_do_the_following))
                emailBody.append("\n")
                emailBody.append("1.\n")
                emailBody.append("2.\n")
                emailBody.append("3.\n\n")
                emailBody.append(context.getString(R.string.feedback_app_behaves_like_this))
                emailBody.append("\n\n")
                emailBody.append(context.getString(R.string.feedback_expected_app_behaviour))
                emailBody.append("\n\n")
                emailBody.append("\n\nApplication - ")
                emailBody.append(context.getString(R.string.app_name))
                emailBody.append(" ")
                emailBody.append(version)
                emailBody.append(" ")
                emailBody.append(context.packageName)
                emailBody.append("\n\nAndroid version - ")
                emailBody.append(Build.VERSION.RELEASE)
                emailBody.append("(")
                emailBody.append(Build.VERSION.SDK_INT)
                emailBody.append(")")
                emailBody.append("\n\nDevice - ")
                emailBody.append(Build.MANUFACTURER)
                emailBody.append(" ")
                emailBody.append(Build.MODEL)
                emailBody.append(" ")
                emailBody.append(Build.DEVICE)

                email = context.getString(R.string.feedback_email)
                subject = context.getString(R.string.feedback_app_name)
            }
        }

        // A non-null email means a branch above matched, and that branch also set subject, so the
        // non-null assertion holds.
        if (email != null) {
            FaqActivity.startActivity(context, feedbackPageUrl, email, subject!!, emailBody.toString())
        } else {
            prepareEmailStrings(emailBody, version, packageName, userName)

            var action = Intent(Intent.ACTION_SENDTO)
            // Every part is passed through Uri.encode so spaces, newlines or '&' in the body do
            // not break the mailto query.
            action.data = Uri.parse("mailto:" + Uri.encode("support@partner.example")
                    +
                    "?subject=" + Uri.encode("$appName: $version") +
                    "&body=" + Uri.encode(emailBody.toString()))

            try {
                // If no app handles the intent, the catch turns the failure into a toast instead
                // of a crash.
                action = Intent.createChooser(action, context.getString(R.string.feedback))
                context.startActivity(action)
            } catch (e: ActivityNotFoundException) {
                showToast(context, context.getString(R.string.no_email_client_installed))
            }
        }
    }

    /**
     * Appends in a fixed order: app name, version and package; Android release with SDK level;
     * manufacturer, model and device; the user name only when given; then the API URL and ajax
     * version; and a trailing blank line.
     */
    private fun prepareEmailStrings(emailBody: StringBuilder, version: String, packageName: String, userName: String?) {
        emailBody.append("\n\nApplication - ")
        emailBody.append(context.getString(R.string.app_name))
        emailBody.append(" ")
        emailBody.append(version)
        emailBody.append(" ")
        emailBody.append(packageName)
        emailBody.append("\n\nAndroid version - ")
        emailBody.append(Build.VERSION.RELEASE)
        emailBody.append("(")
        emailBody.append(Build.VERSION.SDK_INT)
        emailBody.append(")")
        emailBody.append("\n\nDevice - ")
        emailBody.append(Build.MANUFACTURER)
        emailBody.append(" ")
        emailBody.append(Build.MODEL)
        emailBody.append(" ")
        emailBody.append(Build.DEVICE)
        if (userName != null) {
            emailBody.append("\n\nUser name - ")
            emailBody.append(userName)
        }
        emailBody.append("\n\nServer API and version - ")
        // Each occurrence of "wialon" in the API URL is replaced by six '#' characters before it
        // goes into the body.
        emailBody.append(UrlSource.mainApiUrl.replace("wialon", "######"))
        emailBody.append("(")
        emailBody.append(UrlSource.ajaxVersion)
        emailBody.append(")")
        emailBody.append("\n\n")
    }

}
