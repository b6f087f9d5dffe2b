/*
 * Base two-column grid of video moments whose cards open the player, the brand page or a profile,
 * or toggle a like. It is registered on the global bus while its view exists, so an EventMoment
 * from another screen updates the matching Moment and redraws that card. Data indexes are shifted
 * past the header count before each redraw. Unlike the list variant, it posts no praise refresh
 * and has no share or delete actions. Subclasses supply the view model.
 */
package com.quarania.calistar.ui.circle

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R
import com.quarania.calistar.app.AppHolder
import com.quarania.calistar.event.EventMoment
import com.quarania.calistar.ui.circle.adapter.Moment
import com.quarania.calistar.ui.circle.adapter.MomentVideoAdapter
import com.quarania.calistar.ui.user.UserActivity
import com.mx.draberex.app.MxGlobal
import com.mx.draberex.ext.px
import com.mx.draberex.ui.decoration.GridSpacingDecoration
import com.mx.draberex.ui.list.BaseListFragment
import com.mx.draberex.ui.list.BaseListViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseMomentVideoFragment<VM : BaseListViewModel<Moment>> :
    BaseListFragment<Moment, VM>() {
    override fun initView(parentView: View) {
        super.initView(parentView)
        MxGlobal.bus.register(this)

        //设置样式
        if (mRecyclerView.itemDecorationCount == 0) {
            mRecyclerView.addItemDecoration(
                GridSpacingDecoration(
                    px(14f),
                    px(14f),
                    px(12f),
                    px(2f)
                )
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        MxGlobal.bus.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMomentEvent(event: EventMoment) {
        // Only the first row with a matching data_id is changed and redrawn; if no row matches,
        // nothing happens.
        for ((i, item) in mAdapter.data.withIndex()) {
            if (event.id == item.data_id) {
                item.data_likes = event.praise
                item.data_share = event.share
                item.data_is_likes = if (event.isPraise) "1" else "0"

                mAdapter.notifyItemChanged(findFixPosition(i))
                return
            }
        }
    }

    // Data index shifted by the adapter's header views
    fun findFixPosition(position: Int) = position + mAdapter.headerLayoutCount

    override fun obtainAdapter(): BaseQuickAdapter<Moment, out BaseViewHolder> {

        val momentVideoAdapter = MomentVideoAdapter()

        momentVideoAdapter.setOnItemClickListener { adapter, view, position ->
            val item = momentVideoAdapter.getItem(position)

            // Every card opens the player, whatever its data_type is.
            MomentPlayActivity.start(requireContext(), item.data_id)
        }
        momentVideoAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = momentVideoAdapter.getItem(position)

            when (view.id) {
                R.id.tv_moment_name -> {
                    // When data_moments_id is null, tapping the moment name does nothing.
                    item.data_moments_id?.let {
                        MomentBrandActivity.start(requireContext(), it)
                    }
                }
                R.id.tv_like -> {
                    // The current liked state goes in, and the callback's Boolean is the new
                    // state; for example, unliking changes a count of "5" to "4".
                    MomentHelper.praise(
                        item.data_id,
                        item.data_is_likes == "1",
                        this,
                        scopeProvider
                    ) {
                        if (it) {
                            item.data_likes = (item.data_likes.toInt() + 1).toString()
                            item.data_is_likes = "1"
                        } else {
                            item.data_likes = (item.data_likes.toInt() - 1).toString()
                            item.data_is_likes = "0"
                        }

                        // Here position is a data index, so it is shifted past the headers before
                        // the card is redrawn.
                        momentVideoAdapter.notifyItemChanged(findFixPosition(position))
                    }
                }
                R.id.ivAvatar -> {
                    // Tapping your own avatar opens no profile page.
                    if (item.data_user_id != AppHolder.user?.data_id)
                        UserActivity.start(requireContext(), item.data_user_id)
                }
            }
        }

        return momentVideoAdapter
    }

    /**
     * Two columns; each Moment fills one cell, because no span size lookup is set.
     */
    override fun obtainLayoutManager(): RecyclerView.LayoutManager = GridLayoutManager(requireContext(), 2)
}
