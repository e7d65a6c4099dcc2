/*
 * Robolectric tests that drive the reports screen end to end against the stub server: choosing a
 * template and a unit, running a report, then checking the PDF written under filesDir/reports, the
 * share intent, the tab badge, the week preset and the saved state. Each test builds its own
 * AppHarness and closes it in close(); openReports() signs in and must run before choose(). Rows
 * are picked by their visible text through tapRow and findText, and the expected first trip start
 * is computed from the same stub messages the report is built from.
 */
package com.jalberix.wialon.jobs

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.ServerTime
import com.jalberix.wialon.presentation.reports.ReportsController
import com.jalberix.wialon.presentation.reports.ReportsState
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.text.PDFTextStripper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import java.io.File
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.SimpleTimeZone

@RunWith(RobolectricTestRunner::class)
class ReportJobsTest {
    /**
     * A fresh harness for each test instance, so no screen, file or stub state carries over
     * between tests.
     */
    private val app = AppHarness()

    @After
    fun close() = app.close()

    /** Clicks the list row whose text is [text]. */
    private fun tapRow(text: String) {
        // Waits until the text is shown, because lists fill in asynchronously; without this the
        // lookup below could return null and the !! would throw.
        app.waitFor("row $text") { app.texts().contains(text) }
        var v: View = findText(app.activity.window.decorView, text)!!
        // Climbs from the matching TextView to the direct child of the RecyclerView, so the click
        // reaches the row view itself rather than the inner label.
        while (v.parent !is RecyclerView) v = v.parent as View
        v.performClick()
        app.idle()
    }

