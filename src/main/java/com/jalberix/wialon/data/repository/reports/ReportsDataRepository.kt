/*
 * Generates PDF reports by fetching report bytes remotely and storing them locally under a built
 * file name, and lists report templates. One in-progress flag guards generation: isReportAvailable
 * is its negation, so a call made while a report is being generated throws EnterpriseException.
 * Whatever the outcome, the flag is reset and REPORT_READY is published, so listeners are told
 * after a failure too.
 */
package com.jalberix.wialon.data.repository.reports

import com.jalberix.wialon.data.EnterpriseException
import com.jalberix.wialon.data.repository.BaseRepository
import com.jalberix.wialon.data.repository.batch.BatchRemote
import com.jalberix.wialon.data.repository.item.ItemLocal
import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.data.toDomain
import com.jalberix.wialon.domain.entities.ReportResult
import com.jalberix.wialon.domain.entities.Template
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.repository.ReportsRepository
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject

class ReportsDataRepository @Inject constructor(
        private val reportsLocal: ReportsLocal,
        private val reportsRemote: ReportsRemote,
        private val sessionLocal : SessionLocal,
        private val itemLocal: ItemLocal,
        private val batchRemote: BatchRemote,
        private val eventObservable: EventObservable
) : BaseRepository(), ReportsRepository {

    override fun getTemplates(): List<Template> = withTry { reportsRemote.getTemplates(sessionLocal.sid).toDomain() }

    override fun generateReport(
        itemId: Long,
        name: String,
        template: Template,
        intervalFrom: Long,
        intervalTo: Long
    ): ReportResult {
        if (!isReportAvailable) {
            // Thrown before the try block, so this exception is neither mapped to the domain form
            // nor followed by the flag reset or the event.
            throw EnterpriseException()
        }

        isInProgress = true

        try {
            reportsLocal.clear()
            // rawOffset is the zone's base offset in milliseconds and leaves out any
            // daylight-saving shift.
            val data = reportsRemote.generateReport(
                itemId,
                template.resourceId,
                template.id,
                intervalFrom,
                intervalTo,
                sessionLocal.getServerTimeWithZone().timeZone.rawOffset,
                sessionLocal.getlang(),
                sessionLocal.sid
            )
            batchRemote.updateGeofencesLayers(
                sessionLocal.resourceId,
                sessionLocal.mapZones,
                sessionLocal.zonesFlag,
                sessionLocal.sid
            )

            // Dates falling on the same day give one date; otherwise the name gets "from-to", for
            // example "name_template_dd.MM.yyyy-dd.MM.yyyy.pdf".
            var dateResult =  dateFormat(intervalFrom)
            val dateTo = dateFormat(intervalTo)
            if (dateResult != dateTo)
                dateResult = dateResult + "-" + dateTo

            return ReportResult(
                reportsLocal.updateReportResult(
                    data,
                    name + "_" + template.name + "_" + dateResult + ".pdf"
                )
            )
        } catch (e: Exception) {
            // Only EnterpriseException is converted to its domain form; every other exception is
            // rethrown unchanged.
            when (e) {
                is EnterpriseException -> throw e.toDomain()
                else -> throw e
            }
        } finally {
            // Runs on success and on failure, so the next call finds generation available.
            isInProgress = false
            eventObservable.notify(Event.REPORT_READY)
        }
    }

    override val isReportAvailable: Boolean
        get() = !isInProgress

    override val reportResult: ReportResult
        get() {
            // Wraps whatever the local store holds, so it reflects the last stored report.
            return ReportResult(reportsLocal.getReportResult())
        }

    var isInProgress: Boolean = false

    fun dateFormat(timeMs: Long): String {
        // SimpleDateFormat uses the device's default time zone, and Locale.US keeps the digits
        // ASCII.
        return SimpleDateFormat("dd.MM.yyyy", Locale.US).format(timeMs)
    }
}
