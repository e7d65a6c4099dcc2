/*
 * A custom ConstraintLayout row that shows one unit's live status: its icon, name, last-message
 * age, speed, ignition, state start time, duration, distance and address. Its presenter is
 * injected from the MainActivity component and attached before the layout is inflated. Callers
 * store a UnitModel and a UnitStateModel, then call setDiffTime with the server time and zone, and
 * that call fills every time-dependent field. setUnitModel asks the presenter to resolve the
 * position's address, and the result arrives through updateAddress. Most setters assign only when
 * the new value differs from the current one.
 */
package com.jalberix.wialon.presentation.main.units

import android.content.Context
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.Position
import com.jalberix.wialon.e
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.model.UnitStateModel
import com.jalberix.wialon.presentation.support.TimeUtils
import com.jalberix.wialon.presentation.support.durationTimeFormatter
import com.jalberix.wialon.presentation.support.setVisible
import com.jalberix.wialon.presentation.support.setVisibilityInvisible
import com.jalberix.wialon.presentation.support.setVisibilityVisible
import com.jalberix.wialon.presentation.support.speedFormatted
import com.jalberix.wialon.presentation.support.twoFontFormatted
import com.jalberix.wialon.presentation.support.views.IconImageView
import com.hannesdorfmann.mosby3.mvp.MvpView
import kotlinx.android.synthetic.main.view_unit.view.*
import java.util.Calendar
import java.util.Date
import java.util.SimpleTimeZone
import javax.inject.Inject

class UnitView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), MvpView, UnitViewContract.ContractView {

    /**
     * Filled by the inject call in the init block, which runs before init() calls attachView, so
     * the presenter is ready by then.
     */
    @Inject
    lateinit var unitViewPresenter: UnitViewPresenter

    var unit: UnitModel? = null
    /**
     * Only setDiffTime reads this, so a new state shows nothing until the next setDiffTime call.
     */
    private var unitStatesModel: UnitStateModel? = null

    /**
     * The cast throws ClassCastException if the view is built with any context other than a
     * MainActivity.
     */
    init {
        (context as MainActivity).component.inject(this)
        init()
    }

    private fun init() {
        unitViewPresenter.attachView(this)
        // Attaches the view_unit children to this layout, and the synthetic references such as
        // addressTextView only resolve after this runs.
        LayoutInflater.from(context).inflate(R.layout.view_unit, this, true)
        addressTextView.text = ""
    }

    fun setUnitIcon(url: String) {
        if (unitIconImageView.iconUrl != url)
            unitIconImageView.iconUrl = url
    }

    /**
     * true hides the stationary-state icon. false shows it and also hides the speed through
     * setSpeed(null).
     */
    private fun setUnitStateIcon(isMoving: Boolean) {
        if (isMoving)
            unitStateIconImageView.visibility = View.GONE
        else {
            unitStateIconImageView.visibility = View.VISIBLE
            setSpeed(null)
        }
    }

    fun setName(name: String) {
        // The name is written into dateTextView.
        if (dateTextView.text != name)
            dateTextView.text = name
    }

    /**
     * A null speed hides the speed view. measure is passed on as the unit system, with 0 as the
     * default.
     */
    private fun setSpeed(speed: Int?, measure: Int = 0) {
        speed?.let {
            val spanned = speedFormatted(
                measure,
                it,
                R.style.Roboto10spMediumGreen,
                R.style.Roboto8spGreen,
                context
            )
            // If the formatted text is empty, the view keeps its previous visibility and text.
            if (spanned.isNotEmpty() && speedTextView.text != spanned) {
                speedTextView.visibility = View.VISIBLE
                speedTextView.text = spanned
            }
        } ?: let {
            speedTextView.visibility = View.GONE
        }
    }

