/*
 * Base list fragment for moments that keeps each row in step with moment changes made on other
 * screens and turns taps on a row into detail, share, brand, like, profile or delete actions. It
 * registers on the global bus in initView and unregisters in onDestroyView, so the three handlers
 * only receive events while the view exists. Each handler finds the row by data_id, changes that
 * Moment in place and redraws just that row. Before notifying the adapter, a data index is shifted
 * past the header views by findFixPosition. Subclasses supply the view model and can turn on
 * deleting through deleteEnable and deleteMoment.
 */
package com.quarania.calistar.ui.circle

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R
import com.quarania.calistar.app.AppHolder
import com.quarania.calistar.event.EventDeleteMyMoment
import com.quarania.calistar.event.EventMoment
import com.quarania.calistar.event.EventMomentCommentNum
import com.quarania.calistar.event.EventRefreshUserPraise
import com.quarania.calistar.ui.circle.adapter.HomeMomentMultiAdapter
import com.quarania.calistar.ui.circle.adapter.Moment
import com.quarania.calistar.ui.user.UserActivity
import com.mx.draberex.app.MxGlobal
import com.mx.draberex.ui.list.BaseListFragment
import com.mx.draberex.ui.list.BaseListViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseMomentListFragment<VM : BaseListViewModel<Moment>> : BaseListFragment<Moment, VM>() {

    /**
     * Holds the position passed to the item click listener for the last tapped row; -1 means no
     * row has been tapped yet.
     */
    protected var recordClickPosition = -1

    override fun initView(parentView: View) {
        super.initView(parentView)
        // This call is paired with the unregister in onDestroyView, so a view rebuilt from the
        // back stack can register again.
        MxGlobal.bus.register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        MxGlobal.bus.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMomentEvent(event: EventMoment) {
        // Only the first row with a matching data_id changes; if no row matches, nothing is
        // redrawn and no praise refresh is posted.
        for ((i, item) in mAdapter.data.withIndex()) {
            if (event.id == item.data_id) {
                item.data_likes = event.praise
                item.data_share = event.share
                // The liked flag is stored as the string "1" or "0", the same form the tv_like
                // handler reads and writes.
                item.data_is_likes = if (event.isPraise) "1" else "0"

                // For example, with one header view, data index 3 is redrawn at adapter position
                // 4.
                mAdapter.notifyItemChanged(findFixPosition(i))

                MxGlobal.bus.post(EventRefreshUserPraise())

                return
            }
        }
    }

    /**
     * Called from the tv_delete child click with the tapped item, its data position and the
     * adapter. It does nothing here, so a subclass that shows a delete control must override it.
     */
    open fun deleteMoment(
        item: Moment,
        position: Int,
        homeMomentMultiAdapter: HomeMomentMultiAdapter
    ) {

    }

    /**
     * This value is read once, when obtainAdapter builds HomeMomentMultiAdapter.
     */
    open fun deleteEnable() = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteMyMoment(event: EventDeleteMyMoment) {
        for ((i, item) in mAdapter.data.withIndex()) {
            if (event.id == item.data_id) {
                // removeAt takes the data index and shifts it past the headers itself.
                mAdapter.removeAt(i)
                // Returning right after the removal means the loop never continues over a list
                // whose size has just changed.
                return
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMomentCommentNum(event: EventMomentCommentNum) {
        for ((i, item) in mAdapter.data.withIndex()) {
            if (event.id == item.data_id) {
                // The count from the event replaces the stored value rather than being added to
                // it.
                item.data_comment = event.num
                mAdapter.notifyItemChanged(findFixPosition(i))
                return
            }
        }
    }

    // Data index shifted by the adapter's header views
    fun findFixPosition(position: Int) = position + mAdapter.headerLayoutCount

    override fun obtainAdapter(): BaseQuickAdapter<Moment, out BaseViewHolder> {

        val homeMomentMultiAdapter = HomeMomentMultiAdapter(deleteEnable())

        // The position given to this listener is a data index: getItem reads it directly, and
        // findFixPosition shifts it before a redraw.
        homeMomentMultiAdapter.setOnItemClickListener { adapter, view, position ->
            val item = homeMomentMultiAdapter.getItem(position)

            recordClickPosition = position

            // Only data_type "VIDEO" opens the player; every other type, "IMAGE" included, opens
            // the image detail screen.
            if (item.data_type == "VIDEO") {
                MomentPlayActivity.start(requireContext(), item.data_id)
            }else{
                ImageMomentDetailActivity.start(requireContext(),item.data_id)
            }
        }
        homeMomentMultiAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = homeMomentMultiAdapter.getItem(position)

            when (view.id) {
                R.id.tv_share -> {
                    // "IMAGE" moments share their first entry in showImages, or null when the list
                    // is empty; other types share the cover image URL.
                    MomentHelper.share(
                        requireActivity(),
                        item.data_id,
                        item.data_type,
                        item.data_nickname,
                        item.data_title,
                        if (item.data_type == "IMAGE") item.showImages.getOrNull(0) else item.data_cover_image_url,
                        this,
                        scopeProvider
                    ) {
                        // The share count is kept as a string, so it is parsed, increased and
                        // written back: "7" becomes "8".
                        item.data_share = (item.data_share.toInt() + 1).toString()
                        homeMomentMultiAdapter.notifyItemChanged(findFixPosition(position))
                    }
                }
                R.id.tv_avatar_car_model -> {
                    // When data_moments_id is null, the tap does nothing.
                    item.data_moments_id?.let {
                        MomentBrandActivity.start(requireContext(),it)
                    }
                }
                R.id.tv_like -> {
                    // The current liked state is passed in, and the callback's Boolean is the new
                    // state: true adds one like, false removes one.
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

                        homeMomentMultiAdapter.notifyItemChanged(findFixPosition(position))

                        // This sends the same signal that onMomentEvent posts when a like changes
                        // on another screen.
                        MxGlobal.bus.post(EventRefreshUserPraise())
                    }
                }
                R.id.iv_avatar_hg -> {
                    // Tapping your own avatar opens nothing. When AppHolder.user is null, any
                    // non-null data_user_id differs from it and opens the profile.
                    if (item.data_user_id != AppHolder.user?.data_id)
                        UserActivity.start(requireContext(), item.data_user_id)
                }
                R.id.tv_delete -> {
                    deleteMoment(item, position, homeMomentMultiAdapter)
                }
            }
        }

        return homeMomentMultiAdapter
    }
}
