package com.jalberix.wialon.local.reports

import android.content.Context
import com.jalberix.wialon.data.repository.reports.ReportsLocal
import java.io.File

/**
 * Keeps the last report as a file under files/reports; getReportResult gives its path, or "" when
 * there is none.
 */
class ReportsStorage(private val context: Context) : ReportsLocal {

    private val dir: File
        get() = File(context.filesDir, REPORTS_DIR)

    override fun clear() {
        dir.listFiles()?.forEach { it.delete() }
    }

    override fun updateReportResult(data: ByteArray, fileName: String): String {
        clear()
        dir.mkdirs()
        val file = File(dir, fileName)
        file.writeBytes(data)
        return file.absolutePath
    }

    override fun getReportResult(): String = dir.listFiles()?.firstOrNull()?.absolutePath ?: ""

    private companion object {
        const val REPORTS_DIR = "reports"
    }
}
