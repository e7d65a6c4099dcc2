package com.jalberix.wialon.presentation.main.units

import android.text.SpannableStringBuilder
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.support.OnItemClickListener
import com.jalberix.wialon.presentation.support.showUnitInfoActions

/**
 * RecyclerView adapter that lists units and narrows them by name. update stores the full list in
 * units, while shownUnits holds the rows on screen. The filter remembers the last query, so update
 * re-applies it to new data. publishResults swaps in the matches and scrolls to the top. Each
 * ViewHolder binds a UnitView and forwards clicks and long-click menu choices to the listener with
 * the unit.
 */
class UnitsListAdapter(private val recyclerView: RecyclerView, private val onItemClickListener: OnItemClickListener<UnitModel>)
	: RecyclerView.Adapter<UnitsListAdapter.ViewHolder>(), Filterable {

	/**
	 * Read when a long-click menu opens; setting it refreshes every row.
	 */
	var showLocator = false
		set(value) {
			field = value
			notifyDataSetChanged()
		}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(UnitView(parent.context), onItemClickListener)

	override fun getItemCount() = shownUnits.size

	override fun getItemId(position: Int) = shownUnits[position].id

	override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(shownUnits[position])

	override fun getFilter(): Filter = filter

	private var units: List<UnitModel> =  listOf()

	private var shownUnits: List<UnitModel> = listOf()

	/**
	 * Last query seen by performFiltering; update checks it to decide whether to re-filter.
	 */
	private var filteringChars: CharSequence? = null

	private val filter = object : Filter() {
		override fun performFiltering(charSequence: CharSequence?): Filter.FilterResults {
			// Android's Filter runs this step off the main thread and publishResults on it.
			filteringChars = charSequence
			val results = Filter.FilterResults()
			if (charSequence.isNullOrEmpty()) {
				results.values = units
				results.count = units.size
			} else {
				val filterUnits = ArrayList<UnitModel>()
				for (model in units) {
					// Case-insensitive substring match, so "tru" matches "Truck 1".
					if (model.name.toLowerCase().contains(charSequence.toString().toLowerCase())) {
						filterUnits.add(model)
					}
				}
				results.values = filterUnits
				results.count = filterUnits.size
			}
			return results
		}

		@Suppress("UNCHECKED_CAST")
		override fun publishResults(charSequence: CharSequence, filterResults: Filter.FilterResults) {
			shownUnits = filterResults.values as List<UnitModel>
			notifyDataSetChanged()
			recyclerView.scrollToPosition(0)
		}
	}

	fun update(units: List<UnitModel>) {
		this.units = units
		// Filtering runs asynchronously, so the old shownUnits stays on screen until
		// publishResults replaces it.
		if (!filteringChars.isNullOrEmpty()) {
			filter.filter(filteringChars)
		} else {
			shownUnits = units
			notifyDataSetChanged()
		}
	}

	inner class ViewHolder(internal val unitView: UnitView, onItemClickListener: OnItemClickListener<UnitModel>?) : RecyclerView.ViewHolder(unitView) {
		var unit: UnitModel? = null

		/**
		 * False while the bound unit has no position: a plain click is then ignored, but a long
		 * click still opens the menu.
		 */
		internal var isClickable: Boolean = true

		init {

			unitView.setOnClickListener {
				if (isClickable) {
					// unit is assigned in bind, so this relies on the holder having been bound.
					onItemClickListener?.onItemClick(unit!!, unitView, it.id)
				}
			}
			unitView.setOnLongClickListener {
				showUnitInfoActions(unitView, unit!!.hasCommands, unit?.position != null, showLocator, PopupMenu.OnMenuItemClickListener { menuItem ->
					onItemClickListener?.onItemClick(unit!!, unitView, menuItem.itemId)
					true
				})
				true
			}
		}

		fun bind(unit: UnitModel) {

			// Clears the address only when the holder now shows a different unit, so a recycled
			// view never shows another unit's address, while a rebind of the same unit keeps it.
			if (this.unit == null || this.unit!!.id != unit.id) {
				unitView.updateAddress(SpannableStringBuilder().append(""))
			}
			this.unit = unit
			unitView.setName(unit.name)
			unitView.setUnitIcon(unit.iconUrl!!)
			// Without a position, the row shows the no-data state and turns off plain clicks.
			if (unit.position == null) {
				unitView.showNoData(true)
				isClickable = false
			} else {
				unitView.setUnitModel(unit)
				// State is passed only when from_t_ms is set; otherwise it is cleared with null.
				if (unit.state?.from_t_ms != null) unitView.setUnitStateModel(unit.state)
				else unitView.setUnitStateModel(null)

				unitView.setDiffTime(unit.serverTimeInMs!!, unit.serverTimeZone!!, unit.position.time)
				isClickable = true
			}

		}

	}
}
