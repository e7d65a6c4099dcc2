/*
 * Shows the address resolved for a coordinate, handing the lookup to an injected presenter that
 * calls updateAddress when the result is ready. The presenter is attached at construction,
 * reattached on each setPosition call and detached when the view leaves the window.
 */
package com.jalberix.wialon.presentation.support.views

import android.content.Context
import android.text.Spanned
import android.util.AttributeSet
import android.widget.TextView
import com.jalberix.wialon.domain.entities.Position
import com.jalberix.wialon.presentation.MainActivity
import com.hannesdorfmann.mosby3.mvp.MvpView
import javax.inject.Inject

class AddressTextView : TextView, MvpView, AddressTextViewContract.ContractView {

    @Inject
    lateinit var presenter: AddressTextViewPresenter

    constructor(context: Context): this(context, null)

    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        (context as MainActivity).component.inject(this)
        init()
    }

    private fun init() {
        presenter.attachView(this)
    }

    override fun updateAddress(address: Spanned) {
        this.text = address
    }

    fun setPosition(latitude: Double, longitude: Double) {
        // Clears the previous address so it isn't shown while the new one resolves.
        text = ""
        // Drops an update still pending for an earlier position, so it can't overwrite this one.
        presenter.detachView()
        presenter.attachView(this)
        presenter.resolveAddress(Position(latitude, longitude, 0.0, 0, 0, 0, 0))
    }

    // Releases the presenter's subscriptions and its view reference with the view.
    override fun onDetachedFromWindow() {
        presenter.detachView()
        super.onDetachedFromWindow()
    }

}
