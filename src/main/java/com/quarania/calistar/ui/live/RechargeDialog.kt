/*
 * A bottom-sheet dialog that shows the wallet's coin balance and a three-column grid of recharge
 * options loaded from the server. On view creation it calls PayUtil.initWx, wires the grid and the
 * agreement link, then fetches wallet info while a progress view is shown. Tapping an option
 * closes the dialog and passes that option's coins string to the callback given at construction.
 */
package com.quarania.calistar.ui.live

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.quarania.calistar.R
import com.quarania.calistar.model.ErrorBody
import com.quarania.calistar.net.Api
import com.quarania.calistar.net.rechargeContract
import com.quarania.calistar.ui.live.adapter.RechargeBean
import com.quarania.calistar.ui.live.adapter.RechargeDialogAdapter
import com.quarania.calistar.ui.live.adapter.WalletInfo
import com.quarania.calistar.ui.web.SimpleWebActivity
import com.mx.draberex.ext.toMain
import com.mx.draberex.net.MxHttpException
import com.mx.draberex.net.handlerErrorInfo
import com.mx.draberex.ui.BaseBottomDialog
import com.mx.draberex.utils.setViewGone
import com.mx.draberex.utils.setViewVisible
import com.fenvevan.mxpay.PayUtil
import com.uber.autodispose.AutoDispose
import io.reactivex.Single
import kotlinx.android.synthetic.main.dialog_recharge.*

class RechargeDialog(private val onRechargeCoin: ((String) -> Unit)? = null) : BaseBottomDialog() {

    // One adapter lives as long as the dialog; renderWalletInfo fills it once the wallet fetch
    // succeeds.
    private val rechargeAdapter = RechargeDialogAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_recharge, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //支付注册
        PayUtil.initWx("YOUR_WX_APP_ID")
        rvRecharge.layoutManager = GridLayoutManager(requireContext(), 3)
        rvRecharge.adapter = rechargeAdapter
        // Nested scrolling is off, so the grid does not take part in the bottom sheet's nested
        // scroll handling.
        rvRecharge.isNestedScrollingEnabled = false
        rechargeAdapter.setOnItemClickListener { _, _, position ->
            val rechargeBean = rechargeAdapter.getItem(position)
            startPay(rechargeBean)
        }
        btn_recharge_contract.setOnClickListener {
            SimpleWebActivity.start(requireActivity(), rechargeContract, "示例应用打赏与提现协议")
        }
        getWalletInfo()
    }

    private fun getWalletInfo() {
        Api.getWalletInfo()
            .flatMap { response ->
                if (response.isSuccessful) {
                    // An empty successful body becomes a WalletInfo from its no-argument
                    // constructor, so rendering still runs.
                    Single.just(response.body() ?: WalletInfo::class.java.newInstance())
                } else {
                    val errorString = response.errorBody()?.string()
                    if (errorString == null) {
                        Single.error(MxHttpException("网络异常"))
                    } else {
                        val errorObj = Gson().fromJson(errorString, ErrorBody::class.java)
                        Single.error(MxHttpException(errorObj.message ?: "出错了"))
                    }
                }
            }
            .doOnSubscribe { progress_wallet.setViewVisible() }
            .toMain()
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe({
                // Both result branches hide the progress view, so it never stays visible after the
                // request ends.
                progress_wallet.setViewGone()
                renderWalletInfo(it)
            }, {
                progress_wallet.setViewGone()
                ToastUtils.showShort(it.handlerErrorInfo())
            })
    }

    private fun renderWalletInfo(walletInfo: WalletInfo) {
        // The coins value is shown as-is as the balance text, and coinsList replaces the whole
        // grid.
        tv_coin.text = walletInfo.coins
        rechargeAdapter.setList(walletInfo.coinsList)
    }

    override fun onStart() {
        super.onStart()
        // The dialog's content sits in the view with id design_bottom_sheet. Setting
        // STATE_EXPANDED opens it fully instead of at peek height.
        val bottomSheetBehavior = BottomSheetBehavior.from(dialog!!.findViewById<View>(R.id.design_bottom_sheet))
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun startPay(bean: RechargeBean) {
        // The dialog is dismissed first, then the optional callback is invoked with the chosen
        // coins string. Without a callback, a tap only closes the dialog.
        dismiss()
        onRechargeCoin?.invoke(bean.coins)
    }
}