    /**
     * Depth-first search in child order that returns the first shown TextView whose text equals
     * [text]; hidden subtrees are skipped whole, so text on screens that are not shown is never
     * matched.
     */
    private fun findText(v: View, text: String): View? {
        if (!v.isShown) return null
        if (v is TextView && v.text.toString() == text) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) findText(v.getChildAt(i), text)?.let { return it }
        return null
    }

    private fun openReports() {
        app.signIn()
        app.find(R.id.reportsItem)!!.performClick()
        // The from field is filled only once the server time has arrived, so waiting for non-blank
        // text ensures the default interval is set before a test goes on.
        app.waitFor("interval from server time") { (app.find(R.id.fromTextView) as? TextView)?.text?.isNotBlank() == true }
    }

    private fun choose(template: String, unit: String) {
        app.find(R.id.templates)!!.performClick()
        // Both template names must be listed before a row is tapped; otherwise tapRow could click
        // a list that is still partly filled.
        app.waitFor("templates") { app.texts().containsAll(listOf("Trips", "Parkings")) }
        tapRow(template)
        app.find(R.id.objects)!!.performClick()
        tapRow(unit)
        app.waitFor("choice shown") { app.texts().containsAll(listOf(template, unit)) }
    }

    /** Start of the first trip today in the stub's messages of [unitId] (server zone UTC), as the report prints it. */
    private fun firstTripStart(unitId: Long): String {
        // Midnight today in UTC as epoch seconds; only messages at or after it count.
        val today = LocalDate.now(ZoneOffset.UTC).atStartOfDay().toEpochSecond(ZoneOffset.UTC)
        val ms = app.server.state().getMessages(unitId).filter { it.t() >= today }
        // Takes the message just before the first one with a positive s(). For example, if that
        // message is at index 3, the start is the t() of index 2; if it is at index 0 or none has
        // one (-1), maxOf clamps the index to 0.
        val start = ms[maxOf(ms.indexOfFirst { it.s() > 0 } - 1, 0)].t()
        return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(LocalDateTime.ofEpochSecond(start, 0, ZoneOffset.UTC))
    }

    /**
     * Flattens the activity's backstack together with every nested child router, recursively, so
     * controllers hosted inside tabs can be found by type.
     */
    private fun controllers(router: Router): List<Controller> =
        router.backstack.map { it.controller() }.flatMap { listOf(it) + it.childRouters.flatMap(::controllers) }

    /**
     * single() also asserts that exactly one report file was written.
     */
    private fun reportFile() = File(app.activity.filesDir, "reports").listFiles()!!.single()

    @Test
    fun generatingAReportHandsTheViewerThePdfOfTheServersRows() {
        openReports()
        choose("Trips", "Van 03")
        assertTrue(app.find(R.id.executeButton)!!.isEnabled)
        app.find(R.id.executeButton)!!.performClick()
        // Report generation runs in the background, so the wait allows up to 30000 ms; the share
        // button shows only once the viewer is open.
        app.waitFor("report viewer", 30000) { app.find(R.id.shareImageButton) != null }
        val file = reportFile()
        assertTrue(file.name, file.name.startsWith("Van 03_Trips_") && file.name.endsWith(".pdf"))
        assertTrue(app.texts().contains(file.name))
        val text = PDDocument.load(file).use { PDFTextStripper().getText(it) }
        // The PDF text must hold the unit, the template, the column and total labels, and the
        // first trip start of unit 103 formatted the way the report prints it.
        for (s in listOf("Van 03", "Trips", "Beginning", "Mileage", "Total", firstTripStart(103))) assertTrue(s, text.contains(s))
    }

    @Test
    fun withATemplateButNoObjectTheExecuteButtonStaysDisabledAndNothingRuns() {
        openReports()
        assertFalse(app.find(R.id.executeButton)!!.isEnabled)
        app.find(R.id.templates)!!.performClick()
        tapRow("Parkings")
        app.waitFor("template chosen") { app.texts().contains("Parkings") }
        assertFalse(app.find(R.id.executeButton)!!.isEnabled)
        // A click on a disabled button must have no effect: no progress bar and no report file.
        // listFiles() is null when the directory was never created, which isNullOrEmpty accepts.
        app.find(R.id.executeButton)!!.performClick()
        app.idle()
        assertNull(app.find(R.id.progressBar))
        assertTrue(File(app.activity.filesDir, "reports").listFiles().isNullOrEmpty())
    }

    @Test
    fun aReportWithNoRowsShowsNoDataAndTheNextClickOnlyResetsTheScreen() {
        openReports()
        choose("Trips", "Tractor 05")
        val button = app.find(R.id.executeButton) as TextView
        button.performClick()
        app.waitFor("no data", 30000) { app.find(R.id.noData) != null }
        // After an empty result the same button is relabelled and stays enabled; the next click
        // only resets the screen and starts no new run.
        assertEquals(app.activity.getString(R.string.build_report_again), button.text.toString())
        assertTrue(button.isEnabled)
        button.performClick()
        app.idle()
        assertNull(app.find(R.id.noData))
        assertNull(app.find(R.id.progressBar))
        assertEquals(app.activity.getString(R.string.build_report), button.text.toString())
        assertTrue(File(app.activity.filesDir, "reports").listFiles().isNullOrEmpty())
    }

    @Test
    fun sharingTheReportSendsTheFileThroughTheFileProvider() {
        openReports()
        choose("Trips", "Van 03")
        app.find(R.id.executeButton)!!.performClick()
        app.waitFor("report viewer", 30000) { app.find(R.id.shareImageButton) != null }
        // Registers an activity for ACTION_CHOOSER in the shadow package manager, so a lookup of
        // the chooser intent finds a handler.
        shadowOf(app.activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_CHOOSER),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "android"; name = "Chooser" } })
        app.find(R.id.shareImageButton)!!.performClick()
        val chooser = shadowOf(app.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("application/pdf", send.type)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", uri.scheme)
        // The content URI's authority is expected to be the application id.
        assertEquals("com.jalberix.wialon", uri.authority)
        // Querying the URI must report the report file's own name and byte size through the
        // OpenableColumns.
        app.activity.contentResolver.query(uri, null, null, null, null)!!.use {
            assertTrue(it.moveToFirst())
            assertEquals(reportFile().name, it.getString(it.getColumnIndex(OpenableColumns.DISPLAY_NAME)))
            assertEquals(reportFile().length(), it.getLong(it.getColumnIndex(OpenableColumns.SIZE)))
        }
    }

    @Test
    fun leavingTheTabWhileAReportRunsShowsTheBadgeWhenReady() {
        openReports()
        choose("Parkings", "Truck 01")
        // The badge is detected as one extra child added to the tab view, so the child count is
        // taken before the run starts.
        val tab = app.find(R.id.reportsItem) as ViewGroup
        val children = tab.childCount
        app.find(R.id.executeButton)!!.performClick()
        // Switching to the units tab while the report is still running is the case being tested.
        app.find(R.id.unitsItem)!!.performClick()
        app.waitFor("reports badge", 30000) { tab.childCount == children + 1 }
        assertEquals(View::class.java, tab.getChildAt(children).javaClass)
        assertTrue(reportFile().length() > 0)
        // When the report finishes away from the tab, the viewer must not open; only the badge
        // shows.
        assertNull(app.find(R.id.shareImageButton))
        tab.performClick()
        app.waitFor("badge hidden") { tab.childCount == children }
    }

    @Test
    fun lastWeekChosenOnASundayIsTheWeekBeforeAlsoWhereWeeksStartOnSunday() {
        openReports()
        // Guard: the test means something only when the default locale starts weeks on Sunday.
        assertEquals(Calendar.SUNDAY, Calendar.getInstance().firstDayOfWeek)
        val sunday = LocalDateTime.of(2026, 12, 13, 12, 0).toEpochSecond(ZoneOffset.UTC)
        // Sets the server clock to a Sunday at noon UTC directly on the single ReportsController
        // in the router tree.
        controllers(app.activity.router).filterIsInstance<ReportsController>().single().setServerTime(ServerTime(sunday, SimpleTimeZone(0, "UTC")))
        app.find(R.id.moreButton)!!.performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        // Invokes the popup's listener for the week item directly, since the shadow popup is not
        // clicked through its views.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.week))
        app.idle()
        // From a Sunday, the expected interval runs from the Monday 13 days earlier to the Sunday
        // 7 days earlier, so it is the last full Monday-to-Sunday week and not the current one.
        assertEquals("Mon, 30 Nov 2026", (app.find(R.id.fromTextView) as TextView).text.toString())
        assertEquals("Sun, 6 Dec 2026", (app.find(R.id.toTextView) as TextView).text.toString())
    }

    @Test
    fun intervalsNotChosenWhenTheStateWasSavedComeBackNotChosen() {
        // Saves a default ReportsState whose intervals were never set and restores it into a new
        // instance.
        val saved = Bundle().also { ReportsState().saveInstanceState(it) }
        val restored = ReportsState().restoreInstanceState(saved) as ReportsState
        assertNull(restored.intervalFrom)
        assertNull(restored.intervalTo)
    }

    @Test
    fun aReportRunningWhenTheScreenIsRecreatedOpensInTheViewerWhenReady() {
        openReports()
        choose("Trips", "Van 03")
        app.find(R.id.executeButton)!!.performClick()
        // The activity is recreated while the report is still running; the result must still open
        // in the viewer of the new screen.
        app.controller.recreate()
        app.waitFor("report viewer", 30000) { app.find(R.id.shareImageButton) != null }
        assertTrue(app.texts().contains(reportFile().name))
    }
}