    /**
     * A null start time becomes " - ". A time on the same server-zone day shows as time of day,
     * lowercased, with the whitespace inside the am/pm suffix removed. Any other day shows as day
     * and month.
     */
    private fun setStartTime(timeMs: Long?, serverTimeInMs: Long, serverTimeZone: SimpleTimeZone) {
        val spannedString = when (timeMs) {
            null -> " - "
            else -> if (isToday(timeMs, serverTimeInMs, serverTimeZone)) TimeUtils.timeFormat(
                context,
                timeMs,
                serverTimeZone
            ).run {
                var timeFormatText = toLowerCase()
                val amPmText = TimeUtils.getAmPmSuffix(timeMs, serverTimeZone).toLowerCase()
                if (timeFormatText.indexOf(amPmText) != -1) {
                    timeFormatText = timeFormatText.removeSuffix(amPmText) +
                            amPmText.replace("\\s".toRegex(), "")
                }
                timeFormatText
            } else TimeUtils.dayMonthFormat(timeMs, serverTimeZone)
        }
        val spanned = twoFontFormatted(
            context, spannedString,
            R.style.Roboto16spMediumBlack, R.style.Roboto13spBlack
        )
        if (dayOfWeekTextView.text != spannedString)
            dayOfWeekTextView.text = spanned
    }

    /**
     * Two instants count as the same day only when era, year and day-of-year all match in the
     * server time zone. Two times on the same date but in different zones can therefore differ.
     */
    private fun isToday(
        compareTime: Long,
        serverTimeInMs: Long,
        serverTimeZone: SimpleTimeZone
    ): Boolean {
        val cal1 = Calendar.getInstance(serverTimeZone)
        cal1.time = Date(compareTime)

        val cal2 = Calendar.getInstance(serverTimeZone)
        cal2.time = Date(serverTimeInMs)

        return cal1[Calendar.ERA] == cal2[Calendar.ERA] && cal1[Calendar.YEAR] == cal2[Calendar.YEAR] && cal1[Calendar.DAY_OF_YEAR] == cal2[Calendar.DAY_OF_YEAR]
    }

    /**
     * Elapsed time is the server time minus the state start. A null start leaves the previous text
     * in place.
     */
    private fun setDuration(timeMs: Long?, serverTimeMs: Long) {
        timeMs?.let {
            val spanned = durationTimeFormatter(
                context,
                serverTimeMs - it,
                R.style.Roboto16spMediumBlack,
                R.style.Roboto13spBlack
            )
            if (durationTextView.text != spanned)
                durationTextView.text = spanned
        }
    }

    private fun setDistance(
        distanceWithMetrics: String?
    ) {
        // INVISIBLE keeps the view's space in the layout, unlike GONE.
        distanceWithMetrics ?: let {
            distanceTextView.visibility = View.INVISIBLE
            return
        }
        val spanned = twoFontFormatted(
            context,
            distanceWithMetrics,
            R.style.Roboto16spMediumBlack,
            R.style.Roboto13spBlack
        )
        if (distanceTextView.text != spanned) {
            distanceTextView.visibility = View.VISIBLE
            distanceTextView.text = spanned
        }
    }

    /**
     * Callback from the presenter after the address request made in setUnitModel.
     */
    override fun updateAddress(address: Spanned) {
        addressTextView.text = address
    }

