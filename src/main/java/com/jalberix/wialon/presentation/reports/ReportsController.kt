/*
 * Builds the report-request screen: the user picks a template, an object or group, and a date
 * interval, then asks the presenter to execute the report. Selections arrive through the
 * TemplatesController and ItemsController listener callbacks, and the screen pushes those
 * controllers onto the parent router. Each change is mirrored into the ReportsState view state,
 * and onRestored replays that state after recreation. Interval bounds are computed in the server's
 * time zone, so the server time fetched on start must arrive through setServerTime before any
 * interval can be set or shown.
 */
package com.jalberix.wialon.presentation.reports

import android.app.DatePickerDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.ServerTime
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.support.TimeUtils
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.setVisible
import com.jalberix.wialon.presentation.support.setVisibilityGone
import com.jalberix.wialon.presentation.support.setVisibilityVisible
import com.jalberix.wialon.presentation.support.showReportsIntervalsActions
import kotlinx.android.synthetic.main.controller_reports.view.*
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Holds the current selections in fields and mirrors each change into viewState, which onRestored
 * reads back to rebuild the screen.
 */
class ReportsController :
    BaseViewStateController<ReportsContract.ContractView, ReportsContract.Presenter, ReportsState>(),
    ReportsContract.ContractView, TemplatesController.TemplatesListener,
    ItemsController.ItemsListener {

    /**
     * Stays null until a template is chosen. While it is null, isCanExecute is false.
     */
    private var selectedTemplate: TemplateModel? = null
    private var selectedItem: ItemModel? = null
    private var intervalFrom: Long? = null
    private var intervalTo: Long? = null
    private var serverTime: ServerTime? = null
    /**
     * Scratch calendar shared by the date picker and the interval presets. Each user sets its time
     * zone and time before reading it, because its state carries over between uses.
     */
    private var dateAndTime: Calendar = Calendar.getInstance()
    /**
     * Records whether the current template works on units. It starts as null, so the first
     * templateChanged call always counts as a change of kind and clears any selected item.
     */
    private var isUnits: Boolean? = null

    override fun createPresenter() = component.getReportsPresenter()

    /**
     * Both a fresh and a restored view state fetch the server time. setServerTime fills only the
     * interval ends that are still null, so restored intervals are kept.
     */
    override fun onNewViewStateInstance() {
        presenter.getServerTime()
    }

    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
        super.onViewStateInstanceRestored(instanceStateRetained)
        presenter.getServerTime()
    }

    /**
     * Shows the progress bar, then asks the presenter to check on the report in progress.
     */
    override fun loading() {
        showProgressBar(true)
        presenter.checkReport()
    }

    override fun createViewState() = ReportsState()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = container._inflate(R.layout.controller_reports)

        view.moreButton.setOnClickListener {
            onActionsButtonClick(view)
        }

        view.templates.setOnClickListener {
            selectTemplate()
        }
        view.objects.setOnClickListener {
            selectObject()
        }
        view.fromTextView.setOnClickListener {
            intervalFrom?.run {
                dateAndTime.timeInMillis = this
                showDatePicker(true)
            }
        }
        view.toTextView.setOnClickListener {
            intervalTo?.let {
                dateAndTime.timeInMillis = it
                showDatePicker(false)
            }
        }

        // While the no-data message is visible, a click only dismisses it and restores the normal
        // button label; the next click builds the report. The non-null assertions rely on
        // isCanExecute for the item and template, and on setServerTime having set both interval
        // ends.
        view.executeButton.setOnClickListener {
            if (view.noData.visibility == View.VISIBLE) {
                view.noData.setVisibilityGone()
                view.executeButton?.run { text = this@ReportsController.resources!!.getString(R.string.build_report) }
                enableExecuteButton(isCanExecute())
                return@setOnClickListener
            } else if (isCanExecute()) {
                showProgressBar(true)
                presenter.executeReport(
                    selectedItem!!.id,
                    selectedItem!!.name,
                    selectedTemplate!!,
                    intervalFrom!!,
                    intervalTo!!
                )
            }
        }

        return view
    }

    /**
     * Server time is applied before the intervals because setFromTime and setToTime read
     * serverTime through a non-null assertion.
     */
    override fun onRestored(
        currentTemplate: TemplateModel?, currentItem: ItemModel?,
        intervalFrom: Long?, intervalTo: Long?, serverTime: ServerTime?
    ) {
        currentTemplate?.run {
            this@ReportsController.selectedTemplate = this
            isUnits = isUnit
            view?.templatesHint?.text = this.name
            disableItems(false)
        }

        currentItem?.run {
            this@ReportsController.selectedItem = this
            view?.objectsHint?.text = this.name
        }

        serverTime?.run {
            this@ReportsController.serverTime = this
        }

        intervalFrom?.run {
            setFromTime(this)
        }

        intervalTo?.run {
            setToTime(this)
        }

        enableExecuteButton(isCanExecute())
    }

    /**
     * Besides enabling or disabling the button, dims it to half opacity when a report cannot be
     * executed.
     */
    private fun enableExecuteButton(canExecute: Boolean) {
        view?.executeButton?.run {
            isEnabled = canExecute
        }
        view?.executeButton?.alpha = if (canExecute) {
            1f
        } else {
            0.5f
        }
    }

    override fun showReport(filePath: String) {
        presenter.showReport(filePath)
        showProgressBar(false)
    }

    /**
     * Passes the flag straight to setVisible for disableFrame. Callers pass false once a template
     * is known.
     */
    private fun disableItems(isDisable: Boolean) {
        setVisible(isDisable, view?.disableFrame!!)
    }

    /**
     * Sets the shared calendar to the server zone and stores the time in the view state. Only a
     * missing interval end defaults to the server's current day.
     */
    override fun setServerTime(time: ServerTime) {
        serverTime = time
        dateAndTime.timeZone = serverTime!!.timeZone
        viewState?.serverTime = serverTime!!

        if (intervalFrom == null)
            setFromTime(serverTime!!.timeInMs)

        if (intervalTo == null)
            setToTime(serverTime!!.timeInMs)
    }

    /**
     * Re-enables the button with the "build again" label, so the next click takes the dismiss
     * branch of the execute listener.
     */
    override fun showNoData() {
        showProgressBar(false)
        view?.noData?.run { setVisibilityVisible() }
        view?.executeButton?.run { text = this@ReportsController.resources!!.getString(R.string.build_report_again) }
        enableExecuteButton(true)
    }

    override fun templateChanged(currentTemplate: TemplateModel) {
        selectedTemplate = currentTemplate
        view?.templatesHint?.text = currentTemplate.name
        viewState?.currentTemplate = currentTemplate
        // When the template switches between units and groups, the previous item no longer fits.
        // The selection is cleared and the label is relabelled as object or group.
        if (isUnits != currentTemplate.isUnit) {
            isUnits = currentTemplate.isUnit
            view?.objectsHint?.text = resources?.getString(R.string.not_selected)
            view?.objectsTextView?.text =
                if (isUnits!!) resources?.getString(R.string.reports_object) else resources?.getString(
                    R.string.group
                )
            selectedItem = null
        }

        disableItems(false)
        enableExecuteButton(isCanExecute())
    }

    override fun itemChanged(currentItem: ItemModel) {
        this.selectedItem = currentItem
        view?.objectsHint?.text = currentItem.name
        viewState?.currentItem = currentItem
        enableExecuteButton(isCanExecute())
    }

    /**
     * The interval is not checked here; only an item and a template must be selected.
     */
    private fun isCanExecute() = (selectedItem != null && selectedTemplate != null)

    private fun selectTemplate() {
        parentController?.router?.pushController(
            RouterTransaction.with(TemplatesController(selectedTemplate, this))
                .pushChangeHandler(
                    FadeChangeHandler(
                        false
                    )
                )
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    /**
     * When no template is chosen it defaults to units, and -1 is passed when no item is selected.
     */
    private fun selectObject() {
        parentController?.router?.pushController(
            RouterTransaction.with(
                ItemsController(
                    selectedTemplate?.isUnit ?: true,
                    selectedItem?.id ?: -1,
                    this
                )
            )
                .pushChangeHandler(
                    FadeChangeHandler(
                        false
                    )
                )
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    /**
     * Truncates the time to midnight in the server zone for the query bound. The label and the
     * view state keep the untruncated time, and restoring sends that time back through this
     * method, which truncates it again. Example: 14:30 on the 10th becomes 00:00:00.000 on the
     * 10th.
     */
    override fun setFromTime(time: Long) {
        val calendarFrom = Calendar.getInstance(serverTime!!.timeZone)
        calendarFrom.timeInMillis = time
        calendarFrom.set(Calendar.HOUR_OF_DAY, 0)
        calendarFrom.set(Calendar.MINUTE, 0)
        calendarFrom.set(Calendar.SECOND, 0)
        calendarFrom.set(Calendar.MILLISECOND, 0)
        intervalFrom = calendarFrom.timeInMillis
        view!!.fromTextView.text =
            TimeUtils.dayOfWeekDateFormat(view!!.context, time, serverTime!!.timeZone)
        viewState?.intervalFrom = time
    }

    /**
     * Extends the time to the last millisecond of its day in the server zone. Example: 14:30 on
     * the 10th becomes 23:59:59.999 on the 10th, so the whole day is included.
     */
    override fun setToTime(time: Long) {
        val calendarTo = Calendar.getInstance(serverTime!!.timeZone)
        calendarTo.timeInMillis = time
        calendarTo.set(Calendar.HOUR_OF_DAY, 23)
        calendarTo.set(Calendar.MINUTE, 59)
        calendarTo.set(Calendar.SECOND, 59)
        calendarTo.set(Calendar.MILLISECOND, 999)
        intervalTo = calendarTo.timeInMillis

        view!!.toTextView.text =
            TimeUtils.dayOfWeekDateFormat(view!!.context, time, serverTime!!.timeZone)
        viewState?.intervalTo = time
    }

    /**
     * Disables the execute button while loading and marks the view state as loading. Hiding the
     * progress bar re-enables the button and resets the state to nothing.
     */
    fun showProgressBar(show: Boolean) {
        setVisible(show, view!!.progressBar)
        enableExecuteButton(!show)
        if (show) viewState?.setStateLoading()
        else viewState?.setStateNothing()
    }

    private fun showDatePicker(isFrom: Boolean) {
        // Difference between device and server time zones, applied to the picker bounds
        val currentCalendar = Calendar.getInstance()
        val currentTimeZone = currentCalendar.timeZone
        val currentOffset = currentTimeZone.rawOffset
        val targetTimeZone = serverTime!!.timeZone
        val targetOffset = targetTimeZone.rawOffset
        // Example: device at UTC+3 and server at UTC+0 give an offset of 10800000 ms, so each
        // bound below moves three hours earlier. rawOffset leaves out daylight saving.
        val offset = currentOffset - targetOffset

        // Only the date fields change, and setFromTime or setToTime then normalises the time of
        // day.
        val dateListener =
            DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                dateAndTime.timeZone = serverTime!!.timeZone
                dateAndTime.set(Calendar.YEAR, year)
                dateAndTime.set(Calendar.MONTH, monthOfYear)
                dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth)

                if (isFrom)
                    setFromTime(dateAndTime.timeInMillis)
                else
                    setToTime(dateAndTime.timeInMillis)
            }

        // The dialog opens at whatever date dateAndTime holds; the text-view click handlers load
        // the current interval end into it first.
        val year = dateAndTime.get(Calendar.YEAR)
        val month = dateAndTime.get(Calendar.MONTH)
        val day = dateAndTime.get(Calendar.DAY_OF_MONTH)
        val dialog = DatePickerDialog(activity!!, dateListener, year, month, day)

        // The server's current time is the upper limit. For the "from" picker, a known "to" end
        // then replaces that limit. The "to" picker keeps it and adds the "from" end as its lower
        // limit, so the range cannot invert.
        if (serverTime != null) {
            dialog.datePicker.maxDate = serverTime!!.timeInMs - offset
        }
        if (isFrom) {
            if (intervalTo != null)
                dialog.datePicker.maxDate = intervalTo!! - offset
        } else {
            if (intervalFrom != null)
                dialog.datePicker.minDate = intervalFrom!! - offset
        }

        dialog.show()
    }

    override fun showAccessDeniedFailure() {
        showProgressBar(false)
        showErrorAlert(
            resources!!.getString(R.string.access_denied),
            view!!.rootView
        )
    }

    private fun onActionsButtonClick(view: View) {
        showReportsIntervalsActions(
            view.moreButton,
            PopupMenu.OnMenuItemClickListener {
                // Every branch returns true. Today and yesterday do nothing while the server time
                // is unknown.
                when (it.itemId) {
                    R.id.today -> {
                        serverTime?.run {
                            setFromTime(this.timeInMs)
                            setToTime(this.timeInMs)
                        }
                        return@OnMenuItemClickListener true
                    }
                    R.id.yesterday -> {
                        serverTime?.run {
                            // Subtracts a fixed 24 hours. The day bounds are then recomputed in
                            // the server zone.
                            setFromTime(this.timeInMs - TimeUnit.DAYS.toMillis(1))
                            setToTime(this.timeInMs - TimeUnit.DAYS.toMillis(1))
                        }
                        return@OnMenuItemClickListener true
                    }
                    R.id.week -> {
                        dateAndTime.timeZone = serverTime!!.timeZone
                        dateAndTime.firstDayOfWeek = Calendar.MONDAY
                        dateAndTime.timeInMillis = serverTime!!.timeInMs
                        // Moves to the Monday of the current week, which starts on Monday whatever
                        // the locale. Example: server Wed 10th becomes Mon 8th.
                        dateAndTime.set(
                            Calendar.DAY_OF_WEEK,
                            Calendar.MONDAY
                        )
                        // Steps back from Monday to the previous Sunday, which becomes the "to"
                        // end. Continuing the example, Sunday the 7th ends at 23:59:59.999.
                        dateAndTime.add(Calendar.DAY_OF_WEEK, -1)
                        setToTime(dateAndTime.timeInMillis)
                        // Six more days back gives Monday the 1st as the "from" end, so the preset
                        // covers the previous full Monday-to-Sunday week.
                        dateAndTime.add(Calendar.DAY_OF_WEEK, -6)
                        setFromTime(dateAndTime.timeInMillis)
                        return@OnMenuItemClickListener true
                    }
                    R.id.month -> {
                        dateAndTime.timeZone = serverTime!!.timeZone
                        dateAndTime.timeInMillis = serverTime!!.timeInMs
                        // Moves to the previous month. Then day 1 gives the "from" end, and
                        // getActualMaximum gives its last day for the "to" end. Example: server
                        // date 15 March gives 1 February to 28 February, or 29 February in a leap
                        // year.
                        dateAndTime.add(
                            Calendar.MONTH,
                            -1
                        )
                        dateAndTime.set(
                            Calendar.DAY_OF_MONTH,
                            1
                        )
                        setFromTime(dateAndTime.timeInMillis)
                        dateAndTime.set(
                            Calendar.DAY_OF_MONTH,
                            dateAndTime.getActualMaximum(Calendar.DAY_OF_MONTH)
                        )
                        setToTime(dateAndTime.timeInMillis)
                        return@OnMenuItemClickListener true
                    }
                }
                // Item IDs not matched above are also reported as handled.
                true
            }
        )
    }
}
