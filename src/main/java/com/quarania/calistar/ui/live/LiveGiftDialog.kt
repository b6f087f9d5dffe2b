/*
 * Shows a live room's gift panel as a bottom sheet, loads the gift list and the user's coin
 * balance, and sends the gift the user picks. When the view is created, initGiftData fills
 * GiftLayoutView and myCoins; GiftLayoutView then calls back into onGiftSendClick. That method
 * checks myCoins against the gift's cost, posts reqSend, and on status 1 stores the new balance
 * and notifies giftSendListener. Every request goes through parseHttp, which turns failed
 * responses into MxHttpException, and is bound to scopeProvider through AutoDispose. myCoins and
 * reqSend are state shared by loading and sending.
 */
package com.quarania.calistar.ui.live

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.quarania.calistar.R
import com.quarania.calistar.model.ErrorBody
import com.quarania.calistar.model.Gift
import com.quarania.calistar.net.Api
import com.quarania.calistar.request.ReqSendGift
import com.quarania.calistar.widget.giftview.GiftClickListener
import com.quarania.calistar.widget.giftview.GiftLayoutView
import com.mx.draberex.ext.click
import com.mx.draberex.ext.toMain
import com.mx.draberex.net.MxHttpException
import com.mx.draberex.net.handlerErrorInfo
import com.mx.draberex.ui.BaseBottomDialog
import com.mx.draberex.utils.setViewGone
import com.mx.draberex.utils.setViewVisible
import com.uber.autodispose.AutoDispose

import io.reactivex.Single

import retrofit2.Response

/**
 * 解析 http 响应，失败时转换为 MxHttpException
 */
private inline fun <reified T : Any> Single<Response<T>>.parseHttp(): Single<T> {
    // A successful response with a null body is replaced by a new T built through its no-argument
    // constructor, so subscribers never receive null.
    return this.flatMap {
        if (it.isSuccessful) {
            Single.just<T>(it.body() ?: T::class.java.newInstance())
        } else {
            // With no error body, a generic network error is emitted. Otherwise the body is parsed
            // as ErrorBody JSON and its message is used, with fixed fallback text when the message
            // is null.
            val errorStr = it.errorBody()?.string()
            if (errorStr == null) {
                Single.error<T>(MxHttpException("网络异常"))
            } else {
                val errorObj = Gson().fromJson(errorStr, ErrorBody::class.java)
                Single.error<T>(MxHttpException(errorObj.message ?: "出错了"))
            }
        }
    }
}

/**
 * roomId seeds the send request, giftSendListener receives the sent gift with count 1, and
 * rechargeListener runs after the dialog is dismissed.
 */
