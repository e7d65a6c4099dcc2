/*
 * Keeps the reports screen's selections (template, item, interval bounds, server time) and a
 * loading flag so they can be carried through a saved instance-state Bundle. saveInstanceState
 * writes each value under its own key and restoreInstanceState reads them back. apply then either
 * hands everything to the view through onRestored or only calls loading, depending on the saved
 * flag. Fields that were never set stay null after a restore.
 */
package com.jalberix.wialon.presentation.reports

import android.os.Bundle
import com.jalberix.wialon.domain.entities.ServerTime
import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState

class ReportsState : RestorableViewState<ReportsContract.ContractView> {

    companion object {
        private const val STATE_DO_NOTHING = 0
        private const val STATE_SHOW_LOADING = 1
        /**
         * Each key is prefixed with the class name so it stays apart from other entries in the
         * same Bundle.
         */
        private val KEY_TEMPLATES = ReportsState::class.java.name + "KeyTemplates"
        private val KEY_OBJECTS = ReportsState::class.java.name + "KeyObjects"
        private val KEY_INTERVAL_FROM = ReportsState::class.java.name + "KeyIntervalFrom"
        private val KEY_INTERVAL_TO = ReportsState::class.java.name + "KeyIntervalTo"
        private val KEY_STATE = ReportsState::class.java.name + "KeyState"
        private val KEY_SERVER_TIME = ReportsState::class.java.name + "KeyServerTime"
        private val KEY_SERVER_TIME_ZONE = ReportsState::class.java.name + "KeyServerTimeZone"
    }

    var currentItem: ItemModel? = null
    var currentTemplate: TemplateModel? = null
    var intervalFrom: Long? = null
    var intervalTo: Long? = null
    var serverTime: ServerTime? = null
    /**
     * Holds STATE_DO_NOTHING or STATE_SHOW_LOADING; any other value makes apply do nothing.
     */
    private var state: Int = 0

    override fun apply(view: ReportsContract.ContractView?, retained: Boolean) {
        // In the do-nothing state the restored selections are pushed to the view, possibly as
        // nulls; in the loading state only loading() is called and the selections are not
        // replayed.
        when (state) {
            STATE_DO_NOTHING -> {
                view?.onRestored(currentTemplate, currentItem, intervalFrom, intervalTo, serverTime)
            }
            STATE_SHOW_LOADING -> view?.loading()
        }
    }

    fun setStateLoading() {
        state = STATE_SHOW_LOADING
    }

    fun setStateNothing() {
        state = STATE_DO_NOTHING
    }

    override fun restoreInstanceState(`in`: Bundle?): RestorableViewState<ReportsContract.ContractView>? {
        // Returning null for a missing bundle means nothing was restored.
        if (`in` == null) return null
        currentTemplate = `in`.getParcelable(KEY_TEMPLATES)
        currentItem = `in`.getParcelable(KEY_OBJECTS)
        // An interval that was never saved comes back as null.
        intervalFrom = `in`.get(KEY_INTERVAL_FROM) as Long?
        intervalTo = `in`.get(KEY_INTERVAL_TO) as Long?
        state = `in`.getInt(KEY_STATE, STATE_DO_NOTHING)
        // The server time is only saved once it is known
        val model: ServerTimeModel? = `in`.getParcelable<ServerTimeModel>(KEY_SERVER_TIME)
        // The stored time is divided by 1000 before building ServerTime, e.g. a stored 1500000
        // becomes 1500.
        serverTime = if (model != null) ServerTime(model.time / 1000, model.timeZone) else null
        return this
    }

    override fun saveInstanceState(out: Bundle) {
        out.putParcelable(KEY_TEMPLATES, currentTemplate)
        out.putParcelable(KEY_OBJECTS, currentItem)
        // Written from timeInMs, which restoreInstanceState pairs with the divide by 1000.
        serverTime?.let { out.putParcelable(KEY_SERVER_TIME, ServerTimeModel(it.timeInMs, it.timeZone)) }
        // Null intervals are skipped rather than written.
        intervalFrom?.let { out.putLong(KEY_INTERVAL_FROM, it) }
        intervalTo?.let { out.putLong(KEY_INTERVAL_TO, it) }
        // The flag is always written, so the STATE_DO_NOTHING default on restore applies only to
        // bundles not produced here.
        out.putInt(KEY_STATE, state)
    }

    fun setIntervalTo(intervalTo: Long) {
        this.intervalTo = intervalTo
    }

    fun setIntervalFrom(intervalFrom: Long) {
        this.intervalFrom = intervalFrom
    }

    /**
     * Only replaces the stored value; the view is not updated here, and the value is persisted on
     * the next saveInstanceState.
     */
    fun setServerTimes(serverTime: ServerTime) {
        this.serverTime = serverTime
    }

    fun setTemplate(currentTemplate: TemplateModel) {
        this.currentTemplate = currentTemplate
    }

    fun setItem(currentItem: ItemModel) {
        this.currentItem = currentItem
    }
}
