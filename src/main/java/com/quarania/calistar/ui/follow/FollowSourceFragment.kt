/*
 * Shows the user's followed sources as a list of cars. Tapping a row opens its detail page, and a
 * long press asks for confirmation and then unfollows it. On success the row is removed locally.
 * The fragment listens on the global event bus from initView until onDestroyView, and every
 * collection-change event reloads the whole list.
 */
package com.quarania.calistar.ui.follow

import android.view.View

import androidx.lifecycle.ViewModelProvider

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.event.EventCollectionChanged
import com.quarania.calistar.model.SimpleCar
import com.quarania.calistar.net.Api
import com.quarania.calistar.net.parseIgnoreResult
import com.quarania.calistar.request.ReqFollow
import com.quarania.calistar.ui.source.SourceDetailActivity
import com.quarania.calistar.ui.source.adapter.SourceAdapter
import com.quarania.calistar.utils.showTipDialog
import com.mx.draberex.app.MxGlobal
import com.mx.draberex.ext.toMain
import com.mx.draberex.net.handlerErrorInfo
import com.mx.draberex.ui.list.BaseListFragment
import com.uber.autodispose.autoDisposable

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FollowSourceFragment : BaseListFragment<SimpleCar, FollowSourceListViewModel>() {

    override fun obtainViewModel(): FollowSourceListViewModel {
        val viewModel = ViewModelProvider(this).get(FollowSourceListViewModel::class.java)
        // The view model's list and dialog states are hooked to this fragment before the base
        // class receives it.
        renderMultiState(viewModel)
        renderDialogState(viewModel)
        return viewModel
    }

    override fun obtainAdapter(): BaseQuickAdapter<SimpleCar, out BaseViewHolder> {
        return SourceAdapter().apply {
            //设置item点击事件
            setOnItemClickListener { _, _, position ->
                val data = getItem(position)
                //点击跳转到源 详情页
                SourceDetailActivity.start(requireContext(), data.data_id)
            }
            //设置item长按事件
            setOnItemLongClickListener { _, _, position ->
                val data = getItem(position)
                showTipDialog("是否删除关注?", okEvent = {
                    deleteFollow(data, this, position)
                })
                // Consuming the long press keeps it from also triggering the item click.
                true
            }
        }
    }

    /**
     * The unfollow request shows a loading dialog when it is subscribed. On success it removes the
     * row at the position captured during the long press, and on failure it leaves the list as it
     * is and shows the parsed error.
     */
    private fun deleteFollow(item: SimpleCar, adapter: SourceAdapter, position: Int) {
        Api.delFollow(ReqFollow(item.data_id, 3))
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
    fun onFollowChanged(event: EventCollectionChanged) {
        // The event's contents are never inspected, so both additions and removals trigger a full
        // reload.
        initData()
    }
}
