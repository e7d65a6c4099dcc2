/*
 * Keeps unitId, unitModel, hardware and sensors as fields. Each presenter callback stores its part
 * and calls showSections, which rebuilds every section from these fields. The order is fixed:
 * properties, sensors, hardware, drivers, trailers. onAttach loads data and subscribes to updates.
 * changeUnit swaps the unit, clears the state and reloads only while a view exists. update turns
 * refreshing on or off as the tab becomes active or inactive.
 */
package com.jalberix.wialon.presentation.main.units.info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.UnitEvent
import com.jalberix.wialon.presentation.BaseController
import com.jalberix.wialon.presentation.main.units.UnitChangeable
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.setVisible
import kotlinx.android.synthetic.main.controller_unit_info.view.*

/**
 * Info tab of the unit screen: properties, sensors, hardware, drivers and trailers of the unit.
 */
class UnitInfoController(unitId: Long, unitName: String?, mapCentered: Boolean) :
    BaseController<UnitInfoContract.ContractView, UnitInfoContract.Presenter>(),
    UnitInfoContract.ContractView, UnitChangeable {

    // A var, so changeUnit can switch units without a new controller.
    private var unitId = unitId
    private var unitModel: UnitModel? = null
    private var hardware: String? = null
    private var sensors: List<UnitEvent> = emptyList()
    private val sectionsAdapter = SectionsAdapter()

    init {
        // The values are stored in args so the Bundle constructor can rebuild the controller with
        // them.
        args.putLong(ARG_UNIT_ID, unitId)
        args.putString(ARG_UNIT_NAME, unitName)
        args.putBoolean(ARG_MAP_CENTERED, mapCentered)
    }

    constructor(args: Bundle) : this(args.getLong(ARG_UNIT_ID), args.getString(ARG_UNIT_NAME), args.getBoolean(ARG_MAP_CENTERED))

    override fun createPresenter(): UnitInfoPresenter = component.getUnitInfoPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View =
        container._inflate(R.layout.controller_unit_info).also { view ->
            component.inject(this)
            view.recyclerView.layoutManager = LinearLayoutManager(view.context)
            view.recyclerView.adapter = sectionsAdapter
        }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Every attach reloads and resubscribes. The presenter drops any earlier subscription
        // first.
        presenter.loadSections(unitId)
        presenter.receiveUnitsUpdateNotification(unitId)
    }

    override fun changeUnit(unitId: Long, unitName: String) {
        // args are updated so a rebuilt controller opens the new unit.
        args.putLong(ARG_UNIT_ID, unitId)
        args.putString(ARG_UNIT_NAME, unitName)
        this.unitId = unitId
        unitModel = null
        hardware = null
        sensors = emptyList()
        // With the state cleared, the list empties at once, so the previous unit's data is not
        // shown.
        showSections()
        // Without a view, loading waits for the next onAttach, which reads the new unitId.
        if (view != null) {
            presenter.loadSections(unitId)
            presenter.receiveUnitsUpdateNotification(unitId)
        }
    }

    override fun resetSelection() {}

    override fun update(isActive: Boolean) {
        // Ignored while there is no view.
        if (view == null) return
        if (isActive) presenter.receiveUnitsUpdateNotification(unitId) else presenter.disableUnitsUpdateNotification()
    }

    override fun showProgressBar(show: Boolean) {
        view?.let { setVisible(show, it.progressBar) }
    }

    override fun onSectionsLoaded(unitModel: UnitModel?) {
        this.unitModel = unitModel
        showSections()
    }

    override fun onHwLoaded(hw: String) {
        hardware = hw
        showSections()
    }

    override fun onUpdateUnit(unitModel: UnitModel) {
        this.unitModel = unitModel
        showSections()
    }

    override fun onUpdateSensorsInfo(events: List<UnitEvent>) {
        sensors = events
        showSections()
    }

    private fun showSections() {
        // Nothing is built while no resources are available.
        val res = resources ?: return
        val unit = unitModel
        val sections = mutableListOf<Section>()
        if (unit != null) {
            val properties = mutableListOf<SectionChild>()
            // Each pair gives a title (first) and a value (second). Custom and admin field values
            // are linkified.
            unit.mileageCounter?.let { properties.add(SectionChild(res.getString(R.string.unit_info_mileage), it.toString())) }
            unit.engineHoursCounter?.let { properties.add(SectionChild(res.getString(R.string.unit_info_engine_hours), it.toString())) }
            unit.customFields?.values?.forEach { properties.add(SectionChild(it.first, it.second, true)) }
            unit.adminFields?.values?.forEach { properties.add(SectionChild(it.first, it.second, true)) }
            sections.add(Section(res.getString(R.string.unit_info_properties), unit.name, properties))
        }
        // Sensors are shown even when the unit has not loaded. A sensor shows its formatted value,
        // or else its raw value.
        if (sensors.isNotEmpty()) {
            sections.add(Section(res.getString(R.string.unit_info_sensors), null,
                sensors.map { SectionChild(it.name.orEmpty(), it.formattedValue ?: it.value) }))
        }
        if (unit != null) {
            val hw = mutableListOf<SectionChild>()
            hardware?.let { hw.add(SectionChild(res.getString(R.string.unit_info_hardware_type), it)) }
            // Empty strings are skipped like nulls.
            unit.uid?.takeIf { it.isNotEmpty() }?.let { hw.add(SectionChild(res.getString(R.string.unit_info_uid), it)) }
            unit.firstPhoneNumber?.takeIf { it.isNotEmpty() }?.let { hw.add(SectionChild(res.getString(R.string.unit_info_phone), it, true)) }
            unit.secondPhoneNumber?.takeIf { it.isNotEmpty() }?.let { hw.add(SectionChild(res.getString(R.string.unit_info_phone2), it, true)) }
            // The hardware section is added only when it has at least one row.
            if (hw.isNotEmpty()) sections.add(Section(res.getString(R.string.unit_info_hardware), null, hw))
            unit.drivers?.takeIf { it.isNotEmpty() }?.let { drivers ->
                sections.add(Section(res.getString(R.string.unit_info_drivers), null, drivers.map { SectionChild(it.first, it.second, true) }))
            }
            unit.trailer?.takeIf { it.isNotEmpty() }?.let { trailers ->
                sections.add(Section(res.getString(R.string.unit_info_trailers), null, trailers.map { SectionChild(it.first, it.second, true) }))
            }
        }
        // All rows are replaced on each call.
        sectionsAdapter.setData(sections)
    }

    companion object {
        private const val ARG_UNIT_ID = "UnitId"
        private const val ARG_UNIT_NAME = "UnitName"
        private const val ARG_MAP_CENTERED = "IsFromMap"
    }
}
