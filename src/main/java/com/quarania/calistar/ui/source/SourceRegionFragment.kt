/*
 * Shows the brand catalogue for one region type: a brand list split into sections by first letter,
 * a header view holding hot brands and recommended series, a letter side bar and a search box. The
 * region type travels in the "type" argument set by instance and is read back by initSearch and
 * loadBean. A load can start from initData, from pull-to-refresh or from a sticky LocationEvent;
 * each load runs loadBean, which fetches from Api, rebuilds the shared brandModel and hands it to
 * renderData on success. The side bar finds where to scroll through brandModel.indexPosition, so
 * it depends on the positions loadBean writes. The EventBus registration made in initView is
 * undone in onDestroyView.
 */
package com.quarania.calistar.ui.source

import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.quarania.calistar.R
import com.quarania.calistar.event.LocationEvent
import com.quarania.calistar.model.ErrorBody
import com.quarania.calistar.net.Api
import com.quarania.calistar.ui.source.adapter.BrandHotItemAdapter
import com.quarania.calistar.ui.source.adapter.BrandSectionAdapter
import com.quarania.calistar.ui.source.adapter.RecommendSeriesItemAdapter
import com.quarania.calistar.utils.LocationHelper
import com.jakewharton.rxbinding3.widget.textChanges
import com.mx.draberex.app.MxGlobal
import com.mx.draberex.ext.refreshes
import com.mx.draberex.ext.RxSchedulers
import com.mx.draberex.ext.toMain
import com.mx.draberex.net.MxHttpException
import com.mx.draberex.net.handlerErrorInfo
import com.mx.draberex.ui.BaseFragment
import com.mx.draberex.utils.setViewGone
import com.mx.draberex.utils.setViewVisible
import com.uber.autodispose.AutoDispose
import io.reactivex.Single
import kotlinx.android.synthetic.main.fragment_source_region.*
import kotlinx.android.synthetic.main.fragment_source_region.view.*
import kotlinx.android.synthetic.main.header_source_region.view.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.intentFor
import java.util.concurrent.TimeUnit

/**
 * 品牌
 */
class SourceRegionFragment : BaseFragment() {

    /**
     * One state object is reused by every load; loadBean clears and refills it in place, and
     * findLetterPosition reads it between loads.
     */
    private val brandModel = SourceBrandState()
    /**
     * Filled from the arguments in initSearch, which runs at the end of initView; the click
     * listeners set up earlier read it only when tapped, so they see the filled value.
     */
    private var regionType = ""//国内/国外

    companion object {
        /**
         * 国内/国外
         */
        fun instance(regionType: String): SourceRegionFragment {
            // The key "type" must match the one read back in initSearch and loadBean.
            return SourceRegionFragment().apply {
                arguments = bundleOf("type" to regionType)
            }
        }
    }

    override fun getMultiStateReplaceView(): View? = layout_content

    private val mAdapter: BrandSectionAdapter = BrandSectionAdapter()
    private val brandAdapter: BrandHotItemAdapter = BrandHotItemAdapter()
    private val seriesAdapter: RecommendSeriesItemAdapter = RecommendSeriesItemAdapter()

    override fun getLayoutId(): Int = R.layout.fragment_source_region

