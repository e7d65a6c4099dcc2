/*
 * Screen controller for the what's-new layout. It takes its presenter from the component.
 */
package com.jalberix.wialon.presentation.whatsnew

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.BaseController
import com.jalberix.wialon.presentation.support._inflate
import kotlinx.android.synthetic.main.controller_whats_new.view.*

class WhatsNewController : BaseController<WhatsNewContract.ContractView, WhatsNewContract.Presenter>(),
        WhatsNewContract.ContractView {

    override fun createPresenter(): WhatsNewContract.Presenter = component.getWhatsNewPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = container._inflate(R.layout.controller_whats_new)
        // Tells the presenter first, which forwards the close to navigator.onBackPressed, and then
        // pops this controller from the router.
        view.whatsNewOkButton.setOnClickListener {
            presenter.onCloseClicked()
            router.popController(this)
        }
        return view
    }
}
