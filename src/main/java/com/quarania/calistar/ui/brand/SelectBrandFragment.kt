/*
 * Shows an alphabetical brand list with section headers and a letter side bar, backed by a
 * SelectBrandViewModel shared at activity scope. initView wires the list, row clicks and the side
 * bar, then subscribes to brand states on the main thread. initData asks the view model to load,
 * and each emitted state replaces the list rows and the side bar letters. Tapping a non-header row
 * stores it as the view model's selected brand.
 */
package com.quarania.calistar.ui.brand

import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.quarania.calistar.R
import com.quarania.calistar.ui.brand.adapter.BrandSectionAdapter
import com.mx.draberex.ext.toMain
import com.mx.draberex.ui.BaseFragment
import com.mx.draberex.utils.setViewVisible
import com.uber.autodispose.AutoDispose
import kotlinx.android.synthetic.main.fragment_select_brand.view.*

class SelectBrandFragment : BaseFragment() {
    private lateinit var mViewModel: SelectBrandViewModel
    private val mAdapter = BrandSectionAdapter()

    override fun getMultiStateReplaceView(): View {
        return view!!.recyclerView
    }

    override fun initView(parentView: View) {
        // Scoped to the activity, so every fragment of that activity obtaining it this way gets
        // the same instance and selections.
        mViewModel = ViewModelProvider(requireActivity()).get(SelectBrandViewModel::class.java)
        renderMultiState(mViewModel)
        val layoutManager = LinearLayoutManager(requireActivity())
        view!!.recyclerView.layoutManager = layoutManager
        view!!.recyclerView.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = mAdapter.getItem(position)
            if (!item.isHeader) {
                mViewModel.selectBrand = item
            }
        }
        view!!.sideBar.setOverlayTextView(view!!.tv_index)
        view!!.sideBar.setOnIndexChangedListener { index, _ ->
            val position = mViewModel.findLetterPosition(index)
            // A result of -1 means the letter has no header; otherwise the header is scrolled to
            // the top with zero offset.
            if (position != -1) {
                layoutManager.scrollToPositionWithOffset(position, 0)
            }
        }
        mViewModel.observeBrandState()
            .toMain()
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe {
                renderBrand(it)
            }
    }

    override fun initData() {
        mViewModel.loadBrand()
    }

    private fun renderBrand(state: BrandListState) {
        mAdapter.setList(state.items)
        view!!.sideBar.setViewVisible()
        view!!.sideBar.setIndexItems(state.letterItems)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_select_brand
    }
}
