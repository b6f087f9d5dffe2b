/*
 * Loads a single order by the trade number passed in the launch intent and fills a detail layout
 * with it. The initData chain turns the HTTP response into either an OrderDetail or an
 * MxHttpException. It shows loading while subscribed and, on success, restores the content view
 * and calls renderOrderInfo. renderOrderInfo sets the text fields, then shows or hides the
 * warranty and delivery sections according to which fields are present. It also binds the contract
 * button to a web page built from the same trade number.
 */
package com.quarania.calistar.ui.order

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.bumptech.glide.Glide
import com.quarania.calistar.R
import com.quarania.calistar.net.Api
import com.quarania.calistar.net.getWebOrderContract
import com.quarania.calistar.ui.web.SimpleWebActivity
import com.quarania.calistar.utils.showCarPrice
import com.mx.draberex.ext.toMain
import com.mx.draberex.net.handlerErrorInfo
import com.mx.draberex.ui.BaseActivity
import com.mx.draberex.utils.setViewGone
import com.mx.draberex.utils.setViewVisible
import com.fenvevan.mxui.roundview.RCImageView
import com.google.gson.Gson
import com.quarania.calistar.model.ErrorBody
import com.mx.draberex.net.MxHttpException
import com.uber.autodispose.AutoDispose

import io.reactivex.Single

import org.jetbrains.anko.startActivity

class OrderDetailActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_order_detail
    }

    override fun getToolbarTitle(): String {
        return "订单详情"
    }

    /**
     * The scroll view is the area the base class is given for swapping loading and error state
     * views over the content.
     */
    override fun getMultiStateReplaceView(): View {
        return findViewById<NestedScrollView>(R.id.layout_content)
    }

    override fun initView() {

    }

    override fun initData() {
        // This key must match the one written by start(); without it, getOrderDetail receives
        // null.
        val code = intent.getStringExtra("code")
        Api.getOrderDetail(code)
            .flatMap {
                if (it.isSuccessful) {
                    // An empty successful body still yields an OrderDetail, built reflectively
                    // through its no-argument constructor, so renderOrderInfo never receives null.
                    return@flatMap Single.just(it.body() ?: OrderDetail::class.java.newInstance())
                }
                val errorString = it.errorBody()?.string()
                // A failed response with no error body becomes a generic network error instead of
                // being parsed.
                if (errorString == null) {
                    return@flatMap Single.error<OrderDetail>(MxHttpException("网络异常"))
                }
                // Gson parses the error JSON. If it throws here, RxJava routes the exception to
                // the error callback, the same as the Single.error results.
                val errorBody = Gson().fromJson(errorString, ErrorBody::class.java)
                // The server's message is used when present, otherwise a fixed fallback text.
                return@flatMap Single.error<OrderDetail>(MxHttpException(errorBody.message ?: "出错了"))
            }
            .toMain()
            .doOnSubscribe {
                showLoading()
            }
            .`as`(AutoDispose.autoDisposable(this.scopeProvider))
            .subscribe({
                // restoreView runs before rendering so the content replaces the loading view that
                // doOnSubscribe showed.
                restoreView()
                renderOrderInfo(it)
            }, {
                showError(handlerErrorInfo(it))
            })
    }

    private fun renderOrderInfo(detail: OrderDetail) {
        findViewById<TextView>(R.id.tv_order_id).text = detail.data_out_trade_no
        findViewById<TextView>(R.id.tv_order_pay_time).text = detail.data_payment_time
        findViewById<TextView>(R.id.tv_order_status).text = detail.data_title
        findViewById<TextView>(R.id.tv_user_name).text = "联系人：${detail.data_buy_contact_name}"
        findViewById<TextView>(R.id.tv_user_phone).text = "电话：${detail.data_buy_contact_phone}"
        findViewById<TextView>(R.id.tv_num).text = "购买数量：${detail.data_car_amount}"
        // The brand, series and model names are joined with ideographic spaces. A null name prints
        // as the text "null", because %s formats it that way.
        findViewById<TextView>(R.id.tv_name).text = String.format(
            "%s　%s　%s",
            detail.data_brand_name, detail.data_series_name, detail.data_model_name
        )
        findViewById<TextView>(R.id.tv_price).showCarPrice(
            detail.data_price,
            detail.data_price_prefix,
            detail.data_price_postfix
        )
        findViewById<TextView>(R.id.tv_spec).text = detail.data_source_region
        // The exterior and interior colours are shown as "exterior/interior". A null colour
        // appears as "null" in the template.
        findViewById<TextView>(R.id.tv_color).text = "${detail.data_external_color}/${detail.data_interior_color}"
        findViewById<TextView>(R.id.tv_dealer).text = detail.data_sales_dealer_name
        Glide.with(this)
            .load(detail.data_cover_image_url)
            .error(R.drawable.img_ph_1_1)
            .placeholder(R.drawable.img_ph_1_1)
            .into(findViewById<RCImageView>(R.id.iv_cover))
        //判断有没有质保检测
        if(detail.data_is_warranty_inspection != "1"){
            findViewById<LinearLayout>(R.id.layout_insurance_service).setViewGone()
        } else {
            findViewById<LinearLayout>(R.id.layout_insurance_service).setViewVisible()
            findViewById<TextView>(R.id.tv_insurance).text =detail.data_warranty_inspection_description
        }

        // A missing delivery method hides the whole delivery block, and the inner rows below are
        // then left untouched. Each inner row is toggled on its own, so any mix of them can
        // appear.
        if(detail.data_deliver_method.isNullOrEmpty()){
            findViewById<LinearLayout>(R.id.layout_deal_content).setViewGone()
        } else {
            findViewById<LinearLayout>(R.id.layout_deal_content).setViewVisible()

            findViewById<TextView>(R.id.tv_deal_type).text =detail.data_deliver_method

            if(detail.data_security_payment_price.isNullOrEmpty()){
                findViewById<FrameLayout>(R.id.layout_security).setViewGone()
            }else{
                findViewById<FrameLayout>(R.id.layout_security).setViewVisible()
                findViewById<TextView>(R.id.et_security).text = detail.data_security_payment_price
            }

            if(detail.data_collection_account.isNullOrEmpty()){
                findViewById<FrameLayout>(R.id.layout_security_account).setViewGone()
            }else{
                findViewById<FrameLayout>(R.id.layout_security_account).setViewVisible()
                findViewById<TextView>(R.id.tv_security_account).text = detail.data_collection_account
            }

            if(detail.data_collection_company.isNullOrEmpty()){
                findViewById<FrameLayout>(R.id.layout_security_company).setViewGone()
            }else{
                findViewById<FrameLayout>(R.id.layout_security_company).setViewVisible()
                findViewById<TextView>(R.id.tv_security_company).text = detail.data_collection_company
            }

            if(detail.data_collection_bank.isNullOrEmpty()){
                findViewById<FrameLayout>(R.id.layout_security_bank).setViewGone()
            }else{
                findViewById<FrameLayout>(R.id.layout_security_bank).setViewVisible()
                findViewById<TextView>(R.id.tv_security_bank).text = detail.data_collection_bank
            }

            // The warehouse row also sets the delivery contact name and phone, which are shown
            // only when a warehouse name is present.
            if(detail.data_deliver_warehouse_name.isNullOrEmpty()){
                findViewById<FrameLayout>(R.id.layout_deal_center).setViewGone()
            }else{
                findViewById<FrameLayout>(R.id.layout_deal_center).setViewVisible()
                findViewById<TextView>(R.id.tv_deal_center).text = detail.data_deliver_warehouse_name
                findViewById<TextView>(R.id.tv_contact_name).text = detail.data_deliver_contact_name
                findViewById<TextView>(R.id.tv_contact_phone).text = detail.data_deliver_contact_phone
            }
        }
        findViewById<TextView>(R.id.btn_contract).setOnClickListener {
            // The contract URL is built from the order's trade number, so it always matches the
            // order shown.
            SimpleWebActivity.start(this,getWebOrderContract(detail.data_out_trade_no),"畅游星空订单服务协议")
        }
    }

    companion object {
        /**
         * The id travels as the "code" extra that initData reads back.
         */
        fun start(context: Context, id: String) {
            context.startActivity<OrderDetailActivity>("code" to id)
        }
    }
}
