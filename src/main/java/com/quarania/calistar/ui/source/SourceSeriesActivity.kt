/*
 * Shows one brand's vehicle series grouped by series type, with one swipeable page per type under
 * a tab strip. initView reads the title, brand id and region type from the intent, then requests
 * the series for that brand, region and the current port. A failed response becomes an error
 * carrying the server's message, and a successful one is mapped to SelectSeriesType groups. The
 * tab navigator and the pager adapter are built from that same list, so tab i and page i always
 * match. Each page is a fragment that keeps its series in its arguments, lists their names, and
 * opens SourceListActivity for a tapped series.
 */
package com.quarania.calistar.ui.source

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.quarania.calistar.R
import com.quarania.calistar.model.ErrorBody
import com.quarania.calistar.model.SeriesType
import com.quarania.calistar.net.Api
import com.quarania.calistar.ui.brand.SelectSeries
import com.quarania.calistar.ui.brand.SelectSeriesType
import com.quarania.calistar.utils.LocationHelper
import com.mx.draberex.ext.color
import com.mx.draberex.ext.px
import com.mx.draberex.ext.toMain
import com.mx.draberex.net.MxHttpException
import com.mx.draberex.net.handlerErrorInfo
import com.mx.draberex.ui.BaseActivity
import com.fenvevan.mxui.indicator.MagicIndicator
import com.fenvevan.mxui.indicator.ViewPagerHelper
import com.fenvevan.mxui.indicator.buildins.commonnavigator.CommonNavigator
import com.fenvevan.mxui.indicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import com.fenvevan.mxui.indicator.buildins.commonnavigator.abs.IPagerIndicator
import com.fenvevan.mxui.indicator.buildins.commonnavigator.abs.IPagerTitleView
import com.fenvevan.mxui.indicator.buildins.commonnavigator.indicators.LinePagerIndicator
import com.fenvevan.mxui.indicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView
import com.uber.autodispose.AutoDispose

import io.reactivex.Single

class SourceSeriesActivity : BaseActivity() {
    /**
     * Assigned in initView before the request starts; a missing extra becomes an empty string.
     */
    private lateinit var brandId: String
    private var regionType: String = ""

