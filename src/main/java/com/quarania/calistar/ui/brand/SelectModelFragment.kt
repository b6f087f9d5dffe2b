/*
 * Lists the car models from the activity-scoped SelectBrandViewModel in a vertical RecyclerView,
 * and writes a tapped row back to the view model's selectModel. initView gets the view model, sets
 * up the list and click handler, then subscribes to model-list states. AutoDispose ties the
 * subscription to scopeProvider.
 */
package com.quarania.calistar.ui.brand

import android.annotation.SuppressLint
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.quarania.calistar.R
import com.quarania.calistar.ui.brand.adapter.SelectModelAdapter
import com.mx.draberex.ext.toMain
import com.mx.draberex.ui.BaseFragment
import com.uber.autodispose.AutoDispose
import kotlinx.android.synthetic.main.fragment_select_model.view.*

class SelectModelFragment : BaseFragment() {
    private val mAdapter = SelectModelAdapter()
    override fun getMultiStateReplaceView(): View = requireView().recyclerView

    override fun getLayoutId(): Int = R.layout.fragment_select_model

    override fun initData() {

    }

    @SuppressLint("AutoDispose")
    override fun initView(parentView: View) {
        // Scoped to the activity, so this fragment shares one instance, and its selections, with
        // the series pages.
        val viewModel =
            ViewModelProvider(requireActivity()).get(SelectBrandViewModel::class.java)
        renderMultiState(viewModel)
        requireView().recyclerView.layoutManager = LinearLayoutManager(requireContext())
        requireView().recyclerView.adapter = mAdapter
        mAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                viewModel.selectModel = mAdapter.getItem(position)
            }
        })
        viewModel.observeModelListState()
            .toMain()
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe {
                // Each emission replaces the whole list rather than appending to it.
                mAdapter.setList(it)
            }
    }
}
