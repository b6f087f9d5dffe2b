/*
 * Lists the current user's moments through the shared moment list screen, with deletion turned on.
 * A delete first shows a confirmation dialog, then calls the API. On success it posts
 * EventDeleteMyMoment on the global bus and removes the row from the adapter, while a failure
 * shows an error dialog.
 */
package com.quarania.calistar.ui.mine

import androidx.lifecycle.ViewModelProvider
import com.quarania.calistar.event.EventDeleteMyMoment
import com.quarania.calistar.net.Api
import com.quarania.calistar.net.parseIgnoreResult
import com.quarania.calistar.request.ReqDelMoment
import com.quarania.calistar.ui.circle.BaseMomentListActivity
import com.quarania.calistar.ui.circle.adapter.HomeMomentMultiAdapter
import com.quarania.calistar.ui.circle.adapter.Moment
import com.quarania.calistar.utils.showTipDialog
import com.mx.draberex.app.MxGlobal
import com.mx.draberex.ext.toMain
import com.mx.draberex.net.handlerErrorInfo
import com.uber.autodispose.autoDisposable

class MyMomentActivity: BaseMomentListActivity<MyMomentViewModel>() {
    override fun obtainViewModel(): MyMomentViewModel {
       return ViewModelProvider(this).get(MyMomentViewModel::class.java).apply {
            renderMultiState(this)
            renderDialogState(this)
        }
    }

    override fun deleteMoment(item: Moment, position: Int,  homeMomentMultiAdapter : HomeMomentMultiAdapter) {
        showTipDialog("动态删除后不可恢复, 确认删除吗?",  okEvent = {
            Api.deleteMoment(ReqDelMoment(item.data_id))
                .parseIgnoreResult()
                .doOnSubscribe { showLoadingDialog() }
                .toMain()
                .autoDisposable(scopeProvider)
                .subscribe({
                    // The event carries the deleted data_id so listeners can match it. The row is
                    // removed by the position passed in when the dialog was opened.
                    MxGlobal.bus.post(EventDeleteMyMoment(item.data_id))
                    dismissDialog()
                    homeMomentMultiAdapter.removeAt(position)
                },{
                    showErrorDialog(it.handlerErrorInfo())
                })
        })
    }

    /**
     * Turns on the delete action in the base moment list.
     */
    override fun deleteEnable(): Boolean = true

    override fun getToolbarTitle(): String {
       return "动态"
    }


}
