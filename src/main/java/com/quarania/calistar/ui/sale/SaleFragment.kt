/*
 * Shows a paged list of SaleGroup items from SaleViewModel, with keyword search, an optional port
 * filter read from the fragment arguments, and navigation from each row. Search and clear both
 * write the "keywords" param into the view model before calling initData, so the param must be set
 * before that call. The fragment stays registered on MxGlobal.bus from initView until
 * onDestroyView, and each GroupEvent received in that window calls initData again.
 */
package com.quarania.calistar.ui.sale

import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView

import androidx.lifecycle.ViewModelProvider

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R
import com.quarania.calistar.event.GroupEvent
import com.quarania.calistar.ui.sale.adapter.SaleGroup
import com.quarania.calistar.ui.sale.adapter.SaleGroupAdapter
import com.quarania.calistar.ui.source.SourceDetailActivity
import com.jakewharton.rxbinding3.widget.textChanges
import com.mx.draberex.app.MxGlobal
import com.mx.draberex.ext.RxSchedulers
import com.mx.draberex.ui.list.BaseListFragment
import com.mx.draberex.utils.setViewGone
import com.mx.draberex.utils.setViewVisible
import com.uber.autodispose.AutoDispose

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class SaleFragment : BaseListFragment<SaleGroup, SaleViewModel>() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_sale_group
    }

    override fun obtainViewModel(): SaleViewModel {
        val model = ViewModelProvider(this).get(SaleViewModel::class.java)
        // The model is wired to the multi-state and dialog renderers before it is returned to the
        // base class.
        renderMultiState(model)
        renderDialogState(model)
        return model
    }

    override fun obtainAdapter(): BaseQuickAdapter<SaleGroup, out BaseViewHolder> {
        val adapter = SaleGroupAdapter()
        // A row tap opens SourceDetailActivity for the item's data_activity_car_id with the group
        // detail type, while a child view tap below passes the same id to CreateGroupOrderActivity
        // as "car_id".
        adapter.setOnItemClickListener { _, _, position ->
            val car = adapter.getItem(position)
            SourceDetailActivity.start(requireContext(), car.data_activity_car_id, SourceDetailActivity.DETAIL_TYPE_GROUP)
        }
        adapter.setOnItemChildClickListener { _, _, position ->
            val car = adapter.getItem(position)
            requireActivity().startActivity<CreateGroupOrderActivity>(
                "car_id" to car.data_activity_car_id
            )
        }

        return adapter
    }

    override fun initView(parentView: View) {
        super.initView(parentView)
        MxGlobal.bus.register(this)
        // Without a "port" argument nothing is put, so SaleViewModel reads port as null.
        arguments?.getString("port")?.let { port ->
            mViewModel.putParams("port" to port)
        }
        initSearch(parentView)

    }

    private fun initSearch(parentView: View) {
        val etSearch = parentView.findViewById<EditText>(R.id.et_search) //搜索EditText
        etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val keywords = etSearch.text.toString()
                // isEmpty rejects only zero-length text, so spaces alone pass as keywords; an
                // empty entry leaves the params unchanged and still consumes the action.
                if (keywords.isEmpty()) {
                    ToastUtils.showShort("请输入搜索关键词")
                } else {
                    mViewModel.putParams("keywords" to keywords)
                    initData()
                }
                return@setOnEditorActionListener true
            }
            // Other IME actions are left unhandled for default processing.
            return@setOnEditorActionListener false
        }

        val btnClear = parentView.findViewById<ImageView>(R.id.btn_clear)
        btnClear.setOnClickListener {
            etSearch.text = null
            // Keywords are set to an empty string rather than removed, so after a clear getList
            // receives "" instead of null.
            mViewModel.putParams("keywords" to "")
            initData()
        }

        // Show the clear button only while there is text in the search box
        etSearch.textChanges()
            .skipInitialValue()
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe {
                // Because the first value is skipped, the button keeps its layout visibility until
                // the first edit; clearing the text also emits, which hides the button after the
                // 300 ms debounce.
                if (TextUtils.isEmpty(it)) setViewGone(btnClear) else setViewVisible(btnClear)
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        MxGlobal.bus.unregister(this)
    }

    /**
     * Runs on the main thread, so initData is called there whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGroupEvent(event: GroupEvent) {
        initData()
    }
}
