/*
 * Collected-article list backed by CollectionArticleViewModel. A confirmed long press deletes the
 * item on the server, then removes it from the adapter. EventArticleCollectionChange events keep
 * the list in sync: a new collection reloads the list, and an uncollect removes the matching row.
 */
package com.quarania.calistar.ui.follow

import androidx.lifecycle.ViewModelProvider
import com.quarania.calistar.event.EventArticleCollectionChange
import com.quarania.calistar.net.Api
import com.quarania.calistar.net.parseIgnoreResult
import com.quarania.calistar.request.ReqCollect
import com.quarania.calistar.ui.article.Article
import com.quarania.calistar.ui.article.BaseArticleListFragment
import com.quarania.calistar.utils.showTipDialog
import com.mx.draberex.ext.toMain
import com.mx.draberex.net.handlerErrorInfo
import com.uber.autodispose.AutoDispose
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CollectionArticleFragment: BaseArticleListFragment<CollectionArticleViewModel>() {
    override fun enableLongClick() = true

    override fun obtainViewModel(): CollectionArticleViewModel {
        // The model is scoped to this fragment, and its multi-state and dialog state are wired to
        // the screen when it is obtained.
        return ViewModelProvider(this).get(CollectionArticleViewModel::class.java).also {
            renderMultiState(it)
            renderDialogState(it)
        }
    }

    override fun onItemLongClick(position: Int, item: Article): Boolean {
        showTipDialog("是否删除收藏?", okEvent = {
            deleteCollection(item, position)
        })

        // Returning true consumes the long press.
        return true
    }

    private fun deleteCollection(item: Article, position: Int) {
        // The item is deleted by its data_id, and the loading dialog appears on subscribe.
        // AutoDispose ends the call with scopeProvider's scope.
        Api.delCollection(ReqCollect(ids = item.data_id, type = 4))
            .parseIgnoreResult()
            .toMain()
            .doOnSubscribe { showLoadingDialog() }
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe({
                dismissDialog()
                // The row is removed only after the server confirms, using the position captured
                // at long-click time.
                mAdapter.removeAt(position)
            }, {
                showErrorDialog(it.handlerErrorInfo())
            })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCollectionChanged(event: EventArticleCollectionChange) {
        if (event.collect) {
            initData()
        } else {
            // Only the first article with a matching data_id is removed. The return leaves the
            // function at once, so iteration never continues over the shortened list.
            mAdapter.data.forEachIndexed { index, article ->
                if (article.data_id == event.id) {
                    mAdapter.removeAt(index)
                    return
                }
            }
        }

    }
}
