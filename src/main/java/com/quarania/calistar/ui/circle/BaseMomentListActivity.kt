/*
 * Serves as a shared base for moment list screens, keeping visible rows in step with like, share
 * and comment counts changed elsewhere. It joins the MxGlobal event bus after the view is set up
 * and leaves it on destroy. Its main-thread handlers find the moment by data_id, patch its fields
 * and redraw that row. Its adapter opens a detail screen on row taps and handles share, like,
 * avatar, car model and delete taps.
 */
package com.quarania.calistar.ui.circle

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R
import com.quarania.calistar.app.AppHolder
import com.quarania.calistar.event.EventMoment
import com.quarania.calistar.event.EventMomentCommentNum
import com.quarania.calistar.ui.circle.adapter.HomeMomentMultiAdapter
import com.quarania.calistar.ui.circle.adapter.Moment
import com.quarania.calistar.ui.user.UserActivity
import com.mx.draberex.app.MxGlobal
import com.mx.draberex.ui.list.BaseListActivity
import com.mx.draberex.ui.list.BaseListViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseMomentListActivity<VM : BaseListViewModel<Moment>> :
    BaseListActivity<Moment, VM>() {
    private var recordClickPosition: Int = -1

    override fun initView() {
        super.initView()
        // Paired with the unregister in onDestroy, so the bus stops delivering to and holding a
        // destroyed activity.
        MxGlobal.bus.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        MxGlobal.bus.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMomentEvent(event: EventMoment) {
        // Only the first moment with a matching data_id is updated; if none matches, no row is
        // redrawn.
        for ((index, item) in mAdapter.data.withIndex()) {
            if (event.id == item.data_id) {
                item.apply {
                    data_likes = event.praise
                    data_share = event.share
                    // Counts are kept as strings and the like flag as "1" or "0", the same
                    // encoding the like tap handler reads and writes.
                    data_is_likes = if (event.isPraise) "1" else "0"
                }
                mAdapter.notifyItemChanged(findFixPosition(index))
                break
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMomentCommentNum(event: EventMomentCommentNum) {
        for ((index, item) in mAdapter.data.withIndex()) {
            if (event.id == item.data_id) {
                item.data_comment = event.num
                mAdapter.notifyItemChanged(findFixPosition(index))
                break
            }
        }
    }

    override fun obtainAdapter(): BaseQuickAdapter<Moment, out BaseViewHolder> {
        val momentAdapter = HomeMomentMultiAdapter(deleteEnable())
        momentAdapter.setOnItemClickListener { _, _, position ->
            val item = momentAdapter.getItem(position)
            recordClickPosition = position
            if (item.data_type == "VIDEO") {
                MomentPlayActivity.start(this, item.data_id)
            } else {
                ImageMomentDetailActivity.start(this, item.data_id)
            }
        }
        momentAdapter.setOnItemChildClickListener { _, view, position ->
            val item = momentAdapter.getItem(position)
            if (view.id == R.id.tv_share) {
                MomentHelper.share(this, item.data_id, item.data_type,
                    item.data_nickname, item.data_title,
                    if (item.data_type == "IMAGE") item.showImages.getOrNull(
                        0
                    ) else item.data_cover_image_url,
                    this, scopeProvider, {
                        // Bumps the share count locally, so "4" becomes "5", then redraws only
                        // this row; toInt throws if the string is not a whole number.
                        item.data_share = (item.data_share.toInt() + 1).toString()
                        momentAdapter.notifyItemChanged(findFixPosition(position))
                    }
                )

            } else if (view.id == R.id.tv_like) {
                // 点赞
                MomentHelper.praise(
                    item.data_id,
                    item.data_is_likes == "1",
                    this, scopeProvider
                ) {
                    // The callback's Boolean sets the direction: true turns "7" into "8" and sets
                    // the flag, and false subtracts one and clears it.
                    if (it) {
                        item.data_likes = (item.data_likes.toInt() + 1).toString()
                        item.data_is_likes = "1"
                    } else {
                        item.data_likes = (item.data_likes.toInt() - 1).toString()
                        item.data_is_likes = "0"
                    }
                    momentAdapter.notifyItemChanged(findFixPosition(position))
                }
            } else if (view.id == R.id.iv_avatar_hg) {
                // Tapping one's own avatar does nothing; if AppHolder.user is null, the comparison
                // is against null and the profile opens.
                if (item.data_user_id != AppHolder.user?.data_id) {
                    UserActivity.start(this, item.data_user_id)
                }
            } else if (view.id == R.id.tv_avatar_car_model) {
                item.data_moments_id?.let {
                    MomentBrandActivity.start(this, it)
                }
            } else if (view.id == R.id.tv_delete) {
                deleteMoment(item, position, momentAdapter)
            }
        }
        return momentAdapter
    }

    /**
     * Turns an index into mAdapter.data into the adapter position that notifyItemChanged needs, so
     * index 3 with one header view gives 4.
     */
    internal fun findFixPosition(position: Int): Int {
        return position + mAdapter.headerLayoutCount
    }

    open fun deleteEnable(): Boolean {
        return false
    }

    /**
     * Receives the unshifted data index and does nothing unless overridden.
     */
    open fun deleteMoment(item: Moment, position: Int, homeMomentMultiAdapter: HomeMomentMultiAdapter) {

    }
}
