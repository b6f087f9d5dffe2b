/*
 * Shows the list of system messages and lets the user mark them all read, delete them all, open
 * one, or delete one. The list base class supplies loading, scope and dialogs, while this activity
 * adds the buttons and item listeners. Each server action follows the same chain: a loading dialog
 * appears on subscribe, AutoDispose ends the subscription with the activity's scope, and the
 * outcome either dismisses the dialog and updates the list or shows an error dialog.
 */
package com.quarania.calistar.ui.mine

import androidx.lifecycle.ViewModelProvider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R
import com.quarania.calistar.net.Api
import com.quarania.calistar.net.parseIgnoreResult
import com.quarania.calistar.ui.mine.adapter.SystemMsg
import com.quarania.calistar.ui.mine.adapter.SystemMsgAdapter
import com.quarania.calistar.utils.showTipDialog
import com.mx.draberex.ext.click
import com.mx.draberex.ext.toMain
import com.mx.draberex.net.handlerErrorInfo
import com.mx.draberex.ui.list.BaseListActivity
import com.uber.autodispose.AutoDispose
import android.widget.TextView

class MessageActivity : BaseListActivity<SystemMsg, MessageViewModel>() {
    override fun initView() {
        super.initView()
        // Unlike delete-all, marking everything read asks for no confirmation.
        findViewById<TextView>(R.id.btn_read).click(scopeProvider) {
            readAllMsg()
        }
        findViewById<TextView>(R.id.btn_delete).click(scopeProvider) {
            // deleteAll runs only when the user presses the dialog's confirm button.
            showTipDialog("确定删除全部消息吗?", "全部删除", okEvent = ::deleteAll)
        }
    }

    override fun obtainViewModel(): MessageViewModel {
        // The view model is handed to the base class's state renderers before it is returned, so
        // the base class can react to its states.
        return ViewModelProvider(this).get(MessageViewModel::class.java).apply {
            renderMultiState(this)
            renderDialogState(this)
        }
    }

    override fun obtainAdapter(): BaseQuickAdapter<SystemMsg, out BaseViewHolder> {
        return SystemMsgAdapter().apply {
            setOnItemClickListener { _, _, position ->
                val item = getItem(position)
                // No request is sent here. The status changes only in memory, and
                // notifyItemChanged redraws that row before the detail screen opens.
                item.data_status = "INACTIVE"
                notifyItemChanged(position)
                MessageDetailActivity.start(
                    this@MessageActivity,
                    item.data_id,
                    item.data_titile
                )
            }
            setOnItemLongClickListener { _, _, position ->
                val item = getItem(position)
                showTipDialog("确定删除消息吗?",
                    "删除",
                    okEvent = {
                        deleteItem(item, this, position)
                    })
                // Returning true consumes the long press, so the item's click listener does not
                // also fire.
                true
            }
        }
    }

    private fun deleteItem(item: SystemMsg, msgAdapter: SystemMsgAdapter, position: Int) {
        Api.deleteItemMsg(item.data_id)
            .parseIgnoreResult()
            .doOnSubscribe { showLoadingDialog() }
            .toMain()
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe({
                dismissDialog()
                // Only this row is removed from the adapter, with no reload, so the rest of the
                // list keeps its state.
                msgAdapter.removeAt(position)
            }, {
                showErrorDialog(handlerErrorInfo(it))
            })
    }

    private fun deleteAll() {
        Api.deleteAllMsg("SYSTEM")
            .parseIgnoreResult()
            .doOnSubscribe { showLoadingDialog() }
            .toMain()
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe({
                dismissDialog()
                // initData reloads the whole list so that it matches the server after the bulk
                // delete.
                initData()
            }, {
                showErrorDialog(handlerErrorInfo(it))
            })
    }

    private fun readAllMsg() {
        Api.readAllMsg("SYSTEM")
            .parseIgnoreResult()
            .doOnSubscribe { showLoadingDialog() }
            .toMain()
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe({
                dismissDialog()
                // Reloads the list for the same reason as deleteAll.
                initData()
            }, {
                showErrorDialog(handlerErrorInfo(it))
            })
    }

    override fun getLayoutId(): Int = R.layout.activity_message

    override fun getToolbarTitle(): String? = "消息中心"


}
