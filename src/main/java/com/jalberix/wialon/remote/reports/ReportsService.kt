/*
 * Builds the JSON parameters for report requests, sends them through ReportsApi and unwraps each
 * RemoteResponse with checkError from BaseService. Template listing searches every resource with
 * the reports flag and maps the results to TemplateData. Report creation runs on one session in
 * two steps: execute the report, then export its result as a PDF. The export runs only if
 * checkError on the execution returns normally.
 */
package com.jalberix.wialon.remote.reports

import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.jalberix.wialon.data.UrlHelper
import com.jalberix.wialon.data.repository.reports.ReportsRemote
import com.jalberix.wialon.data.repository.reports.TemplateData
import com.jalberix.wialon.remote.core.BaseService
import com.jalberix.wialon.remote.item.dataflags.FLAG_BASE
import com.jalberix.wialon.remote.item.dataflags.RESOURCE_REPORTS_FLAG

class ReportsService(
    private val reportsApi: ReportsApi,
    private val urlHelper: UrlHelper
) : BaseService(), ReportsRemote {
    override fun getTemplates(sid: String): List<TemplateData> {
        val spec = JsonObject().apply {
            addProperty("itemsType", "avl_resource")
            addProperty("propName", "sys_name")
            // The "*" mask matches every resource name, and results are sorted by sys_name.
            addProperty("propValueMask", "*")
            addProperty("sortType", "sys_name")
        }
        val params = JsonObject().apply {
            add("spec", spec)
            addProperty("force", 1)
            // The two data flags are combined with a bitwise or, so both sets of fields are
            // requested.
            addProperty("flags", FLAG_BASE or RESOURCE_REPORTS_FLAG)
            addProperty("from", 0)
            addProperty("to", 0)
        }
        return checkError(reportsApi.getTemplates(urlHelper.apiUrl, params.toString(), sid)).map { it.toData() }
    }

    override fun generateReport(
        itemId: Long,
        resourceId: Long,
        templateId: Long,
        intervalFrom: Long,
        intervalTo: Long,
        timeZoneOffset: Int,
        lang: String,
        sid: String
    ): ByteArray {

        val jsonParams = JsonObject()

        jsonParams.addProperty("reportResourceId", resourceId)
        jsonParams.addProperty("reportTemplateId", templateId)
        jsonParams.addProperty("reportObjectId", itemId)
        jsonParams.addProperty("reportObjectSecId", 0)
        // The offset is taken in milliseconds and sent in whole seconds, with integer division
        // truncating; 10800000 becomes 10800.
        jsonParams.addProperty("tzOffset", (timeZoneOffset / 1000))
        jsonParams.addProperty("language", lang)

        // The template is sent explicitly as JSON null rather than omitted; only the ids above are
        // set.
        jsonParams.add("reportTemplate", JsonNull.INSTANCE)

        val jsonInterval = JsonObject()
        // Both interval bounds go from epoch milliseconds to seconds; 1700000000123 becomes
        // 1700000000.
        jsonInterval.addProperty("from", intervalFrom / 1000L)
        jsonInterval.addProperty("to", intervalTo / 1000L)
        jsonInterval.addProperty("flags", 0)


        jsonParams.add("interval", jsonInterval)


        val paramsJson = jsonParams.toString()

        val response = reportsApi.generateReport(urlHelper.apiUrl, paramsJson, sid)
        // The returned value is discarded; the call is made only so that a failed generation stops
        // here before export.
        checkError(response)

        val jsonPdf = JsonObject()

        jsonPdf.addProperty("format", 2)
        jsonPdf.addProperty("compress", "0")
        jsonPdf.addProperty("pageOrientation", "portrait")
        jsonPdf.addProperty("pageSize", "a4")
        jsonPdf.addProperty("pageWidth", "0")
        jsonPdf.addProperty("attachMap", "1")
        jsonPdf.addProperty("extendBounds", "0")
        jsonPdf.addProperty("hideMapBasis", "0")
        jsonPdf.addProperty("outputFileName", "Online_report")

        val jsonPdfDataStr = jsonPdf.toString()
        val pdf = reportsApi.exportPdfReport(urlHelper.apiUrl, jsonPdfDataStr, sid)
        // checkError unwraps the exported bytes, which may be empty when the response had no body.
        return checkError(pdf)

    }

}
