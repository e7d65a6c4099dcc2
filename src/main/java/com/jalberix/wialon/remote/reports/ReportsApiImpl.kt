/*
 * Sends report requests as POSTs to the endpoint's wialon/ajax.html. The svc parameter picks the
 * server service, and the caller's JSON params and sid are passed through unchanged. Each call
 * runs inside withTry from BaseApi, and a non-successful HTTP status goes to
 * throwNetworkException. Template listing turns the search result into ReportTemplate values.
 * Report generation first clears the previous result, then executes the report and checks that the
 * result holds data. PDF export returns the raw body. ReportsService calls generateReport before
 * exportPdfReport with the same sid.
 */
package com.jalberix.wialon.remote.reports

import com.jalberix.wialon.remote.core.ApiClient
import com.jalberix.wialon.remote.core.BaseApi
import com.jalberix.wialon.remote.core.RemoteResponse
import com.jalberix.wialon.remote.parser.parseError
import com.jalberix.wialon.remote.parser.toJsonTree

class ReportsApiImpl(private val client: ApiClient) : BaseApi(), ReportsApi {
    // core/search_items on resources; each resource's "rep" map holds its templates {id, n, ct}.
    override fun getTemplates(endpoint: String, paramsJson: String, sid: String): RemoteResponse<List<ReportTemplate>> = withTry {
        val params = ApiClient.Params().apply {
            put("svc", "core/search_items")
            put("params", paramsJson)
            put("sid", sid)
        }
        val response = client.callPost("$endpoint/wialon/ajax.html", params)
        if (!response.isSuccessful) throwNetworkException(response)
        val json = response.body()?.toJsonTree()
        // A server error in the body is returned as an error RemoteResponse instead of being
        // thrown.
        json.parseError()?.let { return@withTry RemoteResponse<List<ReportTemplate>>(it) }
        // flatMap merges the templates of every returned resource into one flat list.
        RemoteResponse(json!!.asJsonObject.getAsJsonArray("items").flatMap { item ->
            val resource = item.asJsonObject
            // A resource without a "rep" object adds nothing to the list.
            resource.getAsJsonObject("rep")?.entrySet()?.map {
                val template = it.value.asJsonObject
                // isUnit is true only when ct equals "avl_unit", and resourceId comes from the
                // enclosing resource. For example, resource id 5 holding
                // {"id":1,"n":"Trips","ct":"avl_unit"} yields ReportTemplate(1, true, "Trips", 5).
                ReportTemplate(template.get("id").asLong, template.get("ct").asString == "avl_unit", template.get("n").asString, resource.get("id").asLong)
            } ?: emptyList()
        })
    }

    override fun generateReport(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): RemoteResponse<Unit> = withTry {
        val url = "$endpoint/wialon/ajax.html"

        val cleanupParams = ApiClient.Params().apply {
            put("svc", "report/cleanup_result")
            put("params", "{}")
            put("sid", sid)
        }
        // The cleanup response is neither checked nor parsed; only the exec_report response below
        // decides the outcome.
        client.callPost(url, cleanupParams)

        val generateParams = ApiClient.Params().apply {
            put("svc", "report/exec_report")
            put("params", paramsJson)
            put("sid", sid)
        }
        val response = client.callPost(url, generateParams)
        // Success requires a reportResult object with a non-empty tables or attachments array. Any
        // other successful reply, including an empty report, reaches throwNetworkException at the
        // end. For example, {"reportResult":{"tables":[],"attachments":[{}]}} succeeds.
        when {
            !response.isSuccessful -> throwNetworkException(response)
            else -> {
                val json = response.body()?.toJsonTree()
                val error = json.parseError()

                if (error != null) {
                    return@withTry RemoteResponse(error)
                } else if (json!!.isJsonObject) {
                    val jsonObject = json.asJsonObject
                    if (jsonObject.has("reportResult")) {
                        val reportResultElement = jsonObject.get("reportResult")

                        if (reportResultElement.isJsonObject) {
                            val reportResult = reportResultElement.asJsonObject

                            if (reportResult.has("tables") || reportResult.has("attachments")) {
                                // getAsJsonArray returns null when "tables" is absent, which the
                                // size check below treats as zero.
                                val tables = reportResult.getAsJsonArray("tables")

                                // attachments are only looked at when there are no tables
                                if ((tables?.size() ?: 0) > 0 || (reportResult.getAsJsonArray("attachments")?.size() ?: 0) > 0) {
                                    return@withTry RemoteResponse(Unit)
                                }
                            }
                        }
                    }
                }

                throwNetworkException(response)
            }
        }
    }

    override fun exportPdfReport(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): RemoteResponse<ByteArray> = withTry {
        val url = "$endpoint/wialon/ajax.html"

        val generateParams = ApiClient.Params().apply {
            put("svc", "report/export_result")
            put("params", paramsJson)
            put("sid", sid)
        }
        val response = client.callPost(url, generateParams)
        when {
            !response.isSuccessful -> throwNetworkException(response)
            else -> {
                // The body is returned as is, without JSON error parsing; a missing body yields an
                // empty array.
                RemoteResponse(response.body()?.bytes() ?: ByteArray(0))
            }
        }
    }

}