    /**
     * Read by the tab click listeners to switch pages, so it must be set before initIndicator
     * runs.
     */
    var viewPager: ViewPager? = null
    private var indicator: MagicIndicator? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_source_series
    }

    override fun getToolbarTitle(): String? {
        return null
    }

    override fun initView() {
        val title = intent.getStringExtra("title")
        this.brandId = intent.getStringExtra("brandId") ?: ""
        this.regionType = intent.getStringExtra("regionType") ?: ""

        val toolbarTitle = findViewById<TextView>(R.id.base_toolbar_tv_title)
        toolbarTitle.text = title

        viewPager = findViewById(com.fenvevan.mxui.R.id.view_pager)
        indicator = findViewById(R.id.indicator)

        // The port id is read once, when the request is built.
        Api.getSourceSeries(brandId, regionType, LocationHelper.currentPortId)
            .flatMap {
                // A successful response with a null body becomes an empty list, so the result is
                // zero tabs and pages rather than an error.
                if (it.isSuccessful) {
                    Single.just(it.body() ?: listOf())
                } else {
                    val errorBody = it.errorBody()?.string()
                    // With no error body a fixed message is used; otherwise the body is parsed as
                    // ErrorBody and its message is used, or a fixed fallback. A parse exception
                    // thrown inside flatMap also ends in the error callback.
                    if (errorBody == null) {
                        Single.error<List<SeriesType>>(MxHttpException("网络异常"))
                    } else {
                        val model = Gson().fromJson(errorBody, ErrorBody::class.java)

                        Single.error<List<SeriesType>>(
                            MxHttpException(model.message ?: "出错了")
                        )
                    }
                }
            }
            .map {
                // Each SeriesType keeps its type label, and each series is reduced to its id and
                // its data_name_cn name.
                it.map {
                    SelectSeriesType(
                        it.data_series_type,
                        it.data_series_list.map { SelectSeries(it.data_id, it.data_name_cn) }
                    )
                }
            }
            .doOnSubscribe {
                showLoading()
            }
            .toMain()
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe({
                // restoreView clears the loading state before the tabs and pages are created.
                restoreView()
                initIndicator(it)
            }, {
                showError(it.handlerErrorInfo())
            })
    }

    override fun getMultiStateReplaceView(): View? {
        return findViewById<LinearLayout>(R.id.layout_pager)
    }

    override fun initData() {
    }

    /**
     * Tab count and page count both come from seriesTypeList.size, which keeps the indicator and
     * the pager aligned.
     */
    private fun initIndicator(seriesTypeList: List<SelectSeriesType>) {
        indicator?.navigator = CommonNavigator(this).apply {
            adapter = object : CommonNavigatorAdapter() {
                override fun getTitleView(context: Context, index: Int): IPagerTitleView? {
                    return ScaleTransitionPagerTitleView(context).apply {
                        textSize = 16f
                        // Normal and selected colours are the same, so the selected tab differs
                        // only by the title's scale transition.
                        normalColor = R.color.black_33.color()
                        selectedColor = R.color.black_33.color()
                        text = seriesTypeList[index].name

                        // Tapping a tab moves the pager, and the binding below keeps the tabs in
                        // step when the user swipes.
                        setOnClickListener { viewPager?.currentItem = index }
                    }
                }

                override fun getCount(): Int {
                    return seriesTypeList.size
                }

                override fun getIndicator(context: Context): IPagerIndicator? {
                    return LinePagerIndicator(context).apply {
                        // MODE_EXACTLY draws the line at the fixed lineWidth instead of the
                        // title's width.
                        mode = LinePagerIndicator.MODE_EXACTLY
                        roundRadius = 2f.px()
                        lineWidth = 16f.px()
                        setColors(R.color.colorPrimary.color())
                    }
                }
            }
        }

        viewPager?.adapter = SeriesListPagerAdapter(
            supportFragmentManager,
            seriesTypeList,
            brandId,
            regionType
        )

        // Called after both the navigator and the adapter are set, so page changes drive the
        // indicator from the start.
        ViewPagerHelper.bind(indicator, viewPager)
    }

    /**
     * A nested, non-inner class, so it holds no reference to the activity. Only the visible page's
     * fragment is resumed.
     */
    class SeriesListPagerAdapter(
        fm: FragmentManager,
        val seriesTypeList: List<SelectSeriesType>,
        val brandId: String,
        val regionType: String
    ) :
        FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment {
            // Creates a fresh fragment for each call, and its data goes into the fragment's
            // arguments.
            return SeriesListFragment(seriesTypeList[position].seriesList, brandId, regionType)
        }

        override fun getCount(): Int {
            return seriesTypeList.size
        }
    }

    /**
     * Data comes in through the arguments, so a fragment recreated by the system gets its list back.
     */
    class SeriesListFragment() : Fragment() {
        /**
         * Copies the list into an ArrayList so the Bundle can hold it. The no-argument constructor
         * is what the system uses when it recreates the fragment.
         */
        constructor(seriesList: List<SelectSeries>, brandId: String, regionType: String) : this() {
            arguments = bundleOf("seriesList" to ArrayList(seriesList), "brandId" to brandId, "regionType" to regionType)
        }

        /**
         * These getters read the arguments on every access, and requireArguments throws if none
         * were set.
         */
        @Suppress("UNCHECKED_CAST")
        val seriesList get() = requireArguments().getSerializable("seriesList") as List<SelectSeries>
        val brandId get() = requireArguments().getString("brandId").orEmpty()
        val regionType get() = requireArguments().getString("regionType").orEmpty()

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            return inflater.inflate(R.layout.fragment_series_list, container, false)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)

            // Assumes the root of fragment_series_list is itself a RecyclerView.
            val recyclerView = view as RecyclerView

            recyclerView.layoutManager = LinearLayoutManager(requireContext())

            // The adapter gets a mutable copy. The click handler indexes the arguments list, which
            // lines up only while the adapter's list is left unchanged.
            val adapter = SelectSeriesAdapter(seriesList.toMutableList())
            adapter.setOnItemClickListener { _, _, position ->
                val item = seriesList[position]

                // Opens the list with BRAND type, the series name as title, and the port id read
                // at click time.
                SourceListActivity.start(
                    requireContext(),
                    SourceType.BRAND,
                    item.name,
                    null,
                    brandId = brandId,
                    seriesId = item.id,
                    portId = LocationHelper.currentPortId
                )
            }

            recyclerView.adapter = adapter
        }

        class SelectSeriesAdapter(seriesList: MutableList<SelectSeries>) :
            BaseQuickAdapter<SelectSeries, BaseViewHolder>(
                R.layout.item_select_series,
                seriesList
            ) {
            override fun convert(holder: BaseViewHolder, item: SelectSeries) {
                holder.setText(R.id.tv_series_name, item.name)
            }
        }
    }
}
