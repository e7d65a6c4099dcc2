/*
 * Draws a two-unit map scale bar, with metric under a horizontal line and imperial above it. On
 * each draw it turns two screen points near the view's left and right edges into map positions
 * through the registered AppMap. It then measures the ground distance between them and works out
 * pixels per meter and per foot. For each unit system it picks a round value from a step table and
 * doubles it until its label fits. Both labels, one shared bar and one tick per unit are drawn
 * against the right inset. registerMap must be called first, or nothing is drawn.
 */
package com.jalberix.wialon.presentation.map.base

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.location.Location
import android.util.AttributeSet
import android.view.View

import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.map.base.entities.Position

import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sqrt

class ScaleLine : View {

    private lateinit var mLinePaint: Paint
    private lateinit var mTextPaint: Paint

    /**
     * Pixel sizes that init sets from display density; for example, at density 2 the line is 3.2
     * px thick and the text is 24 px.
     */
    private var mLineWidth = 0f
    private var mTextSize = 0f
    private var mXOffset = 0f
    private var mYOffset = 0f

    /**
     * Unit labels that init loads from resources; every constructor calls init, so the formatters'
     * non-null assertions hold.
     */
    private var mKm: String? = null
    private var mMeters: String? = null
    private var mMiles: String? = null
    private var mFoots: String? = null

    /**
     * Stays null until registerMap; onDraw returns early while it is null.
     */
    private var map: AppMap? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    private fun init() {
        val res = getResources()
        val scale = res.displayMetrics
        mLineWidth = 1.6f * scale.density
        mTextSize = 12 * scale.density
        mXOffset = 2 * scale.density
        mYOffset = 8 * scale.density

        mKm = res.getString(R.string.km)
        mMeters = res.getString(R.string.m)
        mMiles = res.getString(R.string.mi)
        mFoots = res.getString(R.string.ft)

        mLinePaint = Paint()
        mLinePaint.color = Color.parseColor("#FF000000")
        mLinePaint.isAntiAlias = true
        mLinePaint.strokeWidth = mLineWidth

        mTextPaint = Paint()
        mTextPaint.color = Color.parseColor("#FF000000")
        mTextPaint.setShadowLayer(3f, 3f, 3f, Color.WHITE)
        mTextPaint.isAntiAlias = true
        mTextPaint.textSize = mTextSize
    }

    /**
     * Only stores the map; it does not request a redraw, so the bar appears on the next draw.
     */
    fun registerMap(map: AppMap) {
        this.map = map
    }

    override fun onDraw(canvas: Canvas) {
        if (map == null) return
        drawScaleLine(canvas)
    }

