/*
 * Shows a scrolling list of articles. Tapping a row opens its detail screen, and the share and
 * like buttons in a row update that row's counts in place. The fragment listens on the global bus
 * from initView until onDestroyView, so article and comment-count changes made on other screens
 * reach this list. User actions and bus events both edit the Article objects directly and then
 * redraw only the affected row. Subclasses turn on long clicks by overriding the two open methods
 * at the end.
 */
package com.quarania.calistar.ui.article

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R
import com.quarania.calistar.event.EventArticle
import com.quarania.calistar.event.EventArticleCommentNum
import com.mx.draberex.app.MxGlobal
import com.mx.draberex.ui.list.BaseListFragment
import com.mx.draberex.ui.list.BaseListViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseArticleListFragment<VM : BaseListViewModel<Article>> :
    BaseListFragment<Article, VM>() {

    override fun initView(parentView: View) {
        super.initView(parentView)
        MxGlobal.bus.register(this)
    }

    override fun obtainAdapter(): BaseQuickAdapter<Article, out BaseViewHolder> {
        return ArticleAdapter().also {
            adapter ->
            adapter.setOnItemClickListener { _, _, position ->
                val item = adapter.getItem(position)
                ArticleDetailActivity.start(requireContext(), item.data_id, item.data_title)
            }
            // The flag is read once, when the adapter is built, so a subclass must return true
            // before then.
            if (enableLongClick()) {
                adapter.setOnItemLongClickListener { _, _, position ->
                    onItemLongClick(position, adapter.getItem(position))
                }
            }

            adapter.setOnItemChildClickListener { _, view, position ->
                val item = adapter.getItem(position)
                when {
                    view.id == R.id.tv_share -> ArticleHelper.share(requireActivity(),
                        item.data_info_url,
                        item.data_id,
                        item.data_title,
                        item.data_cover_image_url,
                        this,
                        scopeProvider
                    ) {
                        // Counts are kept as strings, so each change parses the value, adjusts it
                        // and writes it back, e.g. "7" becomes "8". A non-numeric count would
                        // throw here.
                        item.data_share = (item.data_share.toInt() + 1).toString()
                        mAdapter.notifyItemChanged(position)
                    }
                    // Only the exact string "1" counts as already liked.
                    view.id == R.id.tv_praise -> ArticleHelper.praise(item.data_id,
                        item.data_is_likes == "1",
                        this,
                        scopeProvider
                    ) {
                        // `it` is the new like state. Liking turns "5" into "6" with a flag of
                        // "1", and unliking turns "5" into "4" with a flag of "0".
                        if (it) {
                            item.data_likes = (item.data_likes.toInt() + 1).toString()
                            item.data_is_likes = "1"
                        } else {
                            item.data_likes = (item.data_likes.toInt() - 1).toString()
                            item.data_is_likes = "0"
                        }
                        mAdapter.notifyItemChanged(position)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        MxGlobal.bus.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onArticleEvent(event: EventArticle) {
        // Finds the first row with the event's id, copies in the like count, the share count and
        // the like flag, and stops. If no row matches, nothing changes.
        for ((index, article) in mAdapter.data.withIndex()) {
            if (event.id == article.data_id) {
                article.data_likes = event.praise
                article.data_share = event.share
                article.data_is_likes = if (event.isPraise) "1" else "0"
                mAdapter.notifyItemChanged(index)
                break
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onArticleCommentEvent(event: EventArticleCommentNum) {
        // Same match-first-and-stop search as above, but only the comment count is replaced.
        for ((index, article) in mAdapter.data.withIndex()) {
            if (event.id == article.data_id) {
                article.data_comment = event.num
                mAdapter.notifyItemChanged(index)
                break
            }
        }
    }

    /**
     * Long clicks are off unless a subclass overrides this.
     */
    open fun enableLongClick(): Boolean = false

    /**
     * The return value is handed back to the adapter's long-click listener.
     */
    open fun onItemLongClick(position: Int, item: Article): Boolean = false
}
