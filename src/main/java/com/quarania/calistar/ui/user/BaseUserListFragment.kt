/*
 * Supplies user-list fragments with a row adapter: tapping a row opens that user's page, and
 * tapping a row's child view toggles following. The toggle sends one follow request and picks add
 * or delete from the user's current flag. A loading dialog shows from subscription until the
 * result arrives. On success the old flag goes to the adapter to update that row, and on failure
 * an error dialog is shown. The request is disposed through the fragment's scope provider.
 */
package com.quarania.calistar.ui.user

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.net.Api
import com.quarania.calistar.net.parseIgnoreResult
import com.quarania.calistar.request.ReqFollow
import com.quarania.calistar.ui.search.adapter.SearchUser
import com.quarania.calistar.ui.search.adapter.SearchUserAdapter
import com.mx.draberex.ext.toMain
import com.mx.draberex.net.handlerErrorInfo
import com.mx.draberex.ui.list.BaseListFragment
import com.mx.draberex.ui.list.BaseListViewModel
import com.uber.autodispose.AutoDispose
import io.reactivex.Single

abstract class BaseUserListFragment<VM : BaseListViewModel<SearchUser>> :
    BaseListFragment<SearchUser, VM>() {
    override fun obtainAdapter(): BaseQuickAdapter<SearchUser, out BaseViewHolder> {
        return SearchUserAdapter().apply {
            setOnItemClickListener { _, _, position ->
                val user = getItem(position)
                UserActivity.start(requireContext(), user.data_id)
            }
            setOnItemChildClickListener { _, _, position ->
                val user = getItem(position)
                followUser(user, this, position)
            }
        }
    }

    private fun followUser(user: SearchUser, searchUserAdapter: SearchUserAdapter, position: Int) {
        Single.just(ReqFollow(user.data_id, 1))
            .flatMap {
                // Only "0" counts as not followed, so any other value sends a delete.
                if (user.data_is_follow == "0") Api.addFollow(it) else Api.delFollow(it)
            }.parseIgnoreResult()
            .toMain()
            .doOnSubscribe {
                showLoadingDialog()
            }.`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe({
                dismissDialog()
                searchUserAdapter.changeFollow(user.data_is_follow == "1", user, position)
            }, {
                dismissDialog()
                showErrorDialog(it.handlerErrorInfo())
            })
    }
}
