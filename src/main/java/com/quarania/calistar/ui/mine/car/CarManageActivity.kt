/*
 * Shows the user's cars as a paged list, with CarManageViewModel as the data source for
 * BaseListActivity, and lets the user add, edit, set a default or delete a car. Setting a default
 * and deleting call the API, show a loading dialog while the request runs, and post EventAddMinCar
 * on the global bus when it succeeds. The activity listens for that event itself, so every such
 * post, wherever it comes from, reloads the list through initData. The bus registration in
 * initView must be matched by the unregister in onDestroy.
 */
package com.quarania.calistar.ui.mine.car

import androidx.lifecycle.ViewModelProvider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R
import com.quarania.calistar.event.EventAddMinCar
import com.quarania.calistar.net.Api
import com.quarania.calistar.net.parseIgnoreResult
import com.quarania.calistar.request.ReqDefaultCar
import com.quarania.calistar.request.ReqDelCar
import com.quarania.calistar.ui.mine.adapter.Car
import com.quarania.calistar.ui.mine.adapter.CarAdapter
import com.quarania.calistar.utils.showTipDialog
import com.mx.draberex.app.MxGlobal
import com.mx.draberex.ext.click
import com.mx.draberex.ext.toMain
import com.mx.draberex.net.handlerErrorInfo
import com.mx.draberex.ui.list.BaseListActivity
import com.uber.autodispose.AutoDispose
import kotlinx.android.synthetic.main.activity_car_manage.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CarManageActivity : BaseListActivity<Car, CarManageViewModel>() {
    override fun initView() {
        super.initView()
        // Without this registration onCarManage never fires, so the list would not refresh after a
        // car changes.
        MxGlobal.bus.register(this)
        btn_add_car.click(scopeProvider) {
            // A null id opens the editor for a new car, while the edit button below passes an
            // existing id.
            EditCarActivity.start(this, null)
        }
    }

    override fun obtainViewModel(): CarManageViewModel {
        // The render calls connect the view model's page and dialog states to this screen as soon
        // as it is created.
        return ViewModelProvider(this).get(CarManageViewModel::class.java).also {
            renderMultiState(it)
            renderDialogState(it)
        }
    }

    override fun obtainAdapter(): BaseQuickAdapter<Car, out BaseViewHolder> {
        return CarAdapter().apply {
            // A single listener serves every child button, and the view id picks the branch;
            // clicks on any other id do nothing.
            setOnItemChildClickListener { _, view, position ->
                val item = getItem(position)
                if (view.id == R.id.btn_default) {
                    Api.defaultMineCar(ReqDefaultCar(item.data_id))
                            .parseIgnoreResult()
                            .toMain()
                            .doOnSubscribe {
                                showLoadingDialog()
                            }
                            .`as`(AutoDispose.autoDisposable(scopeProvider))
                            .subscribe({
                                dismissDialog()
                                // The list is not reloaded here directly; the refresh happens
                                // through onCarManage when this event is received.
                                MxGlobal.bus.post(EventAddMinCar())
                            }, {
                                showErrorDialog(handlerErrorInfo(it))
                            })
                } else if (view.id == R.id.btn_edit) {
                    EditCarActivity.start(this@CarManageActivity, item.data_id)
                } else if (view.id == R.id.btn_delete) {
                    // The delete request is sent only after the user confirms in the tip dialog.
                    this@CarManageActivity.showTipDialog("确认删除此车辆?", okStr = "删除", okEvent = {
                        delete(item)
                    })
                }
            }
        }
    }

    /**
     * Uses the same request flow as setting a default: loading dialog, then dismiss and post the
     * event on success, or an error dialog on failure.
     */
    fun delete(item:Car){
        Api.delMineCar(ReqDelCar(item.data_id))
                .parseIgnoreResult()
                .toMain()
                .doOnSubscribe {
                    showLoadingDialog()
                }
                .`as`(AutoDispose.autoDisposable(scopeProvider))
                .subscribe({
                    dismissDialog()
                    MxGlobal.bus.post(EventAddMinCar())
                }, {
                    showErrorDialog(handlerErrorInfo(it))
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        MxGlobal.bus.unregister(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_car_manage
    }

    override fun getToolbarTitle(): String {
        return "车辆管理"
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCarManage(event: EventAddMinCar) {
        initData()
    }
}
