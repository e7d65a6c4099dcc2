/*
 * Reads ReportsRepository.reportResult at the moment run is called and wraps it with right; the
 * use case takes no parameters.
 */
package com.jalberix.wialon.domain.interactor.reports

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.ReportResult
import com.jalberix.wialon.domain.repository.ReportsRepository

import javax.inject.Inject

class GetReport @Inject constructor(
    private val reportsRepository: ReportsRepository
): UseCase<ReportResult>() {

    override suspend fun run(): Any = right(reportsRepository.reportResult)
}
