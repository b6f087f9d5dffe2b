/*
 * Shows a list of live items filtered by a search keyword. The keyboard search action and the
 * clear button both write the "keywords" parameter into the view model, call refreshData(false)
 * and hide the keyboard. A debounced text-change stream only shows or hides the clear icon, so
 * typing alone never starts a search. Tapping an item opens LivePlayActivity with that item's id.
 */
package com.quarania.calistar.ui.live

import android.text.TextUtils
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R
import com.quarania.calistar.model.SimpleLive
import com.quarania.calistar.ui.live.adapter.LiveAdapterLarge
import com.quarania.calistar.utils.LocationHelper
import com.jakewharton.rxbinding3.widget.textChanges
import com.mx.draberex.ext.RxSchedulers
import com.mx.draberex.ui.list.BaseListActivity
import com.mx.draberex.utils.setViewGone
import com.mx.draberex.utils.setViewVisible
import com.uber.autodispose.AutoDispose
import java.util.concurrent.TimeUnit

class SearchLiveActivity : BaseListActivity<SimpleLive, SearchLiveViewModel>() {

    override fun getToolbarTitle(): String {
        // The toolbar shows the current port name from LocationHelper, not a fixed title.
        return LocationHelper.currentPortName
    }

    override fun initView() {
        super.initView()

        initSearch()
    }

    private fun initSearch() {
        val etSearch = findViewById<EditText>(R.id.et_search)
        // Returning true marks the editor action as handled.
        etSearch.setOnEditorActionListener { textView, i, keyEvent ->
            when (i) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    val searchText = etSearch.text.toString()

                    // Empty input shows a toast and still consumes the action, so no request is
                    // made. Whitespace-only text is not empty and is sent as it is.
                    if (searchText.isEmpty()) {
                        ToastUtils.showShort("请输入搜索关键词")
                        return@setOnEditorActionListener true
                    }

                    // "keywords" is the key SearchLiveViewModel reads when it loads pages.
                    mViewModel.putParams("keywords" to searchText)
                    mViewModel.refreshData(false)

                    KeyboardUtils.hideSoftInput(this)

                    true
                }
                else -> {
                    // Other IME actions return false and keep their default handling.
                    false
                }
            }
        }

        val ivClearSearch = findViewById<ImageView>(R.id.iv_clear_search)
        ivClearSearch.setOnClickListener {
            // Clearing the text also fires textChanges, so the clear icon hides once the 300 ms
            // debounce passes. The empty keyword then reloads the list without a filter.
            etSearch.text = null
            mViewModel.putParams("keywords" to "")
            mViewModel.refreshData(false)

            KeyboardUtils.hideSoftInput(this)
        }

        // skipInitialValue drops the emission of the current text on subscribe. debounce emits
        // only after 300 ms without typing, so typing "abc" quickly gives one emission. debounce
        // runs on a background scheduler, so observeOn switches back to the UI thread before views
        // are touched.
        etSearch.textChanges()
                .skipInitialValue()
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(scopeProvider))
                .subscribe({
                    // TextUtils.isEmpty treats both null and zero-length text as empty.
                    if (TextUtils.isEmpty(it)) {
                        ivClearSearch.setViewGone()
                    } else {
                        ivClearSearch.setViewVisible()
                    }
                })
    }

    override fun obtainViewModel(): SearchLiveViewModel {
        val viewModel = ViewModelProvider(this).get(SearchLiveViewModel::class.java)
        // The view model is wired to the base class's multi-state and dialog rendering before it
        // is returned.
        renderMultiState(viewModel)
        renderDialogState(viewModel)
        return viewModel
    }

    override fun obtainAdapter(): BaseQuickAdapter<SimpleLive, out BaseViewHolder> {
        return LiveAdapterLarge().apply {
            setOnItemClickListener { _, _, position ->
                val item = this.getItem(position)

                LivePlayActivity.start(this@SearchLiveActivity, item.id)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search_live
    }
}
