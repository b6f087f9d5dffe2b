/*
 * Shows the user's group-buy orders in a paged list with a search box. The search keyword lives in
 * the view model's params under "keywords". The keyboard search action and the clear button both
 * set it and call refreshData(false). A debounced text watcher only toggles the clear button's
 * visibility. The view model and adapter come from the obtain methods that BaseListActivity calls.
 */
package com.quarania.calistar.ui.mine

import android.text.TextUtils
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R
import com.quarania.calistar.ui.mine.adapter.GroupOrder
import com.quarania.calistar.ui.mine.adapter.GroupOrderAdapter
import com.jakewharton.rxbinding3.widget.textChanges
import com.mx.draberex.ext.RxSchedulers
import com.mx.draberex.ui.list.BaseListActivity
import com.mx.draberex.utils.setViewGone
import com.mx.draberex.utils.setViewVisible
import com.uber.autodispose.autoDisposable
import java.util.concurrent.TimeUnit

class MyGroupActivity : BaseListActivity<GroupOrder, GroupOrderViewModel>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_my_group
    }

    override fun initView() {
        super.initView()
        initSearch()
    }

    private fun initSearch() {
        val etSearch = findViewById<EditText>(R.id.et_search)
        etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //触发搜索事件的逻辑
                val txt = etSearch.text.toString()
                // An empty query is rejected with a toast, but the action is still consumed, so no
                // request is sent.
                if (txt.isEmpty()) {
                    ToastUtils.showShort("请输入搜索关键词")
                    return@setOnEditorActionListener true
                }

                mViewModel.putParams("keywords" to txt)
                mViewModel.refreshData(false)

                return@setOnEditorActionListener true
            }
            // Other editor actions return false and are left to the default handling.
            return@setOnEditorActionListener false
        }


        val btnClear = findViewById<ImageView>(R.id.et_clear)
        btnClear.setOnClickListener {
            etSearch.setText(null)
            // Clearing sets keywords to an empty string rather than removing it, then reloads the
            // list.
            mViewModel.putParams("keywords" to "")
            mViewModel.refreshData(false)
        }


        // skipInitialValue ignores the text already present when subscribing. The 300 ms debounce
        // updates the clear icon only after typing pauses, and autoDisposable ties the
        // subscription to the activity scope.
        etSearch.textChanges().skipInitialValue().debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(RxSchedulers.ui)
            .autoDisposable(scopeProvider)
            .subscribe {
                if (TextUtils.isEmpty(it)) {
                    btnClear.setViewGone()
                } else {
                    btnClear.setViewVisible()
                }
            }


    }

    override fun obtainViewModel(): GroupOrderViewModel {
        return ViewModelProvider(this).get(GroupOrderViewModel::class.java).apply {
            renderMultiState(this)
            renderDialogState(this)
        }
    }

    override fun obtainAdapter(): BaseQuickAdapter<GroupOrder, out BaseViewHolder> {
        return GroupOrderAdapter()
    }

    override fun getToolbarTitle(): String {
        return "我的团购"
    }
}