    override fun initView(parentView: View) {
        //注册eventbus
        MxGlobal.bus.register(this)

        // loadBean fetches everything in one request with no paging, so only pull-to-refresh is
        // enabled.
        refreshLayout.setEnableLoadMore(false)
        // Each pull passes refresh = true, which skips the loading view and ends the pull
        // indicator in loadBean instead.
        refreshLayout.refreshes().toMain().`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe {
            // The side bar stays hidden until renderData shows it again with the new letters.
            sideBar.setViewGone()
            loadBean(true)
        }

        val manager = LinearLayoutManager(requireActivity())

        //RecyclerView
        recyclerView.layoutManager = manager
        recyclerView.adapter = mAdapter

        mAdapter.setOnItemClickListener { _, _, position ->
            val brand = mAdapter.getItem(position)
            // Letter headers are rows of the same adapter; only brand rows open the series screen,
            // and taps on headers do nothing.
            if (!brand.isHeader) {//品牌-系列
                startActivity(
                    requireActivity().intentFor<SourceSeriesActivity>(
                        "title" to brand.data_name_cn,
                        "brandId" to brand.data_id,
                        "regionType" to regionType
                    )
                )
            }
        }
        initHeader()

        sideBar.setOverlayTextView(tv_index)
        // The position supplied by the side bar is ignored; the target comes from the index map
        // built in loadBean.
        sideBar.setOnIndexChangedListener { letter, position ->
            val p = findLetterPosition(letter)
            // -1 means the letter has no entry in the current data, for example before the first
            // load finishes, so nothing scrolls.
            if (p != -1) {
                // the header view occupies position 0
                manager.scrollToPositionWithOffset(p + 1, 0)
            }
        }
        initSearch(parentView)
    }

    private fun initSearch(parentView: View) {
        regionType = arguments?.getString("type") ?: ""
        parentView.et_search.run {
            setOnEditorActionListener { v, actionId, event ->
                var handled = false
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val keyword = this.text.toString()

                    // An empty keyword shows a toast but still returns true, so the action counts
                    // as handled and no search screen opens.
                    if (keyword.isEmpty()) {
                        ToastUtils.showShort("请输入搜索关键词")
                        return@setOnEditorActionListener true
                    }

                    SourceListActivity.start(
                        requireContext(),
                        SourceType.SEARCH,
                        keyword,
                        keyword,
                        regionType = regionType,
                        portId = LocationHelper.getCurrentPortId()
                    )

                    handled = true
                }
                // Other editor actions leave handled false, so the default handling for them runs.
                handled
            }
            val btnClear = parentView.iv_clear
            btnClear.setOnClickListener {
                this.setText(null)
            }
            // skipInitialValue stops an emission at subscribe time, and debounce emits on RxJava's
            // computation scheduler, hence observeOn before the clear button is touched. Typing
            // "ab" quickly gives one visibility update, 300 ms after the last key.
            this.textChanges()
                .skipInitialValue()
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(scopeProvider))
                .subscribe {
                    if (TextUtils.isEmpty(it)) {
                        btnClear.setViewGone()
                    } else {
                        btnClear.setViewVisible()
                    }
                }
        }
    }

    private fun initHeader() {
        // This view becomes the adapter's header view, which is why the side bar adds 1 to
        // positions in items.
        val view = layoutInflater.inflate(R.layout.header_source_region, null)

        //热门品牌
        val listHot = view.listHot
        listHot.layoutManager = GridLayoutManager(requireContext(), 5)
        listHot.adapter = brandAdapter
        listHot.isNestedScrollingEnabled = false//避免嵌套滑动
        // The hot brand list has no header rows, so every tap opens the series screen with the
        // same extras as the main list.
        brandAdapter.setOnItemClickListener { _, _, position ->
            val brand = brandAdapter.getItem(position)
            startActivity(
                requireActivity().intentFor<SourceSeriesActivity>(
                    "title" to brand.data_name_cn,
                    "brandId" to brand.data_id,
                    "regionType" to regionType
                )
            )
        }
        //推荐系列
        val listRecommend = view.listRecommend
        // Recommended series scroll sideways inside the header of the vertical list.
        listRecommend.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        listRecommend.adapter = seriesAdapter
        seriesAdapter.setOnItemClickListener { _, _, position ->
            val series = seriesAdapter.getItem(position)
            SourceListActivity.start(
                requireContext(),
                SourceType.BRAND,
                series.data_series_name,
                null,
                "",
                series.data_series_id,
                portId = LocationHelper.getCurrentPortId()
            )
        }
        //为adapter添加头部
        mAdapter.setHeaderView(view)
    }

    override fun initData() {
        loadBean(false)
    }

    /**
     * Returns the position of the letter's header row within items, not counting the header view,
     * or -1 when the letter is unknown.
     */
    private fun findLetterPosition(letter: String): Int {
        return brandModel.indexPosition[letter] ?: -1
    }

    private fun loadBean(refresh: Boolean) {
        // Reads the argument directly instead of the field, so the request does not depend on
        // initSearch having run; a missing argument passes null to Api.
        val regionType = arguments?.getString("type")
        val single = Api.getSourceBrand(regionType)
            .flatMap { response ->
                if (response.isSuccessful) {
                    // A successful response with no body becomes an empty bean, which renderData
                    // turns into the empty state.
                    Single.just(response.body() ?: SourceRegionBean(mutableListOf(), mutableListOf(), mutableListOf()))
                } else {
                    val errStr = response.errorBody()?.string()
                    if (errStr == null) {
                        Single.error<SourceRegionBean>(MxHttpException("网络异常"))
                    } else {
                        // A body that is not valid JSON makes Gson throw inside flatMap, and that
                        // also reaches the error callback.
                        val errBean = Gson().fromJson(errStr, ErrorBody::class.java)
                        Single.error<SourceRegionBean>(MxHttpException(errBean.message ?: "出错了"))
                    }
                }
            }
            .map {
                // Resets all four collections before filling them, so a refresh or location change
                // replaces the previous data rather than appending to it. This runs off the main
                // thread, while renderData later hands these same lists to the adapters.
                brandModel.clear()
                brandModel.hotBrand.addAll(it.data_hot_brand_list)
                brandModel.recommendSeries.addAll(it.data_series_list)
                //首页需要涉及到索引 重新封装
                // Assumes data_brand_list arrives sorted by first letter. A letter that turns up
                // again after another letter does not get a second header; the brand joins the
                // earlier group in the index but stays at its own place in the list.
                it.data_brand_list.forEachIndexed { i, b ->
                    val letter = b.data_first_letter
                    //判断是否存在该索引集合
                    if (!brandModel.indexPosition.containsKey(letter)) {
                        brandModel.letterItems.add(letter)
                        brandModel.items.add(SourceBrand.createHeader(letter))
                        //添加索引对应的Item
                        brandModel.items.add(b)
                        // The index stored here is the brand's place in data_brand_list; it only
                        // feeds the containsKey check above and is overwritten by the pass below.
                        brandModel.indexPosition.put(letter, i)
                    } else {
                        //存在则直接添加
                        brandModel.items.add(b)
                    }
                }
                // Rewrites each letter with its header's position in items. With brands A1, A2 and
                // B1, items become [A, A1, A2, B, B1]; the first pass stored B=2, this pass stores
                // B=3, and the side bar scrolls to 4 to skip the header view.
                brandModel.items.forEachIndexed { i, b ->
                    if (b.isHeader) {
                        brandModel.indexPosition[b.data_first_letter] = i
                    }
                }
                brandModel
            }
        // Only the first load shows the loading view; refreshes rely on the pull indicator.
        single.toMain()
            .doOnSubscribe { if (!refresh) showLoading() }
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe({

                // A refresh stops the pull indicator; a first load calls restoreView to leave the
                // loading state before rendering.
                if (refresh) {
                    refreshLayout.finishRefresh()
                } else {
                    restoreView()
                }

                renderData(it)
            }, {
                // After a failed pull the side bar stays hidden, since only renderData shows it.
                if (refresh) refreshLayout.finishRefresh()
                showError(it.handlerErrorInfo())
            })
    }

    private fun renderData(state: SourceBrandState) {
        // Adapters are updated before the empty check, so an empty response also clears rows left
        // from an earlier load.
        mAdapter.setList(state.items)
        sideBar.setViewVisible()
        sideBar.setIndexItems(state.letterItems)
        brandAdapter.setList(state.hotBrand)
        seriesAdapter.setList(state.recommendSeries)

        // The empty view appears only when all three lists are empty; its retry runs initData, a
        // full load with the loading view.
        if (state.items.isEmpty() && state.hotBrand.isEmpty() && state.recommendSeries.isEmpty()) {
            showEmpty("暂无数据~") { initData() }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        //取消注册eventbus
        MxGlobal.bus.unregister(this)
    }

    //监听定位端口接收，此处刷新数据
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onLocationChanged(event: LocationEvent) {
        // Because the subscription is sticky, a LocationEvent posted as sticky is delivered at
        // registration in initView, so a new view also loads from it; any exception from setting
        // the port label or starting the load is dropped.
        try {
            tv_port.text = event.portName
            initData()
        } catch (e: Exception) {
            //ignore
        }
    }
}
