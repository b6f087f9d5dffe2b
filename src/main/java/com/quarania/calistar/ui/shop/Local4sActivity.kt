/*
 * Shows local 4S shops in a list that can be filtered by a brand strip and a keyword search, with
 * a banner and a shop count above it. At start, initData asks the view model for the banner and
 * brand data. When that pair arrives, renderBanner fills the brand strip, highlights the first
 * brand, updates the banner and starts the first list load. Brand taps and searches each write a
 * request parameter into the view model and then reload the list, so a brand and a keyword can
 * both apply to one request. Tapping a shop opens its detail page.
 */
package com.quarania.calistar.ui.shop

import android.text.TextUtils
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R
import com.quarania.calistar.ui.home.banner.HomeBannerImageLoader
import com.quarania.calistar.ui.shop.adapter.Brand4S
import com.quarania.calistar.ui.shop.adapter.Brand4sAdapter
import com.quarania.calistar.ui.shop.adapter.Simple4s
import com.quarania.calistar.ui.shop.adapter.Simple4sAdapter
import com.jakewharton.rxbinding3.widget.textChanges
import com.mx.draberex.ext.color
import com.mx.draberex.ext.RxSchedulers
import com.mx.draberex.ext.toMain
import com.mx.draberex.ui.list.BaseListActivity
import com.mx.draberex.utils.setViewGone
import com.mx.draberex.utils.setViewVisible
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.uber.autodispose.autoDisposable
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_local4s.*
import org.jetbrains.anko.startActivity

class Local4sActivity : BaseListActivity<Simple4s, Local4sViewModel>() {

    override fun obtainViewModel(): Local4sViewModel {
        val viewModel = ViewModelProvider(this).get(Local4sViewModel::class.java)
        renderMultiState(viewModel)
        renderDialogState(viewModel)
        return viewModel
    }

    private val brandAdapter = Brand4sAdapter()

    override fun initView() {
        super.initView()
        initToolbar {
            right1 {
                val tvRight = this as TextView
                tvRight.text = "全国4S店"
                tvRight.setTextColor(color(R.color.black_33))
                setViewVisible()
                setOnClickListener {
                    startActivity<Nation4sActivity>()
                }
            }
        }
        initSearch()
        initBanner()
        initGroup()

        // Each emission is handled on the main thread and disposed with the activity's scope.
        // Because renderBanner ends with a list load, every new banner pair also reloads the shop
        // list.
        mViewModel.observeBannerState().toMain().autoDisposable(scopeProvider).subscribe { banner ->
            renderBanner(banner)
        }
    }

    private fun initGroup() {
        rvBrand.layoutManager = LinearLayoutManager(this)
        rvBrand.adapter = brandAdapter
        brandAdapter.setOnItemClickListener { _, _, position ->
            val item = brandAdapter.getItem(position)
            // Taps count only while the refresh layout is idle. A tap during a load or refresh is
            // ignored rather than starting a second request.
            if (mRefreshLayout.state == RefreshState.None) {
                brandAdapter.setSelect(item)
                mViewModel.putParams("brand" to item.data_id)
                brandAdapter.notifyDataSetChanged()
                mViewModel.refreshData(false)
            }
        }
    }

    private fun initBanner() {
        banner?.setBannerStyle(1)
        banner?.setImageLoader(HomeBannerImageLoader())
    }

    private fun initSearch() {
        val etSearch = findViewById<EditText>(R.id.et_search)
        // Only the search key is handled. Returning true consumes it, even for an empty key, which
        // shows a toast and sends no request. Other actions return false and fall through to
        // default handling.
        etSearch.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val key = etSearch.text.toString()
                if (key.isEmpty()) {
                    ToastUtils.showShort("请输入搜索关键词")
                    return@setOnEditorActionListener true
                }
                mViewModel.putParams("keywords" to key)
                mViewModel.refreshData(false)
                KeyboardUtils.hideSoftInput(this@Local4sActivity)
                return@setOnEditorActionListener true
            }
            false
        }
        val btnClear = findViewById<ImageView>(R.id.iv_clear)
        btnClear.setOnClickListener {
            etSearch.text = null
            // Resetting keywords to an empty string makes the reload ignore the old search term
            // while keeping the chosen brand parameter.
            mViewModel.putParams("keywords" to "")
            mViewModel.refreshData(false)
            KeyboardUtils.hideSoftInput(this@Local4sActivity)
        }
        // skipInitialValue drops the text emitted at subscription. The debounce waits 300 ms after
        // the last change, so typing "ab" quickly gives one update. That update hides or shows the
        // clear icon on the UI thread.
        etSearch.textChanges().skipInitialValue()
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(RxSchedulers.ui)
            .autoDisposable(scopeProvider)
            .subscribe { text ->
                if (TextUtils.isEmpty(text)) btnClear.setViewGone() else btnClear.setViewVisible()
            }
    }

    private fun renderBanner(pair: Pair<List<Brand4S>, ShopListBanner>) {
        val list = pair.first
        if (list.isNotEmpty()) {
            rvBrand.setViewVisible()
            // Only the highlight is set here, and no brand parameter is written. An empty list
            // hides the strip instead.
            brandAdapter.setSelect(list[0])
        } else rvBrand.setViewGone()

        brandAdapter.setList(list)
        tv_4s_num.text = "本地商家总计：${pair.second.data_shop_count}家"
        banner.update(pair.second.data_banner)
        mViewModel.refreshData(true)
    }

    override fun onResume() {
        super.onResume()
        // Auto-play runs only while the activity is resumed and stops in onPause.
        banner?.startAutoPlay()
    }

    override fun onPause() {
        super.onPause()
        banner?.stopAutoPlay()
    }

    override fun getToolbarTitle() = "本地4S店"

    override fun getLayoutId() = R.layout.activity_local4s

    override fun obtainAdapter(): BaseQuickAdapter<Simple4s, out BaseViewHolder> = Simple4sAdapter().apply {
        setOnItemClickListener { _, _, position ->
            val item = getItem(position)
            ShopActivity.start(this@Local4sActivity, item.data_id)
        }
    }

    override fun initData() {
        mViewModel.getBannerAndBrand()
    }

    /**
     * retryAction is not passed to super, so the empty view gets only the message.
     */
    override fun showEmpty(emptyMsg: String?, retryAction: (() -> Unit)?) {
        super.showEmpty(emptyMsg)
    }
}
