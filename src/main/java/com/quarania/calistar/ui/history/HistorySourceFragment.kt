/*
 * Shows source history as a list, using HistorySourceListViewModel for pages and SourceAdapter for
 * rows, which the two overrides hand to BaseListFragment. A tap opens SourceDetailActivity for the
 * row's data_id. A long press asks for confirmation first. Only when the user confirms does
 * deleteHistory send the delete request, and it drops the row from the adapter once the request
 * succeeds.
 */
package com.quarania.calistar.ui.history

import androidx.lifecycle.ViewModelProvider

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.model.SimpleCar
import com.quarania.calistar.net.Api
import com.quarania.calistar.net.parseIgnoreResult
import com.quarania.calistar.request.ReqHistory
import com.quarania.calistar.ui.source.SourceDetailActivity
import com.quarania.calistar.ui.source.adapter.SourceAdapter
import com.quarania.calistar.utils.showTipDialog
import com.mx.draberex.ext.toMain
import com.mx.draberex.net.handlerErrorInfo
import com.mx.draberex.ui.list.BaseListFragment
import com.uber.autodispose.autoDisposable

class HistorySourceFragment : BaseListFragment<SimpleCar,HistorySourceListViewModel>() {

    override fun obtainViewModel(): HistorySourceListViewModel {
        val viewModel = ViewModelProvider(this).get(HistorySourceListViewModel::class.java)
        // Both state renderers are attached to the view model before it is returned to the base
        // list fragment.
        renderMultiState(viewModel)
        renderDialogState(viewModel)
        return viewModel
    }

    override fun obtainAdapter(): BaseQuickAdapter<SimpleCar, out BaseViewHolder> {
        return SourceAdapter().apply {
            setOnItemClickListener { _, _, position ->
                val simpleCar = this.getItem(position)
                SourceDetailActivity.start(requireContext(),simpleCar.data_id)
            }
            setOnItemLongClickListener { _, _, position ->
                val simpleCar = this.getItem(position)
                // Nothing is deleted unless the dialog's confirm callback runs; the adapter and
                // position are captured here for the later removal.
                showTipDialog("是否删除记录?", okEvent = {
                    deleteHistory(simpleCar,this@apply,position)
                })
                // Returning true marks the long press as handled.
                true
            }
        }
    }

    fun deleteHistory(item : SimpleCar,sourceAdapter: SourceAdapter,position: Int){
        // The second argument is 3 for source history, while HistoryShopFragment sends 0 with the
        // same request type.
        val reqHistory = ReqHistory(item.data_id,3)
        Api.deleteHistory(reqHistory)
            .parseIgnoreResult()
            .toMain()
            .doOnSubscribe {
                // The loading dialog appears as soon as the request is subscribed, before any
                // network reply arrives.
                showLoadingDialog()
            }
            .autoDisposable(scopeProvider)
            .subscribe({
                dismissDialog()
                // The row is removed only in the success branch, so a failed request keeps the row
                // and shows the error dialog instead.
                sourceAdapter.removeAt(position)
            },{
                showErrorDialog(it.handlerErrorInfo())
            })
    }
}
