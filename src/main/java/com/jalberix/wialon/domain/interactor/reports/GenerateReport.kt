/*
 * Builds a report through ReportsRepository.generateReport: params stores the item id, name,
 * template and time interval, and run forwards them, returning right(result), or
 * left(Failure.UnknownFailure) when the numeric values were never set.
 */
package com.jalberix.wialon.domain.interactor.reports

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.left
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.ReportResult
import com.jalberix.wialon.domain.entities.Template
import com.jalberix.wialon.domain.repository.ReportsRepository

import javax.inject.Inject

class GenerateReport @Inject constructor(
    private val reportsRepository: ReportsRepository
): UseCase<ReportResult>() {

    private var itemId: Long? = null
    private var name: String = ""
    private lateinit var template: Template
    private var intervalFrom: Long? = null
    private var intervalTo: Long? = null

    fun params(itemId: Long, name:String, template: Template, intervalFrom: Long, intervalTo: Long) = this.apply {
        this.itemId = itemId
        this.template = template
        this.intervalFrom = intervalFrom
        this.intervalTo = intervalTo
        this.name = name
    }

    override suspend fun run(): Any {
        // Copying the mutable fields into locals lets Kotlin smart-cast them to non-null Long
        // after the check below.
        val _itemId = itemId
        val _intervalFrom = intervalFrom
        val _intervalTo = intervalTo

        // params sets every field together, so passing this check means template is initialized
        // too; for example params(7, name, t, 1000, 2000) forwards 7, 1000 and 2000 unchanged.
        return if (_itemId != null && _intervalFrom != null && _intervalTo != null) {
            right(reportsRepository.generateReport(_itemId, name, template, _intervalFrom, _intervalTo))
        } else {
            left(Failure.UnknownFailure)
        }
    }
}
