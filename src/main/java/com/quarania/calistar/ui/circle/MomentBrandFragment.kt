/*
 * Lists brands under first-letter headers, with a side letter bar that jumps to each group. On
 * first load or pull-to-refresh, loadBean fetches the brands, turns error responses into
 * MxHttpException and rebuilds brandModel on the stream. renderData then gives its rows to
 * mAdapter and its letters to sideBar. The letter-to-row map built during that rebuild is what
 * findLetterPosition reads when a letter is touched.
 */
package com.quarania.calistar.ui.circle

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.Gson
import com.quarania.calistar.R
import com.quarania.calistar.model.ErrorBody
import com.quarania.calistar.net.Api
import com.quarania.calistar.ui.circle.adapter.MomentGroupBean
import com.quarania.calistar.ui.source.SourceBrand
import com.quarania.calistar.ui.source.adapter.BrandSectionAdapter
import com.quarania.calistar.utils.SideIndexBar
import com.mx.draberex.ext.refreshes
import com.mx.draberex.ext.toMain
import com.mx.draberex.net.MxHttpException
import com.mx.draberex.net.handlerErrorInfo
import com.mx.draberex.ui.BaseFragment
import com.mx.draberex.utils.setViewGone
import com.mx.draberex.utils.setViewVisible
import com.uber.autodispose.AutoDispose
import io.reactivex.Single
import kotlinx.android.synthetic.main.fragment_moment_brand.*

class MomentBrandFragment : BaseFragment() {
    // Rebuilt by every load; it holds both the adapter rows and the letter lookup, so the two stay
    // in step.
    private val brandModel = MomentBrandState()
    private val mAdapter = BrandSectionAdapter()

    override fun getLayoutId(): Int = R.layout.fragment_moment_brand

    override fun getMultiStateReplaceView(): View? = null

    override fun initView(parentView: View) {
        // The whole list comes from one request, so only pull-to-refresh is enabled and there is
        // no paging.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.refreshes()
                .toMain()
                .`as`(AutoDispose.autoDisposable(scopeProvider))
                .subscribe {
                    // The letter bar is hidden while refreshing and is shown again by renderData
                    // only on success.
                    setViewGone(sideBar)
                    loadBean(true)
                }
        val linearLayoutManager = LinearLayoutManager(requireActivity())
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = mAdapter
        mAdapter.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            val data = mAdapter.getItem(position)
            // Header rows carry only a letter, so taps on them are ignored; other rows open the
            // brand's series by id and name.
            if (!data.isHeader) {
                MomentSeriesActivity.start(requireContext(), data.data_id, data.data_name_cn)
            }
        })
        sideBar.setOverlayTextView(tv_index)
        sideBar.setOnIndexChangedListener(object : SideIndexBar.OnIndexTouchedChangedListener {
            override fun onIndexChanged(index: String, position: Int) {
                val sectionPosition = findLetterPosition(index)
                if (sectionPosition != -1) {
                    // skip past the section header row
                    linearLayoutManager.scrollToPositionWithOffset(sectionPosition + 1, 0)
                }
            }
        })
    }

    override fun initData() {
        loadBean(false)
    }

    private fun findLetterPosition(letter: String): Int {
        // Returns the adapter position of the letter's header row, or -1 when the letter was not
        // seen in the last load, in which case the list stays put.
        return brandModel.indexPosition[letter] ?: -1
    }

    private fun loadBean(isRefresh: Boolean) {
        Api.getMomentBrand()
                .flatMap {
                    if (it.isSuccessful) {
                        // A successful response with an empty body becomes a fresh MomentGroupBean
                        // built through its no-argument constructor.
                        Single.just(it.body() ?: MomentGroupBean::class.java.newInstance())
                    } else {
                        val errorStr = it.errorBody()?.string()
                        if (null == errorStr) {
                            Single.error<MomentGroupBean>(MxHttpException("\u7f51\u7edc\u5f02\u5e38"))
                        } else {
                            // The error body is parsed as ErrorBody JSON, and a missing message
                            // falls back to a fixed text.
                            val error = Gson().fromJson(errorStr, ErrorBody::class.java)
                            Single.error<MomentGroupBean>(MxHttpException(error.message ?: "\u51fa\u9519\u4e86"))
                        }
                    }
                }.map {
                    brandModel.clear()
                    // Here indexPosition doubles as the set of seen letters: a new letter gets a
                    // header row before its first brand. Brands that share a letter land under one
                    // header only if they arrive one after another.
                    it.data_brand_list.forEachIndexed { index, sourceBrand ->
                        val key = sourceBrand.data_first_letter
                        if (brandModel.indexPosition.containsKey(key)) {
                            brandModel.items.add(sourceBrand)
                        } else {
                            brandModel.letterItems.add(key)
                            brandModel.items.add(SourceBrand.createHeader(key))
                            brandModel.items.add(sourceBrand)
                            // This brand-list index only marks the letter as seen, and the next
                            // loop overwrites it. For [A1, A2, B1] the rows are [A, A1, A2, B,
                            // B1]; B is stored as 2 here, then as 3 below.
                            brandModel.indexPosition[key] = index
                        }
                    }
                    // map each letter to the adapter position of its header
                    brandModel.items.forEachIndexed { index, sourceBrand ->
                        if (sourceBrand.isHeader) brandModel.indexPosition[sourceBrand.data_first_letter] = index
                    }
                    return@map brandModel
                }
                .toMain()
                .doOnSubscribe {
                    // First loads show the full loading state, while refreshes rely on the refresh
                    // header instead.
                    if (!isRefresh) {
                        showLoading()
                    }
                }
                .`as`(AutoDispose.autoDisposable(scopeProvider))
                .subscribe({
                    if (isRefresh) {
                        refreshLayout.finishRefresh()
                    } else {
                        restoreView()
                    }
                    renderData(it)
                }, {
                    if (isRefresh) {
                        refreshLayout.finishRefresh()
                    }
                    // Both kinds of load report failure through showError, and after a failed
                    // refresh the letter bar stays hidden.
                    showError(handlerErrorInfo(it))
                })
    }


    private fun renderData(data: MomentBrandState) {
        mAdapter.setList(data.items)
        setViewVisible(sideBar)
        sideBar.setIndexItems(data.letterItems)
    }


}