class LiveGiftDialog(
    private val roomId:String,
    private val giftSendListener:((Gift,Int)->Unit)? = null,
    private val rechargeListener:(()->Unit)? = null
) : BaseBottomDialog(),GiftClickListener {
    /**
     * A single request object is reused for every send: room and count 1 stay fixed, and only
     * giftId is overwritten before each call.
     */
    private val reqSend = ReqSendGift(roomId,1,"")
    /**
     * The server's balance is kept as a string and parsed to Double for comparisons. It stays "0"
     * until the gift list loads, so a gift costing "10" fails the check (0 < 10) and shows a
     * toast.
     */
    private var myCoins = "0"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_live_gift,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.btn_close).setOnClickListener {
            dismiss()
        }
        // Only when a recharge listener exists is the dialog dismissed and the listener invoked;
        // otherwise the click does nothing.
        requireView().findViewById<Button>(R.id.btn_recharge).click(scopeProvider) {
            rechargeListener?.run {
                dismiss()
                invoke()
            }
        }
        // The send button stays hidden, and gifts are sent through the GiftLayoutView callback
        // onGiftSendClick.
        requireView().findViewById<Button>(R.id.btn_send_gift).apply {
            setViewGone()
        }
        //给它添加一层遮罩
        requireView().findViewById<View>(R.id.view_gift_force).setOnClickListener {
            //拦截点击，不做处理
        }
        initGiftData()

        requireView().findViewById<GiftLayoutView>(R.id.layout_gift).setGiftSelectChangeListener(this)
    }

    /**
     * 发送礼物
     */
    private fun sendGift(gift: Gift){
        reqSend.giftId = gift.id
        // Example: balance "50" and cost "80" gives 50 < 80, so a toast is shown and no request is
        // made.
        if(myCoins.toDouble() < gift.coins.toDouble()){
            ToastUtils.showShort("金币不足")
            return
        }
        // doOnSubscribe swaps the button for the progress bar before the request runs, and both
        // the success and the error branch swap them back.
        Api.sendGift(reqSend).parseHttp()
            .doOnSubscribe {
                requireView().findViewById<Button>(R.id.btn_send_gift).setViewGone()
                requireView().findViewById<ProgressBar>(R.id.send_progress).setViewVisible()
            }.toMain().`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe({
                requireView().findViewById<Button>(R.id.btn_send_gift).setViewVisible()
                requireView().findViewById<ProgressBar>(R.id.send_progress).setViewGone()
                // Only status 1 updates the balance and notifies the listener; any other status
                // shows the server's msg.
                if(it.status == 1){
                    myCoins = it.userCoins
                    requireView().findViewById<TextView>(R.id.tv_coins).apply {
                        text = "${it.userCoins}金币"
                    }
                    giftSendListener?.invoke(gift,1)
                }else{
                    ToastUtils.showShort(it.msg)
                }
            },{
                ToastUtils.showShort(handlerErrorInfo(it))
                requireView().findViewById<Button>(R.id.btn_send_gift).setViewVisible()
                requireView().findViewById<ProgressBar>(R.id.send_progress).setViewGone()
            })
    }

    private fun initGiftData(){
        Api.getGiftListData().parseHttp()
            .doOnSubscribe { }
            .toMain().`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe({
                // One response carries both the gift list and the current balance, which seeds
                // myCoins for later cost checks.
                requireView().findViewById<GiftLayoutView>(R.id.layout_gift).setGiftDatas(it.giftList)
                myCoins = it.coins
                requireView().findViewById<TextView>(R.id.tv_coins).apply {
                    text = "${it.coins}金币"
                }
            },{
                ToastUtils.showShort(handlerErrorInfo(it))
            })
    }

    /**
     * This runs in onStart, once the dialog window exists. Both backgrounds are made transparent
     * so the layout's own background shows, and the sheet is forced open at full height.
     */
    override fun onStart() {
        super.onStart()
        dialog?.apply {
            window?.let { window->
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val bottomSheet: FrameLayout = window.findViewById(R.id.design_bottom_sheet)
                bottomSheet.let {
                    it.background = ColorDrawable(Color.TRANSPARENT)
                    val behavior = BottomSheetBehavior.from<View>(it)
                    //初始为展开状态
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }
    }

    override fun getTheme(): Int {
        return 0
    }

    /**
     * Holds whatever gift onEmotionSelected last reported, including null.
     */
    private var selectGift :Gift? = null

    /**
     * Inside run, this is the gift, and the early return leaves onGiftSendClick. While the request
     * runs, view_gift_force is shown; its empty click listener consumes taps on the panel until
     * either outcome hides it again.
     */
    override fun onGiftSendClick(gift: Gift?) {
        gift?.run {
            reqSend.giftId = id
            if(myCoins.toDouble() < coins.toDouble()){
                ToastUtils.showShort("金币不足")
                return
            }
            Api.sendGift(reqSend).parseHttp()
                .doOnSubscribe {
                    requireView().findViewById<ProgressBar>(R.id.send_progress).setViewVisible()
                    requireView().findViewById<View>(R.id.view_gift_force).setViewVisible()
                }.toMain().`as`(AutoDispose.autoDisposable(scopeProvider))
                .subscribe({
                    requireView().findViewById<ProgressBar>(R.id.send_progress).setViewGone()
                    requireView().findViewById<View>(R.id.view_gift_force).setViewGone()
                    if(it.status == 1){
                        myCoins = it.userCoins
                        requireView().findViewById<TextView>(R.id.tv_coins).apply {
                            text = "${it.userCoins}金币"
                        }
                        // this refers to the gift received by run, not to the dialog.
                        giftSendListener?.invoke(this,1)
                    }else{
                        ToastUtils.showShort(it.msg)
                    }
                },{
                    ToastUtils.showShort(handlerErrorInfo(it))
                    requireView().findViewById<ProgressBar>(R.id.send_progress).setViewGone()
                    requireView().findViewById<View>(R.id.view_gift_force).setViewGone()
                })
        }
    }

    override fun onEmotionSelected(isSelect: Boolean, gift: Gift?) {
        selectGift = gift
    }
}
