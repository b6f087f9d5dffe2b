/*
 * Shows shop browsing history as a list, using HistoryShopViewModel for pages and Simple4sAdapter
 * for rows, which the two overrides hand to BaseListFragment. A tap opens ShopActivity for the
 * row's data_id. A long press asks for confirmation first. Only when the user confirms does
 * deleteHistory send the delete request, and it drops the row from the adapter once the request
 * succeeds.
 */
package com.quarania.calistar.ui.history

import androidx.lifecycle.ViewModelProvider

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.net.Api
import com.quarania.calistar.net.parseIgnoreResult
import com.quarania.calistar.request.ReqHistory
import com.quarania.calistar.ui.shop.ShopActivity
import com.quarania.calistar.ui.shop.adapter.Simple4s
import com.quarania.calistar.ui.shop.adapter.Simple4sAdapter
import com.quarania.calistar.utils.showTipDialog
import com.mx.draberex.ext.toMain
import com.mx.draberex.net.handlerErrorInfo
import com.mx.draberex.ui.list.BaseListFragment
import com.uber.autodispose.autoDisposable

class HistoryShopFragment : BaseListFragment<Simple4s, HistoryShopViewModel>() {

    override fun obtainViewModel(): HistoryShopViewModel {
        val viewModel = ViewModelProvider(this).get(HistoryShopViewModel::class.java)
        // Both state renderers are attached to the view model before it is returned to the base
        // list fragment.
        renderMultiState(viewModel)
        renderDialogState(viewModel)
        return viewModel
    }

    override fun obtainAdapter(): BaseQuickAdapter<Simple4s, out BaseViewHolder> {
        return Simple4sAdapter().apply {
            setOnItemClickListener { _, _, position ->
                val simple4s = this.getItem(position)
                ShopActivity.start(requireContext(),simple4s.data_id)
            }
            setOnItemLongClickListener { _, _, position ->
                val simple4s = this.getItem(position)
                // Nothing is deleted unless the dialog's confirm callback runs; the adapter and
                // position are captured here for the later removal.
                showTipDialog("是否删除记录?", okEvent = {
                    deleteHistory(simple4s,this@apply,position)
                })
                // Returning true marks the long press as handled.
                true
            }
        }
    }

    fun deleteHistory(item : Simple4s, simple4sAdapter : Simple4sAdapter,position : Int){
        // The second argument is 0 for shop history, while HistorySourceFragment sends 3 with the
        // same request type.
        val reqHistory = ReqHistory(item.data_id,0)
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
                simple4sAdapter.removeAt(position)
            },{
                showErrorDialog(it.handlerErrorInfo())
            })
    }

}
