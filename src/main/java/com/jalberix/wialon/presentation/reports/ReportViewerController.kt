/*
 * Shows a report file as a PDF and lets the user share it. The path enters through the String
 * constructor, which also writes it into args, so the Bundle constructor can recover it when the
 * controller is rebuilt; onAttach then copies it into the view state. The report is drawn by
 * showReport, reached from a fresh view state, from a restored view state, or from onRestored,
 * which replaces the path first. The toolbar shows the file name and navigates back, and the share
 * button forwards the path to the presenter.
 */
package com.jalberix.wialon.presentation.reports

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.setVisibilityVisible
import kotlinx.android.synthetic.main.controller_report_viewer.view.*
import java.io.File

class ReportViewerController : BaseViewStateController<ReportViewerContract.ContractView, ReportViewerContract.Presenter, ReportViewerState>, ReportViewerContract.ContractView {

    var filePath: String? = null


    constructor(filePath: String) : super() {
        this.filePath = filePath
        // This key must match the one read in the Bundle constructor, or the path is lost on
        // recreation.
        args.putString("filePath", filePath)
    }

    constructor(args: Bundle) : super(args) {
        filePath = args.getString("filePath")
    }

    override fun createViewState(): ReportViewerState = ReportViewerState()

    override fun createPresenter(): ReportViewerPresenter = component.getReportViewerPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        return container._inflate(R.layout.controller_report_viewer)
                .also { view ->
                    view.toolbar.title = File(filePath).name
                    view.toolbar.setNavigationOnClickListener {
                        activity?.onBackPressed()
                    }
                    view.shareImageButton.setOnClickListener {
                        // Sharing is skipped while the path is null.
                        filePath?.let { presenter.shareReport(it) }
                    }

                }
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        filePath?.let {
            // Copied on each attach so the view state holds the current path; nothing is written
            // while the path is null.
            viewState?.filePath = it
        }
    }

    override fun onRestored(fileUri: String?) {
        this.filePath = fileUri
        // Drawing needs a view, so a restore that arrives before one exists only updates the path.
        view?.let { showReport(it) }

    }

    private fun showReport(view: View) {
        val file = File(filePath)
        // If the file is missing, pdfview stays as laid out; a rendering error is printed and
        // shown.
        if (file.exists()) {
            try {
                view.pdfview?.run { setVisibilityVisible() }
                view.pdfview?.setPdf(file)
            } catch (e: Exception) {
                e.printStackTrace()
                showErrorAlert(view.context.getString(R.string.report_open_error))
            }
        }
    }

    override fun onDetach(view: View) {
        super.onDetach(view)
    }

    override fun onNewViewStateInstance() {
        // A fresh view state draws straight away if a view exists; otherwise nothing is drawn.
        view?.let { showReport(it) }
    }

    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        super.onRestoreViewState(view, savedViewState)
        showReport(view)
    }
}