    private fun drawScaleLine(canvas: Canvas) {
        // Both sample points sit on the vertical center line, mXOffset in from each edge, so their
        // pixel distance is width minus twice the offset.
        val p1 = Point(mXOffset.toInt(), height / 2)
        val p2 = Point((width - mXOffset).toInt(), height / 2)

        val g1: Position? = map?.fromScreenLocation(p1.x.toFloat(), p1.y.toFloat())
        val g2: Position? = map?.fromScreenLocation(p2.x.toFloat(), p2.y.toFloat())

        // If either point cannot be projected, nothing is drawn this frame.
        if (g1 == null || g2 == null) return
        val l1 = Location("")
        l1.latitude = g1.latitude
        l1.longitude = g1.longitude

        val l2 = Location("")
        l2.latitude = g2.latitude
        l2.longitude = g2.longitude

        val lp = sqrt((p1.x - p2.x).toDouble().pow(2) + (p1.y - p2.y).toDouble().pow(2))
        // Ground span in whole meters, from the platform's ellipsoid distance between the two
        // positions.
        val ld = l1.distanceTo(l2).roundToInt().toDouble()       // in meters
        val lf = ld * METER_FOOTS                          // in foots

        // Pixels per unit, for example a 400 px span over 1000 m gives 0.4 px/m, and over 3280.84
        // ft gives about 0.122 px/ft.
        val ppim = lp / ld
        val ppif = lp / lf

        // Continuing that example, 1000 m gives vm 1000 (sm 400 px), and 3280.84 ft gives vf 2000
        // (sf about 244 px).
        var vm = getScaleLineValueMeters(ld)               // in meters
        var vf = getScaleLineValueFoots(lf)                // in foots

        var sm = vm * ppim
        var sf = vf * ppif
        var lineLength: Double

        // miles foots scale line
        lineLength = sm.coerceAtLeast(sf)
        var text = scaleLineTextMilesFoots(vf.toFloat())
        var textBounds = Rect()
        mTextPaint.getTextBounds(text, 0, text.length, textBounds)

        // Doubles the foot value until the label plus 10% slack fits inside its segment, and
        // widens lineLength so the bar always covers the longer of the two segments.
        while (textBounds.width() * 1.1 > sf) {
            vf *= 2
            sf = vf * ppif
            lineLength = sm.coerceAtLeast(sf)
            text = scaleLineTextMilesFoots(vf.toFloat())
            textBounds = Rect()
            mTextPaint.getTextBounds(text, 0, text.length, textBounds)
        }

        // The foot label is right-aligned, with its baseline at three-eighths of the height, above
        // the bar.
        var rtx = width - mXOffset - textBounds.width()
        var rty = (height / 2 - height / 8).toFloat()

        canvas.drawText(text, rtx, rty, mTextPaint)

        // km meters scale line
        lineLength = sm.coerceAtLeast(sf)
        text = scaleLineTextKmMeters(vm.toFloat())
        textBounds = Rect()
        mTextPaint.getTextBounds(text, 0, text.length, textBounds)

        while (textBounds.width() * 1.1 > sm) {
            vm *= 2
            sm = vm * ppim
            lineLength = sm.coerceAtLeast(sf)
            text = scaleLineTextKmMeters(vm.toFloat())
            textBounds = Rect()
            mTextPaint.getTextBounds(text, 0, text.length, textBounds)
        }

        rtx = width - mXOffset - textBounds.width()
        // The metric label's baseline sits a third of the height below center, under the bar.
        rty = (height / 2 + height / 3).toFloat()

        canvas.drawText(text, rtx, rty, mTextPaint)

        // horizontal line
        var left = (width - mXOffset - lineLength).toInt().toFloat()
        // The bar is centered on the middle row, mLineWidth thick, and runs leftward lineLength
        // pixels from the right inset.
        var top = (height / 2).toFloat() - mLineWidth / 2
        var right = width - mXOffset
        var bottom = (height / 2).toFloat() + mLineWidth / 2
        canvas.drawRect(left, top, right, bottom, mLinePaint)

        // foots tick
        left = (width - mXOffset - sf).toInt().toFloat()
        // The foot tick runs from mYOffset down to the center, at the left end of the foot
        // segment.
        top = mYOffset
        right = (width - mXOffset - sf).toInt().toFloat() + mLineWidth
        bottom = (height / 2).toFloat()
        canvas.drawRect(left, top, right, bottom, mLinePaint)

        // meters ticks
        left = (width - mXOffset - sm).toInt().toFloat()
        // The meter tick runs from the center down to mYOffset above the bottom, at the left end
        // of the meter segment.
        top = (height / 2).toFloat()
        right = (width - mXOffset - sm).toInt().toFloat() + mLineWidth
        bottom = height - mYOffset
        canvas.drawRect(left, top, right, bottom, mLinePaint)
    }

    /**
     * Values of 1000 or more are shown in kilometers, rounded with no decimals, for example 2000
     * gives "2 km" and 500 gives "500 m".
     */
    private fun scaleLineTextKmMeters(value: Float): String {
        val text: String
        if (value >= KM_METERS) text = String.format("%.0f ", value / KM_METERS) + mKm!!
        else text = String.format("%.0f ", value) + mMeters!!

        return text
    }

