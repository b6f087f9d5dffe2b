/*
 * Shows the user's collected moments as a list, lets them remove a collection, and keeps the list
 * in step with collection events. The view model is hooked to multi-state and dialog rendering as
 * soon as it is created. A delete asks for confirmation, calls the remove-collection API, and
 * drops the row only when the request succeeds. Collection events either reload the whole list or
 * remove just the matching row locally.
 */
package com.quarania.calistar.ui.follow

import androidx.lifecycle.ViewModelProvider
import com.quarania.calistar.event.EventMomentCollectionChange
import com.quarania.calistar.net.Api
import com.quarania.calistar.net.parseIgnoreResult
import com.quarania.calistar.request.ReqCollect
import com.quarania.calistar.ui.circle.BaseMomentListFragment
import com.quarania.calistar.ui.circle.adapter.HomeMomentMultiAdapter
import com.quarania.calistar.ui.circle.adapter.Moment
import com.quarania.calistar.utils.showTipDialog
import com.mx.draberex.ext.toMain
import com.mx.draberex.net.handlerErrorInfo
import com.uber.autodispose.AutoDispose
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CollectionVideoFragment : BaseMomentListFragment<CollectionVideoViewModel>() {

    override fun obtainViewModel(): CollectionVideoViewModel {
        return ViewModelProvider(this).get(CollectionVideoViewModel::class.java).apply {
            renderMultiState(this)
            renderDialogState(this)
        }
    }

    override fun deleteEnable() = true
    /**
     * Deletion is enabled by deleteEnable returning true; position is the adapter index captured
     * when the delete was requested.
     */
    override fun deleteMoment(item: Moment, position: Int, homeMomentMultiAdapter: HomeMomentMultiAdapter) {
        showTipDialog("确认删除吗?", okEvent = {
            Api.delCollection(ReqCollect(item.data_id, 5))
                .parseIgnoreResult()
                .doOnSubscribe { showLoadingDialog() }
                .toMain()
                .`as`(AutoDispose.autoDisposable(scopeProvider))
                .subscribe({
                    // The loading dialog is shown at subscription and closed here on success,
                    // while a failure replaces it with the error dialog and leaves the row in
                    // place.
                    dismissDialog()
                    homeMomentMultiAdapter.removeAt(position)
                }) {
                    showErrorDialog(it.handlerErrorInfo())
                }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCollectionChanged(event: EventMomentCollectionChange) {
        // A newly collected moment triggers a full reload through initData, while an un-collect
        // only removes the local row.
        if (event.collect) {
            initData()
        } else {
            mAdapter.data.forEachIndexed { index, moment ->
                if (moment.data_id == event.id) {
                    mAdapter.removeAt(index)
                    // Returning from the whole handler stops at the first match, so the loop never
                    // continues over a list that removeAt has just shifted.
                    return@onCollectionChanged
                }
            }
        }
    }
}