    /**
     * time is in seconds and is scaled to milliseconds. For example, server 1,000,000,000 ms and
     * time 999,000 s give timeDurMs 1,000,000 ms.
     */
    fun setDiffTime(serverTimeInMs: Long, serverTimeZone: SimpleTimeZone, time: Long) {
        showNoData(false)
        val timeDur = getUnitLastMessageTime(context, serverTimeInMs, time * 1000L)
        val timeDurMs = serverTimeInMs - time * 1000

        val durBackgroundColor = getUnitLastMessageTimeBackgroundColor(timeDurMs)
        val spanned = twoFontFormatted(
            context, timeDur,
            R.style.Roboto13spMediumBlack, R.style.Roboto11spBlack
        )
        lastMessageTimeTextView.text = spanned
        lastMessageTimeTextView.backgroundTintList =
            ContextCompat.getColorStateList(context, durBackgroundColor)
        lastMessageTimeTextView.visibility = View.VISIBLE

        // The one-week limit is 604,800,000 ms. Speed is hidden once the last message is at least
        // that old, and a null speed leaves the speed view as it was.
        unit?.let {
            it.position?.let { pos ->
                pos.speed?.let { speed ->
                    if (timeDurMs >= 60 * 60 * 24 * 7 * 1000) setSpeed(null)
                    else setSpeed(pos.speed, it.userMeasureSystem ?: 0)
                }
                // A state whose from_t_ms is null or 0 counts as no state and falls through to
                // showNoState(true).
                unitStatesModel?.let { unitStatesModel ->
                    if (unitStatesModel.from_t_ms != null && unitStatesModel.from_t_ms != 0L) {
                        showNoState(false)
                        setEnabledIgnition(unitStatesModel.ignition)
                        setStartTime(unitStatesModel.from_t_ms, serverTimeInMs, serverTimeZone)
                        setDuration(unitStatesModel.from_t_ms, serverTimeInMs)
                        // States 1 and 2 hide the state icon, and their distance is shown only
                        // when distance is non-null. Other states hide the icon only for messages
                        // a week old or more; otherwise they show the icon, hide the speed, and
                        // make the distance invisible.
                        if (unitStatesModel.state == 2 || unitStatesModel.state == 1) {
                            setUnitStateIcon(true)
                            unitStatesModel.distance?.let { distance ->
                                setDistance(unitStatesModel.distanceWithMetrics)
                            }
                            return
                        }
                        if (timeDurMs / 1000 >= 60 * 60 * 24 * 7) setUnitStateIcon(true)
                        else setUnitStateIcon(false)
                        setDistance(null)
                        return
                    }
                }
                // Reached when there is no state model or its start time is missing. If the unit
                // or its position is null, nothing below the last-message fields changes.
                showNoState(true)
                e("--- unitStatesModel - $unitStatesModel ")
            }
        }
    }

    /**
     * A null value hides the ignition icon but keeps its space. true tints it green and false
     * tints it gray.
     */
    private fun setEnabledIgnition(isEnabled: Boolean?) {
        isEnabled ?: let {
            ignitionImageView.setVisibilityInvisible()
            return
        }
        ignitionImageView.setVisibilityVisible()
        ignitionImageView.imageTintList = ContextCompat.getColorStateList(
            context,
            if (isEnabled) R.color.green else R.color.gray_key
        )
        ignitionImageView.backgroundTintList = ContextCompat.getColorStateList(
            context,
            if (isEnabled) R.color.green_light else R.color.alpha_black_12
        )
    }

    /**
     * true shows the no-data overlay and hides every detail view. setDiffTime always calls this
     * with false first.
     */
    fun showNoData(show: Boolean) {
        setVisible(show, noDataForeground, noDataTextView)
        setVisible(
            !show,
            unitStateIconImageView,
            dayOfWeekTextView,
            durationTextView,
            distanceTextView,
            addressTextView,
            lastMessageTimeTextView,
            ignitionImageView,
            speedTextView
        )
    }

    /**
     * Hides or shows only the state-related views. The address, last-message time and speed are
     * left alone.
     */
    fun showNoState(show: Boolean) {
        setVisible(
            show,
            noDataTextView
        )
        setVisible(
            !show,
            unitStateIconImageView,
            dayOfWeekTextView,
            durationTextView,
            distanceTextView,
            ignitionImageView
        )
    }

    /**
     * The stored model is later read by setDiffTime. Without a position, no address is requested
     * and addressTextView keeps its current text.
     */
    fun setUnitModel(unit: UnitModel) {
        this.unit = unit
        unit.position?.let {
            unitViewPresenter.resolveAddress(
                Position(
                    it.latitude,
                    it.longitude,
                    it.altitude,
                    it.speed,
                    it.course,
                    it.satellitesCount,
                    it.time
                )
            )
        }
    }

    /**
     * Only stores the model. It takes effect on the next setDiffTime call.
     */
    fun setUnitStateModel(unitStateModel: UnitStateModel?) {
        unitStatesModel = unitStateModel
    }
}
