/*
 * Builds a filter bar entirely in code and turns its filter state into a map of request
 * parameters. Each filter lives in a screen item object. The buttons open popups or the brand
 * selector, which write into those items, and every path then calls emit. emit rebuilds the row of
 * removable tags and pushes a fresh map into a BehaviorSubject. initSourceType seeds the title,
 * the shop and port ids and the brand, and initSourceScreenModel supplies the option lists. Anyone
 * who subscribes through observeScreenParamsState gets the latest map at once.
 */
package com.quarania.calistar.ui.source

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.quarania.calistar.model.SourceScreenModel
import com.quarania.calistar.ui.brand.BrandSelector
import com.quarania.calistar.ui.source.adapter.SelectSpecialAdapter
import com.quarania.calistar.ui.source.item.*
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * Filter bar of the source list: title and back, one button a filter, the special car types, and
 * the tags of the filters set (a tap on a tag clears it). Every change emits the whole filter map.
 */
class SourceScreenView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val brandItem = BrandScreenItem()
    private val priceItem = PriceScreenItem()
    private val outerItem = OuterColorScreenItem()
    private val innerItem = InnerColorScreenItem()
    private val regionItem = RegionScreenItem()
    private val yearItem = YearScreenItem()
    private val statusItem = SellStatusScreenItem()
    private val emissionItem = EmissionScreenItem()
    /**
     * The order of this list fixes the order of the tags built in emit; each item can show a tag
     * and be reset from it.
     */
    private val items = listOf(brandItem, priceItem, outerItem, innerItem, regionItem, yearItem, statusItem, emissionItem)

    /**
     * The chosen special car types; this same set object is handed to specialAdapter and joined
     * with commas in emit.
     */
    private val specialSet = HashSet<String>()
    private val specialAdapter = SelectSpecialAdapter(mutableListOf(), specialSet)
    /**
     * All lists stay null until initSourceScreenModel runs, so dialogs opened before then get
     * empty lists.
     */
    private var screenModel = SourceScreenModel(null, null, null, null, null, null, null)
    private var shopCategoryId = ""
    private var portId = ""
    /**
     * A no-op until setOnBackClickListener supplies a listener.
     */
    private var onBack: () -> Unit = {}
    /**
     * A BehaviorSubject replays the last map, so a subscriber that attaches after initSourceType
     * still receives the current filters.
     */
    private val paramsState = BehaviorSubject.create<Map<String, String>>()

    private val tvTitle = TextView(context).apply { textSize = 16f; setTextColor(0xFF333333.toInt()) }
    private val layoutTags = LinearLayout(context)
    private val rvSpecial = RecyclerView(context)

    init {
        orientation = VERTICAL
        setBackgroundColor(0xFFFFFFFF.toInt())
        addView(LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            addView(button("〈") { onBack() })
            addView(tvTitle)
        })
        val buttons = LinearLayout(context)
        buttons.addView(button("品牌") { selectBrand() })
        // priceItem itself is handed to the dialog, so the callback only has to emit.
        buttons.addView(button("价格") { ScreenPriceDialog(context, priceItem) { emit() }.showPopupWindow(this) })
        buttons.addView(button("颜色") {
            ScreenColorSelectDialog(context, screenModel.data_external_color_list ?: listOf(),
                screenModel.data_interior_color_list ?: listOf(), outerItem.selectOuter, innerItem.selectInner) { outer, inner ->
                outerItem.selectOuter = outer
                innerItem.selectInner = inner
                emit()
            }.showPopupWindow(this)
        })
        // v is the tapped button, used as the anchor so each option list pops up at its own
        // button.
        buttons.addView(button("车源地区") { v -> select(v, screenModel.data_source_region_list, regionItem.selectRegion) { regionItem.selectRegion = it } })
        buttons.addView(button("年款") { v -> select(v, screenModel.data_vehicle_year_list, yearItem.selectYear) { yearItem.selectYear = it } })
        buttons.addView(button("销售状态") { v -> select(v, screenModel.data_sales_status_list, statusItem.selectStatus) { statusItem.selectStatus = it } })
        buttons.addView(button("排放") { v -> select(v, screenModel.data_emission_standard_list, emissionItem.selectEmission) { emissionItem.selectEmission = it } })
        addView(HorizontalScrollView(context).apply { addView(buttons) })
        rvSpecial.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rvSpecial.adapter = specialAdapter
        rvSpecial.visibility = View.GONE
        specialAdapter.setOnItemClickListener { _, _, position ->
            val type = specialAdapter.getItem(position)
            // remove returns false when the type was not chosen, so this toggles: tapping a chosen
            // type drops it, and tapping it again adds it back.
            if (!specialSet.remove(type)) specialSet.add(type)
            // Redraws every row after the shared set has changed.
            specialAdapter.notifyDataSetChanged()
            emit()
        }
        addView(rvSpecial)
        addView(HorizontalScrollView(context).apply { addView(layoutTags) })
    }

    private fun button(text: String, onClick: (View) -> Unit) = TextView(context).apply {
        this.text = text
        setTextColor(0xFF333333.toInt())
        val padding = SizeUtils.dp2px(10f)
        setPadding(padding, padding, padding, padding)
        setOnClickListener(onClick)
    }

    /**
     * A null option list becomes empty, so a popup still opens before the screen model arrives.
     */
    private fun select(anchor: View, list: List<String>?, selected: String, onSelect: (String) -> Unit) {
        ScreenSimpleSelectDialog(context, list ?: listOf(), selected) {
            onSelect(it)
            emit()
        }.showPopupWindow(anchor)
    }

    private fun selectBrand() {
        BrandSelector(context)
            .setSelectTarget(true, false)
            .setShowAllBrand()
            .setDataProvider(SourceSelectBrandRepo(shopCategoryId, portId))
            .setSelectedListener { brand, series, _ ->
                brandItem.brandId = brand.id
                brandItem.brandName = brand.name
                // A brand picked without a series clears any earlier series id and name.
                brandItem.seriesId = series?.id ?: ""
                brandItem.seriesName = series?.name ?: ""
                emit()
            }
            .start()
    }

    /**
     * The title falls back to the search keywords when it is empty. Brand and series ids seed
     * brandItem without names, and emit then publishes the first map.
     */
    fun initSourceType(sourceType: Int, title: String, keywords: String, brandId: String, seriesId: String,
                       shopCategoryId: String, portId: String, sourceRegionType: String) {
        tvTitle.text = title.ifEmpty { keywords }
        this.shopCategoryId = shopCategoryId
        this.portId = portId
        brandItem.brandId = brandId
        brandItem.seriesId = seriesId
        emit()
    }

    fun setOnBackClickListener(listener: () -> Unit) {
        onBack = listener
    }

    /**
     * Emits the current filters at once, then after every change.
     */
    fun observeScreenParamsState(): Observable<Map<String, String>> = paramsState.hide()

    fun initSourceScreenModel(sourceType: Int, model: SourceScreenModel) {
        screenModel = model
        val specialTypes = model.data_special_car_type_list ?: listOf()
        specialAdapter.setList(specialTypes)
        // The special-type row stays hidden when the model lists no types.
        rvSpecial.visibility = if (specialTypes.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Rebuilds the tag row from scratch on each call; tapping a tag resets its item and emits
     * again, which drops that tag.
     */
    private fun emit() {
        layoutTags.removeAllViews()
        items.filter { it.getShowTag().isNotEmpty() }.forEach { item ->
            layoutTags.addView(button(item.getShowTag() + " ×") {
                item.reset()
                emit()
            })
        }
        // All eleven keys are put on every call, and unset filters are empty strings. Price bounds
        // at the ends of the range are sent empty: min 0 and max 100 give two empty price values,
        // while 20 and 50 give "20" and "50". Special types come out as, for example, "A,B", in
        // HashSet order.
        paramsState.onNext(mapOf(
            KEY_BRANDID to brandItem.brandId,
            KEY_SERIESID to brandItem.seriesId,
            KEY_GREATER_PRICE to (if (priceItem.minPrice == 0) "" else priceItem.minPrice.toString()),
            KEY_LESS_PRICE to (if (priceItem.maxPrice == 100) "" else priceItem.maxPrice.toString()),
            KEY_EXTERNAL_COLOR to outerItem.selectOuter,
            KEY_INTERIOR_COLOR to innerItem.selectInner,
            KEY_SOURCE_REGION to regionItem.selectRegion,
            KEY_VEHICLE_YEAR to yearItem.selectYear,
            KEY_SALES_STATUS to statusItem.selectStatus,
            KEY_EMISSION_STANDARD to emissionItem.selectEmission,
            KEY_SPECIAL_CAR_TYPE to specialSet.joinToString(",")
        ))
    }
}
