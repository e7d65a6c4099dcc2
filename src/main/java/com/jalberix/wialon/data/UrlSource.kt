package com.jalberix.wialon.data

import com.jalberix.wialon.BuildConfig

/**
 * Server URLs from BuildConfig.SDK_URL. The system property "stub.server.url", when set, replaces
 * the scheme and host of every URL given out here.
 */
object UrlSource : UrlHelper {

    const val STUB_SERVER_URL = "stub.server.url"

    @JvmField
    var mainApiUrl: String = BuildConfig.SDK_URL

    var ajaxVersion: String = ""

    val locatorUrl: String
        get() = getMainApiUrl()

    fun getMainApiUrl(): String = onServer(mainApiUrl)

    override fun getApiUrl(): String = getMainApiUrl()

    override fun getAuthUrl(): String = onServer(BuildConfig.SDK_URL)

    override fun getGisGeocodeUrl(): String = getAuthUrl() + "/gis_geocode"

    private fun onServer(url: String): String {
        val stub = System.getProperty(STUB_SERVER_URL)?.trimEnd('/')
        val result = if (stub.isNullOrEmpty()) url else url.replace(Regex("^[a-zA-Z]+://[^/]+"), stub)
        return result.trimEnd('/')
    }
}
