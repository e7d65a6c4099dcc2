/*
 * Shows a PDF one page per screen and pages it vertically. Each page is rendered at twice its size
 * into a bitmap shown in a TouchImageView. Only one renderer page is kept open at a time. Touch
 * events have their axes swapped so the horizontal ViewPager logic works on vertical drags. A
 * vertical drag past a threshold turns the page on release. The renderer and page are closed when
 * a new document is set or the view is detached.
 */
package com.jalberix.wialon.presentation.support.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import java.io.File
import java.io.IOException

class PdfView : ViewPager {

    private var pdfRender: PdfRenderer? = null
    /**
     * Both drag positions are in swapped coordinates: the vertical touch position scaled to the
     * view's width.
     */
    var startDragX: Float = 0f
    var endDragX: Float = 0f
    /**
     * Measured in those swapped units, i.e. vertical distance times width over height.
     */
    private val SWIPE_X_MIN_THRESHOLD: Float = 50f

    constructor(context: Context): this(context, null)

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        init()
    }

    fun setPdf(input: ParcelFileDescriptor) {
        // Releases the previous renderer, and its open page first, before opening a new one.
        (adapter as? PdfAdapter)?.closeCurrentPage()
        pdfRender?.close()
        try {
            // The renderer takes ownership of the descriptor; an open failure is rethrown
            // unchecked.
            pdfRender = PdfRenderer(input)
        }
        catch (e: IOException) {
            throw RuntimeException(e)
        }
        adapter = PdfAdapter(context, pdfRender!!)
    }

    fun setPdf(file: File) {
        try {
            setPdf(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))
        }
        catch (e: IOException) {
            throw RuntimeException(e)
        }

    }

    // The page and the renderer with its file descriptor are released with the view.
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        (adapter as? PdfAdapter)?.closeCurrentPage()
        pdfRender?.close()
        pdfRender = null
    }

    private fun init() {
        // The transformer turns horizontal page slides into vertical ones; overscroll glow is
        // disabled.
        setPageTransformer(true, VerticalPageTransformer())
        overScrollMode = View.OVER_SCROLL_NEVER
    }

    /**
     * Maps each axis proportionally onto the other and changes the event in place, so a second
     * call undoes the first: on a 1000 by 2000 view, (100, 400) becomes (200, 200) and back.
     */
    private fun swapXY(ev: MotionEvent): MotionEvent {
        val width = width.toFloat()
        val height = height.toFloat()
        val newX = ev.y / height * width
        val newY = ev.x / width * height
        ev.setLocation(newX, newY)
        return ev
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // The superclass sees swapped coordinates, so startDragX holds the vertical position scaled
        // to width. The swap before returning restores the event.
        val intercepted = super.onInterceptTouchEvent(swapXY(ev))
        val action = ev.action and MotionEvent.ACTION_MASK
        when (action) {
            MotionEvent.ACTION_DOWN -> startDragX = ev.x
        }
        swapXY(ev)
        return intercepted
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (adapter == null) {
            return false
        }
        if (currentItem < 0 && currentItem >= adapter!!.count) {
            endDragX = 0f
            swapXY(event)
            return super.onTouchEvent(swapXY(event))
        }
        swapXY(event)
        val action = event.action and MotionEvent.ACTION_MASK
        when (action) {
            MotionEvent.ACTION_UP -> {
                endDragX = event.x
                // A drag down by more than the threshold goes to the previous page and a drag up
                // to the next, e.g. on a 1000 by 2000 view a drag from y 400 to 600 becomes 200 to
                // 300, a gap of 100 over 50.
                if (startDragX < endDragX && endDragX - startDragX > SWIPE_X_MIN_THRESHOLD && currentItem > 0) {
                    setCurrentItem(currentItem - 1, true)
                    return true
                }
                else if (startDragX > endDragX && startDragX - endDragX > SWIPE_X_MIN_THRESHOLD && currentItem < adapter!!.count - 1) {
                    endDragX = 0f
                    setCurrentItem(currentItem + 1, true)
                    return true
                }
            }
        }
        // The two swaps cancel out, so the superclass still receives swapped coordinates.
        swapXY(event)
        return super.onTouchEvent(swapXY(event))
    }

    private inner class VerticalPageTransformer : ViewPager.PageTransformer {

        /**
         * Positions from -1 to 1 cover the page on screen and its neighbours; translationX cancels
         * the horizontal slide and translationY stacks pages vertically, so position 1 sits one
         * height below.
         */
        override fun transformPage(view: View, position: Float) {
            when {
                position < -1 -> view.alpha = 0f
                position <= 1 -> {
                    view.alpha = 1f
                    view.translationX = view.width * -position
                    view.translationY = position * view.height
                }
                else -> view.alpha = 0f
            }
        }
    }

    private class PdfAdapter(private val context: Context, private val renderer: PdfRenderer) : PagerAdapter() {
        private var currentPage: PdfRenderer.Page? = null

        override fun getCount(): Int {
            return renderer.pageCount
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The renderer allows only one open page, so the previous one must be closed first.
            closeCurrentPage()

            currentPage = renderer.openPage(position)
            // Twice the page size, e.g. a 300 by 400 page gives a 600 by 800 bitmap.
            val width = currentPage!!.width * 2
            val height = currentPage!!.height * 2
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            currentPage!!.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
            val view = TouchImageView(context)
            view.setImageBitmap(bitmap)
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            closeCurrentPage()
            container.removeView(`object` as View)
        }

        /**
         * Any exception from closing is swallowed.
         */
        fun closeCurrentPage() {
            try {
                if (currentPage != null) {
                    currentPage!!.close()
                }
            }
            catch (e: Exception) {
            }

        }
    }
}
