/*
 * Lists article browsing history through BaseArticleListFragment, with long clicks turned on. A
 * long press asks for confirmation first, and deleteHistory runs only if the user confirms. The
 * record is then deleted on the server and the row is removed locally.
 */
package com.quarania.calistar.ui.history

import androidx.lifecycle.ViewModelProvider
import com.quarania.calistar.net.Api
import com.quarania.calistar.net.parseIgnoreResult
import com.quarania.calistar.request.ReqHistory
import com.quarania.calistar.ui.article.Article
import com.quarania.calistar.ui.article.BaseArticleListFragment
import com.quarania.calistar.utils.showTipDialog
import com.mx.draberex.ext.toMain
import com.mx.draberex.net.handlerErrorInfo
import com.uber.autodispose.AutoDispose

/**
 * function: 资讯浏览历史
 */
class HistoryArticleFragment : BaseArticleListFragment<HistoryArticleViewModel>() {

    override fun obtainViewModel(): HistoryArticleViewModel {
        val viewModel = ViewModelProvider(this).get(HistoryArticleViewModel::class.java)
        renderMultiState(viewModel)
        renderDialogState(viewModel)
        return viewModel
    }

    /**
     * Returning true marks the long click as handled, whether or not the user confirms the
     * deletion.
     */
    override fun onItemLongClick(position: Int, item: Article): Boolean {
        // 删除
        showTipDialog("是否删除记录?", okEvent = {
            deleteHistory(item, position)
        })
        return true
    }


    private fun deleteHistory(item: Article, position: Int) {
        // The record is identified by the article's data_id with type 4; parseIgnoreResult keeps
        // only success or failure and drops the response content.
        Api.deleteHistory(ReqHistory(item.data_id, 4))
                .parseIgnoreResult()
                .toMain()
                .doOnSubscribe {
                    // The loading dialog appears at subscription, and both the success and error
                    // paths replace or dismiss it.
                    showLoadingDialog()
                }
                .`as`(AutoDispose.autoDisposable(scopeProvider))
                .subscribe({
                    dismissDialog()
                    // The local row is removed only after the server confirms the deletion.
                    mAdapter.removeAt(position)
                }) { error ->
                    showErrorDialog(error.handlerErrorInfo())
                }
    }


    override fun enableLongClick(): Boolean = true
}
