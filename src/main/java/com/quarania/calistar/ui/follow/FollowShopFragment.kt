/*
 * Shows the user's followed shops as a list: tapping a row opens that shop, and a long press asks
 * for confirmation and then unfollows it. The base list fragment gets its view model and adapter
 * from the two factory overrides. A successful delete removes the row locally instead of reloading
 * the list. Between initView and onDestroyView the fragment is registered on the global event bus,
 * so a follow change made elsewhere either reloads the list or drops the matching row.
 */
package com.quarania.calistar.ui.follow

import android.view.View

import androidx.lifecycle.ViewModelProvider

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.event.EventShopFollowChange
import com.quarania.calistar.net.Api
import com.quarania.calistar.net.parseIgnoreResult
import com.quarania.calistar.request.ReqFollow
import com.quarania.calistar.ui.shop.ShopActivity
import com.quarania.calistar.ui.shop.adapter.Simple4s
import com.quarania.calistar.ui.shop.adapter.Simple4sAdapter
import com.quarania.calistar.utils.showTipDialog
import com.mx.draberex.app.MxGlobal
import com.mx.draberex.ext.toMain
import com.mx.draberex.net.handlerErrorInfo
import com.mx.draberex.ui.list.BaseListFragment
import com.uber.autodispose.autoDisposable

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FollowShopFragment : BaseListFragment<Simple4s, FollowShopViewModel>() {

    override fun obtainViewModel(): FollowShopViewModel {
        val viewModel = ViewModelProvider(this).get(FollowShopViewModel::class.java)
        // The view model's list and dialog states are hooked to this fragment before the base
        // class receives it.
        renderMultiState(viewModel)
        renderDialogState(viewModel)
        return viewModel
    }

    override fun obtainAdapter(): BaseQuickAdapter<Simple4s, out BaseViewHolder> {
        return Simple4sAdapter().apply {
            setOnItemClickListener { _, _, position ->
                val data = getItem(position)
                ShopActivity.start(requireContext(), data.data_id)
            }
            setOnItemLongClickListener { _, _, position ->
                val data = getItem(position)
                showTipDialog("是否删除关注?", okEvent = {
                    deleteFollow(data, this, position)
                })
                // Returning true consumes the long press, so it does not also fire the item click.
                true
            }
        }
    }

    /**
     * Removes the row at the position captured during the long press, and only after the server
     * accepts the unfollow; a failure leaves the list unchanged and shows the parsed error.
     */
    private fun deleteFollow(item: Simple4s, adapter: Simple4sAdapter, position: Int) {
        Api.delFollow(ReqFollow(item.data_id, 0))
            .parseIgnoreResult()
            .toMain()
            .doOnSubscribe {
                showLoadingDialog()
            }
            .autoDisposable(scopeProvider)
            .subscribe({
                dismissDialog()
                adapter.removeAt(position)
            }, {
                showErrorDialog(it.handlerErrorInfo())
            })
    }

    override fun initView(parentView: View) {
        super.initView(parentView)
        MxGlobal.bus.register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        MxGlobal.bus.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowChanged(event: EventShopFollowChange) {
        // A new follow adds a shop that is not yet in the list, so the whole list is loaded again
        // through initData; an unfollow only needs the matching row removed.
        if (event.follow) {
            initData()
        } else {
            mAdapter.data.forEachIndexed { index, shop ->
                if (shop.data_id == event.id) {
                    mAdapter.removeAt(index)
                    // Because forEachIndexed is inline, this return exits onFollowChanged itself,
                    // so iteration stops right after the removal and only the first row with that
                    // id is dropped.
                    return
                }
            }
        }
    }
}
