/*
 * Shows the wallet's coin balance and a three-column grid of recharge options fetched from
 * Api.getWalletInfo, and starts a WeChat payment when an option is tapped. The activity is itself
 * the PayResultCallBack handed to RechargePayExt.requestWx, so payment outcomes come back to its
 * onPay methods. Wallet data is loaded in initData, on pull-to-refresh and after a successful
 * payment, and both the success and error branches stop the refresh spinner.
 */
package com.quarania.calistar.ui.live

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.quarania.calistar.R
import com.quarania.calistar.model.ErrorBody
import com.quarania.calistar.net.Api
import com.quarania.calistar.net.rechargeContract
import com.quarania.calistar.ui.live.adapter.RechargeBean
import com.quarania.calistar.ui.live.adapter.RechargeDarkAdapter
import com.quarania.calistar.ui.live.adapter.WalletInfo
import com.quarania.calistar.ui.web.SimpleWebActivity
import com.mx.draberex.ext.color
import com.mx.draberex.ext.toMain
import com.mx.draberex.net.MxHttpException
import com.mx.draberex.net.handlerErrorInfo
import com.mx.draberex.ui.BaseActivity
import com.mx.draberex.utils.setViewVisible
import com.fenvevan.mxpay.PayResultCallBack
import com.fenvevan.mxpay.PayType
import com.fenvevan.mxpay.PayUtil
import com.uber.autodispose.AutoDispose
import io.reactivex.Single
import kotlinx.android.synthetic.main.activity_wallet.*
import org.jetbrains.anko.startActivity

// 充值页面
class WalletActivity : BaseActivity(), PayResultCallBack {

    private val rechargeAdapter: RechargeDarkAdapter = RechargeDarkAdapter()

    override fun initView() {
        initToolbar {
            right1 {
                (this as TextView).apply {
                    text = "账单"
                    setTextColor(color(R.color.colorPrimary))
                }.setViewVisible()
                setOnClickListener {
                    startActivity<BillActivity>()
                }
            }
        }
        // Runs in initView, before the item click listener exists, so WeChat is set up before any
        // tap can reach requestWx.
        PayUtil.initWx("YOUR_WX_APP_ID")
        rvRecharge.layoutManager = GridLayoutManager(this, 3)
        rvRecharge.adapter = rechargeAdapter
        rvRecharge.isNestedScrollingEnabled = false
        rechargeAdapter.setOnItemClickListener { _, _, position ->
            val bean = rechargeAdapter.getItem(position)
            startPay(bean)
        }
        refreshLayout.setOnRefreshListener {
            getWalletInfo()
        }
        btn_recharge_contract.setOnClickListener {
            SimpleWebActivity.start(this, rechargeContract, "示例平台打赏与提现协议")
        }
    }

    private fun startPay(bean: RechargeBean) {
        // The activity is passed twice, once as the context and once as the callback that receives
        // the payment result.
        RechargePayExt.requestWx(bean.coins, this, this)
    }

    override fun initData() {
        getWalletInfo()
    }

    private fun getWalletInfo() {
        // Turns the raw Response into a success or an error Single. A 2xx reply with no body falls
        // back to a reflectively created WalletInfo, which needs a no-argument constructor or the
        // exception reaches the error consumer.
        Api.getWalletInfo().flatMap {
            if (it.isSuccessful) {
                Single.just<WalletInfo>(it.body() ?: WalletInfo::class.java.newInstance())
            } else {
                // The error body is read once. No body gives a generic network error; otherwise it
                // is parsed as ErrorBody JSON, and a null message falls back to a default text.
                val errorStr = it.errorBody()?.string()
                if (errorStr == null) {
                    Single.error(MxHttpException("网络异常"))
                } else {
                    val errorBody = Gson().fromJson(errorStr, ErrorBody::class.java)
                    Single.error(MxHttpException(errorBody.message ?: "出错了"))
                }
            }
        }
                .doOnSubscribe {
                    showLoadingDialog()
                }
                .toMain()
                .`as`(AutoDispose.autoDisposable<WalletInfo>(scopeProvider))
                .subscribe({
                    refreshLayout.isRefreshing = false
                    dismissDialog()
                    renderWalletInfo(it)
                }, {
                    refreshLayout.isRefreshing = false
                    showErrorDialog(handlerErrorInfo(it))
                })
    }


    private fun renderWalletInfo(walletInfo: WalletInfo) {
        tv_coins.text = walletInfo.coins
        // Replaces the grid's items with the options from the latest response.
        rechargeAdapter.setList(walletInfo.coinsList)
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_wallet
    }

    override fun getMultiStateReplaceView(): View? {
        return null
    }

    override fun getToolbarTitle(): String {
        return "钱包"
    }

    /**
     * The in-progress state needs no UI change here.
     */
    override fun onPayDealing(type: PayType?) {
    }

    override fun onPaySuccess(type: PayType) {
        showSuccessDialog("支付成功")
        // Reloads the wallet so the balance reflects the completed purchase.
        getWalletInfo()
    }

    override fun onPayCancel(type: PayType?) {
        ToastUtils.showShort("支付取消")
    }

    override fun onPayError(type: PayType?, errorCode: String?, errorStr: String?) {
        showErrorDialog("支付失败: $errorStr")
    }
}
