/*
 * Sends blocking HTTP GET and POST requests through OkHttp and returns the raw Response to the
 * caller. Params holds ordered key-value pairs that become a query string for GET. For POST, the
 * svc pair is moved into the URL and the remaining pairs become the form body.
 */
package com.jalberix.wialon.remote.core

import java.net.URLEncoder
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

class ApiClient(private val client: OkHttpClient) {

    /**
     * With params a and b, the URL gets "?a=1&b=2" appended; with no params, the URL is used as
     * given.
     */
    fun callGet(url: String, params: Params? = null): Response {
        val urlCall = url + (params?.toString() ?: "")
        val request = Request.Builder().run {
            url(urlCall)
            build()
        }
        return client.newCall(request).execute()
    }

    fun callPost(url: String, params: Params? = null): Response {
        val request = Request.Builder().apply {
            // cut runs before toRequestBody, so svc appears only in the query string and never in
            // the form body.
            if (params != null) url(url + params.cut("svc").toString()) else url(url)
            // Without params, an empty body is posted, since OkHttp requires a body for POST.
            val body = params?.toRequestBody() ?: RequestBody.create(null, ByteArray(0))
            post(body)
        }.build()
        return client.newCall(request).execute()
    }

    class Params {
        private val pairs = mutableListOf<Pair<String, String>>()

        /**
         * Values are stored as given unless encodeValue is set; toString adds no further encoding.
         */
        fun put(key: String, value: String, encodeValue: Boolean = false) {
            pairs.add(Pair(key, if (encodeValue) encode(value) else value))
        }

        /**
         * Moves the first pair with this key into a new Params; if there is none, the result is
         * empty and renders as "".
         */
        fun cut(key: String) = Params().also { params ->
            pairs.find { it.first == key }?.let { pair ->
                params.put(pair.first, pair.second)
                pairs.remove(pair)
            }
        }

        override fun toString() = pairs.foldIndexed(initial = "") { i, acc, next ->
            acc + (if (i == 0) "?" else "&") + pair(next)
        }

        fun toRequestBody(): RequestBody = FormBody.Builder().run {
            pairs.forEach { pair ->
                add(pair.first, pair.second)
            }
            build()
        }

        private fun encode(value: String) = URLEncoder.encode(value, "UTF-8")

        private fun pair(p: Pair<String, String>) = p.first + "=" + p.second
    }
}