    /**
     * Values of 5280 or more are shown in whole miles, for example 10560 gives "2 mi" and 2000
     * gives "2000 ft".
     */
    private fun scaleLineTextMilesFoots(value: Float): String {
        val text: String
        if (value >= MILE_FOOTS) text = String.format("%.0f ", value / MILE_FOOTS) + mMiles!!
        else text = String.format("%.0f ", value) + mFoots!!

        return text
    }

    /**
     * Returns the 1-2-5 step just below the span, for example 1500 gives 1000 and 350 gives 200,
     * so the segment fits inside the measured width. The exception is a span under 2 m, which
     * still gets 2.
     */
    private fun getScaleLineValueMeters(value: Double): Int {
        val r: Int
        if (value <= 5) r = 2                           // 2 m
        else if (value < 10) r = 5                      // 5 m
        else if (value < 20) r = 10                     // 10 m
        else if (value < 50) r = 20                     // 20 m
        else if (value < 100) r = 50                    // 50 m
        else if (value < 200) r = 100                   // 100 m
        else if (value < 500) r = 200                   // 200 m
        else if (value < KM_METERS) r = 500                 // 500 m
        else if (value < KM_METERS * 2) r = KM_METERS                // 1 km
        else if (value < KM_METERS * 5) r = KM_METERS * 2            // 2 km
        else if (value < KM_METERS * 10) r = KM_METERS * 5           // 5 km
        else if (value < KM_METERS * 20) r = KM_METERS * 10          // 10 km
        else if (value < KM_METERS * 50) r = KM_METERS * 20          // 20 km
        else if (value < KM_METERS * 100) r = KM_METERS * 50         // 50 km
        else if (value < KM_METERS * 500) r = KM_METERS * 100        // 100 km
        else if (value < KM_METERS * 1000) r = KM_METERS * 500       // 500 km
        else r = KM_METERS * 1000

        return r
    }

    /**
     * Works the same way in feet, switching to mile multiples from 5280 ft, for example 3280.84
     * gives 2000 and 12000 gives 10560.
     */
    private fun getScaleLineValueFoots(value: Double): Int {
        val r: Int
        if (value <= 5) r = 2                           // 2 f
        else if (value < 10) r = 5                      // 5 f
        else if (value < 20) r = 10                     // 10 f
        else if (value < 50) r = 20                     // 20 f
        else if (value < 100) r = 50                    // 50 f
        else if (value < 200) r = 100                   // 100 f
        else if (value < 500) r = 200                   // 200 f
        else if (value < 1000) r = 500                  // 500 f
        else if (value < 2000) r = 1000                 // 1000 f
        else if (value < MILE_FOOTS) r = 2000               // 2000 f
        else if (value < MILE_FOOTS * 2) r = MILE_FOOTS              // 1 mi
        else if (value < MILE_FOOTS * 5) r = MILE_FOOTS * 2          // 2 mi
        else if (value < MILE_FOOTS * 10) r = MILE_FOOTS * 5         // 5 mi
        else if (value < MILE_FOOTS * 20) r = MILE_FOOTS * 10        // 10 mi
        else if (value < MILE_FOOTS * 50) r = MILE_FOOTS * 20        // 20 mi
        else if (value < MILE_FOOTS * 100) r = MILE_FOOTS * 50       // 50 mi
        else if (value < MILE_FOOTS * 200) r = MILE_FOOTS * 100      // 100 mi
        else if (value < MILE_FOOTS * 500) r = MILE_FOOTS * 200      // 200 mi
        else if (value < MILE_FOOTS * 1000) r = MILE_FOOTS * 500     // 500 mi
        else if (value < MILE_FOOTS * 2000) r = MILE_FOOTS * 1000    // 1000 mi
        else if (value < MILE_FOOTS * 5000) r = MILE_FOOTS * 2000    // 2000 mi
        else if (value < MILE_FOOTS * 10000) r = MILE_FOOTS * 5000   // 5000 mi
        else r = MILE_FOOTS * 10000

        return r
    }

    companion object {
        private const val KM_METERS = 1000
        /**
         * Feet per meter, used to turn the metric span into feet.
         */
        private const val METER_FOOTS = 3.28084
        private const val MILE_FOOTS = 5280
    }
}
