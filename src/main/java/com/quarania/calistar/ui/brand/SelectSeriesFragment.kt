/*
 * Shows series grouped into tabs: each SelectSeriesType becomes one ViewPager page listing its
 * series, with a MagicIndicator title strip above. initView gets the activity-scoped
 * SelectBrandViewModel, finds the pager and strip, then subscribes to series-list states. Each
 * emission runs initIndicator, which builds a new navigator and pager adapter from that list. Each
 * page is a SeriesListFragment that carries its rows in its arguments and, on a tap, sets
 * selectSeries on the same shared view model.
 */
package com.quarania.calistar.ui.brand

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R
import com.mx.draberex.ext.color
import com.mx.draberex.ext.px
import com.mx.draberex.ext.toMain
import com.mx.draberex.ui.BaseFragment
import com.fenvevan.mxui.indicator.MagicIndicator
import com.fenvevan.mxui.indicator.ViewPagerHelper
import com.fenvevan.mxui.indicator.buildins.commonnavigator.CommonNavigator
import com.fenvevan.mxui.indicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import com.fenvevan.mxui.indicator.buildins.commonnavigator.abs.IPagerIndicator
import com.fenvevan.mxui.indicator.buildins.commonnavigator.abs.IPagerTitleView
import com.fenvevan.mxui.indicator.buildins.commonnavigator.indicators.LinePagerIndicator
import com.fenvevan.mxui.indicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import com.uber.autodispose.AutoDispose
import kotlinx.android.synthetic.main.fragment_select_series.view.*

class SelectSeriesFragment : BaseFragment() {
    private lateinit var mViewModel: SelectBrandViewModel
    override fun getMultiStateReplaceView(): View = requireView().layout_pager

    // Set in initView; title clicks and initIndicator reach it through safe calls, so while null
    // they do nothing.
    internal var viewPager: ViewPager? = null
    private var indicator: MagicIndicator? = null

    override fun getLayoutId(): Int = R.layout.fragment_select_series

    override fun initData() {
    }

    @SuppressLint("AutoDispose")
    override fun initView(parentView: View) {
        mViewModel =
            ViewModelProvider(requireActivity()).get(SelectBrandViewModel::class.java)
        renderMultiState(mViewModel)
        // The views are looked up before subscribing, so initIndicator finds them on the first
        // emission.
        viewPager = parentView.findViewById(R.id.view_pager)
        indicator = parentView.findViewById(R.id.indicator)
        mViewModel.observeSeriesListState()
            .toMain()
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe {
                initIndicator(it)
            }
    }

    // The series list is kept in the arguments, so a page the system recreates shows the same rows.
    class SeriesListFragment() : Fragment() {
        /**
         * Copied into an ArrayList so the bundle value is Serializable. When the system recreates
         * the page it uses the no-argument constructor and restores these arguments.
         */
        constructor(seriesList: List<SelectSeries>) : this() { arguments = bundleOf("series_list" to ArrayList(seriesList)) }

        @Suppress("UNCHECKED_CAST")
        val seriesList get() = requireArguments().getSerializable("series_list") as List<SelectSeries>

        override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            return inflater.inflate(R.layout.fragment_series_list, container, false)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            val viewModel =
                ViewModelProvider(requireActivity()).get(SelectBrandViewModel::class.java)
            (view as RecyclerView).layoutManager = LinearLayoutManager(requireContext())
            // A fresh copy, because the adapter takes a MutableList and its edits must not reach
            // the argument list.
            val adapter = SelectSeriesAdapter(ArrayList(seriesList))
            adapter.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(
                    baseAdapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {
                    // Takes the row from this typed adapter, so selectSeries gets a SelectSeries
                    // rather than an untyped item.
                    viewModel.selectSeries = adapter.getItem(position)
                }
            })
            view.adapter = adapter
        }

        class SelectSeriesAdapter(seriesList: MutableList<SelectSeries>) :
            BaseQuickAdapter<SelectSeries, BaseViewHolder>(R.layout.item_select_series, seriesList) {
            override fun convert(holder: BaseViewHolder, item: SelectSeries) {
                holder.setText(R.id.tv_series_name, item.name)
            }
        }
    }

    class SeriesListPagerAdapter(
        fm: FragmentManager,
        val seriesTypeList: List<SelectSeriesType>
    ) :
        FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount(): Int {
            return seriesTypeList.size
        }

        override fun getItem(position: Int): Fragment {
            // A new page fragment on each call. For example, position 1 gets the series of the
            // second type.
            return SeriesListFragment(seriesTypeList[position].seriesList)
        }
    }

    // Runs on every emission, replacing the old navigator and adapter rather than updating them.
    // The tab count and page count both come from the same types list.
    private fun initIndicator(types: List<SelectSeriesType>) {
        val context = requireContext()
        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = types.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ColorTransitionPagerTitleView(context)
                simplePagerTitleView.textSize = 13f
                simplePagerTitleView.normalColor = color("#606060")
                simplePagerTitleView.selectedColor = color(R.color.black_33)
                simplePagerTitleView.text = types[index].name
                simplePagerTitleView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Jumps the pager to the tapped tab's page.
                        viewPager?.setCurrentItem(index)
                    }
                })
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.roundRadius = px(2f).toFloat()
                indicator.lineWidth = px(16f).toFloat()
                indicator.setColors(color(R.color.colorPrimary))
                return indicator

            }
        }

        indicator?.navigator = commonNavigator
        viewPager?.run {
            // childFragmentManager, because the pages are nested inside this fragment.
            adapter = SeriesListPagerAdapter(childFragmentManager, types)
        }
        // Runs only after both the navigator and the pager adapter are set.
        ViewPagerHelper.bind(indicator, viewPager)
    }
}
