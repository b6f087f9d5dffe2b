/*
 * Shows one live room or recorded video: it loads room details by id, plays the stream in
 * playView, and overlays chat, gift animations, viewer avatars and follow, share, shop, car and
 * gift buttons. initView builds the views and the view model, then initData subscribes to the view
 * model's streams on the main thread before calling getRoomInfo. renderLive fills the header and
 * calls playVideo, whose result comes back through observeLiveVideo to renderVideo. Follow state
 * is kept in sync through the event bus: follow posts a LiveFollowEvent and onLiveFollowEvent
 * redraws the button. The companion start fetches a user signature and logs into IM before this
 * screen is opened.
 */
package com.quarania.calistar.ui.live

import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.ListView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.car.txlive.IMLVBLiveRoomListener
import com.car.txlive.MLVBLiveRoom
import com.car.txlive.roomutil.im.IMMessageMgr
import com.car.txlive.ui.common.msg.TCChatEntity
import com.car.txlive.ui.common.msg.TCChatMsgListAdapter
import com.car.txlive.ui.common.widget.LiveInputDialog
import com.car.txlive.ui.common.widget.TCInputTextMsgDialog
import com.google.gson.Gson
import com.quarania.calistar.AppContext
import com.quarania.calistar.R
import com.quarania.calistar.app.AppHolder
import com.quarania.calistar.event.LiveFollowEvent
import com.quarania.calistar.model.ErrorBody
import com.quarania.calistar.model.UserSign
import com.quarania.calistar.net.Api
import com.quarania.calistar.net.parseIgnoreResult
import com.quarania.calistar.request.ReqFollow
import com.quarania.calistar.ui.live.adapter.MemberAvatarAdapter
import com.quarania.calistar.ui.live.model.LiveDetailBean
import com.quarania.calistar.ui.live.model.LiveInfoState
import com.quarania.calistar.ui.live.model.LiveVideoState
import com.quarania.calistar.ui.shop.ShopActivity
import com.quarania.calistar.utils.SimpleShareListener
import com.quarania.calistar.utils.showTipDialog
import com.quarania.calistar.widget.gift.IAnimController
import com.quarania.calistar.widget.gift.IGiftAnimPlayer
import com.quarania.calistar.widget.gift.LocalAnimQueue
import com.quarania.calistar.widget.gift.SendGiftAction
import com.mx.draberex.app.MxGlobal
import com.mx.draberex.app.RetrofitConfig
import com.mx.draberex.ext.click
import com.mx.draberex.ext.toMain
import com.mx.draberex.net.MxHttpException
import com.mx.draberex.net.handlerErrorInfo
import com.mx.draberex.ui.BaseActivity
import com.fenvevan.mxpay.PayResultCallBack
import com.fenvevan.mxpay.PayType
import com.fenvevan.mxpay.PayUtil
import com.fenvevan.mxumeng.UmengHelper
import com.tencent.liteav.demo.play.SuperPlayerGlobalConfig
import com.tencent.liteav.demo.play.SuperPlayerModel
import com.tencent.liteav.demo.play.onlyplay.OnlyPlayerView
import com.uber.autodispose.autoDisposable

import io.reactivex.Single

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_live_play.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class LivePlayActivity : BaseActivity(), TCInputTextMsgDialog.OnTextSendListener,
    OnlyPlayerView.OnSuperPlayerViewCallback, PayResultCallBack {
    /**
     * Assigned in initView; initData reads it, so initView must run before initData.
     */
    lateinit var mViewModel: LivePlayViewModel
    private lateinit var mChatMsgListAdapter: TCChatMsgListAdapter
    private var mDetailBean: LiveDetailBean? = null
    /**
     * Set whenever the room is live, either from renderLive or from a live-start message; the
     * switch-back dialog replays this URL.
     */
    var saveLiveUrl: String = ""
    var isCurrentLive = false
    private val memberAdapter = MemberAvatarAdapter()
    private lateinit var mLvMessage: ListView
    /**
     * Backing list shared with mChatMsgListAdapter; renderTextMsg changes it in place and then
     * notifies the adapter.
     */
    private val mArrayListChatEntity = ArrayList<TCChatEntity>()
    /**
     * Kept only so onPause can dismiss the dialog that is showing.
     */
    private var carDialog: LiveRecommendCarDialog? = null

    override fun getLayoutId(): Int {
        // The keep-screen-on flag is added while the layout id is being fetched, so it applies to
        // this window for its whole life.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        return R.layout.activity_live_play
    }

    override fun initView() {
        MxGlobal.bus.register(this)
        mViewModel = ViewModelProvider(this).get(LivePlayViewModel::class.java)
        renderMultiState(mViewModel)
        renderDialogState(mViewModel)
        // SuperPlayerGlobalConfig is a shared instance, so this turns off the float window for
        // every player that reads it, not only playView.
        SuperPlayerGlobalConfig.getInstance().enableFloatWindow = false
        btn_close.setOnClickListener { onBackPressed() }
        playView.setPlayerViewCallback(this)
        mImmersionBar.navigationBarColor(R.color.black_33)
        mLvMessage = findViewById(R.id.im_msg_listview)
        mArrayListChatEntity.clear()
        mChatMsgListAdapter = TCChatMsgListAdapter(this, mLvMessage, mArrayListChatEntity)
        mLvMessage.adapter = mChatMsgListAdapter
        btn_chat.click(scopeProvider) {
            showInputMsgDialog()
        }
        rv_online.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rv_online.adapter = memberAdapter
        initGiftMsgView()
    }

    override fun initData() {
        // A missing "id" extra becomes an empty room id, which is still passed to getRoomInfo.
        val roomId = intent.getStringExtra("id") ?: ""
        mViewModel.observeLiveRoomInfo()
            .toMain()
            .autoDisposable(scopeProvider)
            .subscribe {
                renderLive(it)
            }
        mViewModel.observeLiveInfo()
            .debounce(1000, TimeUnit.MILLISECONDS)
            .toMain()
            .autoDisposable(scopeProvider)
            .subscribe {
                renderMemberInfo(it)
            }
        mViewModel.observeLiveVideo()
            .toMain()
            .autoDisposable(scopeProvider)
            .subscribe {
                renderVideo(it)
            }
        mViewModel.observeLiveChat()
            .toMain()
            .autoDisposable(scopeProvider)
            .subscribe {
                renderTextMsg(it)
            }
        mViewModel.observeGiftState()
            .toMain()
            .autoDisposable(scopeProvider)
            .subscribe {
                renderGiftMsg(it)
            }
        mViewModel.observeLiveMsgState()
            .toMain()
            .autoDisposable(scopeProvider)
            .subscribe {
                // A start message offers to switch to its URL. Any other message means the live
                // ended, and both buttons call super.onBackPressed, which skips the full-screen
                // check in this class's onBackPressed.
                if (it.start) {
                    isCurrentLive = true
                    saveLiveUrl = it.url ?: ""
                    showTipDialog(content = "当前主播已开播, 是否切换回直播", okEvent = {
                        mViewModel.playVideo("LIVE", saveLiveUrl)
                    }, cancelEvent = {

                    })
                } else {
                    showTipDialog(content = "当前直播已结束", okEvent = {
                        super.onBackPressed()
                    }, cancelEvent = {
                        super.onBackPressed()
                    })
                }
            }
        // Called only after every stream is subscribed, so the room info it loads flows into the
        // render methods above.
        mViewModel.getRoomInfo(roomId)
    }

    private var localGiftController: IAnimController? = null
    private fun initGiftMsgView() {
        val msgViewList = ArrayList<IGiftAnimPlayer>()
        // Every child of layout_gift_msg must implement IGiftAnimPlayer, or this cast throws
        // ClassCastException.
        for (i in 0 until layout_gift_msg.childCount) {
            msgViewList.add(layout_gift_msg.getChildAt(i) as IGiftAnimPlayer)
        }
        localGiftController = LocalAnimQueue(msgViewList)
    }

    private fun renderMemberInfo(it: LiveInfoState) {
        // renderLive also writes tv_online from viewCount, so whichever of the two runs last sets
        // the text.
        tv_online.text = "${it.numViewer}人在线"
        memberAdapter.setList(it.memberAvatarList)
    }

    private fun renderLive(bean: LiveDetailBean) {
        mDetailBean = bean
        tv_user_title.text = "畅游星空·${bean.itemTitle}"
        tv_name.text = bean.dealerName
        Glide.with(this)
            .load(bean.userAvatar)
            .error(R.drawable.img_ph_1_1)
            .placeholder(R.drawable.img_ph_1_1)
            .into(iv_avatar)
        tv_online.text = "${bean.viewCount}人在线"
        // Only the string "1" counts as followed; any other value, including null, shows the
        // follow button unchecked.
        if (bean.isFollow == "1") {
            btn_follow.text = "已关注"
            btn_follow.isChecked = true
        } else {
            btn_follow.text = "+关注"
            btn_follow.isChecked = false
        }
        // Types other than LIVE play itemValue directly. LIVE also records the URL and sets
        // isCurrentLive so a later live-start message can return to it.
        if (bean.itemType != "LIVE") {
            mViewModel.playVideo(bean.itemType, bean.itemValue)
        } else {
            isCurrentLive = true
            saveLiveUrl = bean.itemValue
            mViewModel.playVideo("LIVE", bean.itemValue)
        }
        // These listeners are set again on each renderLive call and capture the bean from that
        // call.
        iv_avatar.click(scopeProvider) {
            ShopActivity.start(this, bean.dealerId)
        }
        btn_follow.click(scopeProvider) {
            //关注
            follow(bean, bean.isFollow)
        }
        btn_share.click(scopeProvider) {
            UmengHelper.shareUrl(
                this,
                (AppHolder.shareLiveUrl ?: RetrofitConfig.baseLiveUrl) + "${bean.id}?appSource=2",
                "畅游星空·${bean.itemTitle}",
                " ",
                mViewModel.mLiveCover,
                SimpleShareListener(),
                *UmengHelper.shareWechatQQ
            )
        }
        btn_car.setOnClickListener {
            // A new dialog is built on every click and replaces the stored reference.
            carDialog=LiveRecommendCarDialog(bean.dealerId)
            carDialog?.show(supportFragmentManager, "sell")
        }
        btn_gift.setOnClickListener {
            showGiftDialog(bean.chatRoomId)
        }
    }

    private fun renderGiftMsg(it: SendGiftAction) {
        this.localGiftController?.enqueue(it)
    }

    //礼物
    private fun showGiftDialog(roomId: String) {
        // The first callback sends the chosen gift and count through the view model. The second
        // opens RechargeDialog, whose chosen coin amount goes to startPay.
        LiveGiftDialog(roomId, { gift, num ->
            mViewModel.sendGiftMsg(gift, num)
        }, {
            RechargeDialog {
                startPay(it)
            }.show(supportFragmentManager, "recharge")
        }).show(supportFragmentManager, "gift")
    }

    /**
     * This activity is passed both as the context and as the PayResultCallBack, so results arrive
     * in the onPay methods below.
     */
    fun startPay(coin: String) {
        PayUtil.initWx("YOUR_WX_APP_ID")
        RechargePayExt.requestWx(coin, this, this)
    }

    private fun follow(bean: LiveDetailBean, isFollow: String) {
        // Whether to add or remove the follow depends on the isFollow argument: "0" adds and any
        // other value removes.
        Single.just(ReqFollow(bean.dealerId, 0))
            .flatMap {
                if (isFollow == "0") {
                    Api.addFollow(it)
                } else {
                    Api.delFollow(it)
                }
            }
            .parseIgnoreResult()
            .toMain()
            .doOnSubscribe {
                showLoadingDialog()
            }
            .autoDisposable(scopeProvider)
            .subscribe({
                dismissDialog()
                // After the server call succeeds, the flag is flipped locally and broadcast. This
                // activity receives its own event too, so onLiveFollowEvent redraws the button and
                // the next click sends the new value.
                bean.isFollow = if (bean.isFollow == "1") {
                    "0"
                } else {
                    "1"
                }
                MxGlobal.bus.post(LiveFollowEvent(bean.isFollow))
            }, {
                dismissDialog()
                // On failure the flag is left unchanged and the error text is shown.
                showErrorDialog(it.handlerErrorInfo())
            })
    }

    private fun renderTextMsg(entity: TCChatEntity) {
        // The chat is capped. Once it holds more than 1000 entries, the oldest are dropped down to
        // 900. At 1001 entries, 101 are removed and the new one makes 901.
        if (mArrayListChatEntity.size > 1000) {
            while (mArrayListChatEntity.size > 900) {
                mArrayListChatEntity.removeAt(0)
            }
        }
        mArrayListChatEntity.add(entity)
        mChatMsgListAdapter.notifyDataSetChanged()
    }

    private fun showInputMsgDialog() {
        val dialog = LiveInputDialog()
        dialog.setmOnTextSendListener(this)
        dialog.setInputDismissListener(object : LiveInputDialog.OnInputDismissListener {
            override fun onDismiss() {
                // Reapplies the immersion bar after the input dialog closes.
                mImmersionBar.init()
            }

        })
        dialog.show(supportFragmentManager, "input")
    }

    //发送聊天消息
    override fun onTextSend(msg: String?, tanmuOpen: Boolean) {
        // Null or empty text is rejected with a toast and nothing is sent.
        if (msg.isNullOrEmpty()) {
            ToastUtils.showShort("请输入内容")
            return
        }
        // Your own message is echoed locally through the view model before it is sent. It
        // therefore stays in the list even if sending fails, and a failure only shows a toast.
        val entity = TCChatEntity()
        entity.setSenderName("我:")
        entity.setContent(msg)
        entity.setType(0)
        mViewModel.notifyMsg(entity)

        MLVBLiveRoom.sharedInstance(AppContext)
            .sendRoomTextMsg(msg, object : IMLVBLiveRoomListener.SendRoomTextMsgCallback {
                override fun onError(errCode: Int, errInfo: String) {
                    ToastUtils.showShort("发送失败:$errInfo")
                }

                override fun onSuccess() {

                }
            })
    }

    override fun onBackPressed() {
        //全屏时切回窗口模式
        if (playView.playMode == 2) {
            playView.requestPlayMode(1)
        } else {
            super.onBackPressed()
        }
    }

    override fun onStartFullScreenPlay() {
    }

    override fun onStartFloatWindowPlay() {
    }

    override fun onStopFullScreenPlay() {
    }

    override fun onClickFloatCloseBtn() {
    }

    /**
     * Once the user accepts mobile data, later videos in this activity play without asking again.
     */
    private var isPlayWithoutWifi = false
    override fun onClickSmallReturnBtn() {

    }

    private fun renderVideo(it: LiveVideoState) {
        // Off Wi-Fi and not yet accepted, playback waits for the dialog's confirm button;
        // dismissing it plays nothing.
        if (!isPlayWithoutWifi && !NetworkUtils.isWifiConnected()) {
            showTipDialog(content = "是否使用移动数据播放", okEvent = {
                isPlayWithoutWifi = true
                val model = SuperPlayerModel()
                model.url = it.videoUrl
                playView.playWithModel(model)
            })
        } else {
            val model = SuperPlayerModel()
            model.url = it.videoUrl
            playView.playWithModel(model)
        }

    }

    override fun getMultiStateReplaceView(): View? = null
    override fun getToolbarTitle(): String? = null
    override fun statusBarDarkFont(): Boolean = false

    /**
     * Delivered on the main thread for events posted anywhere, including by follow in this class,
     * while the activity is registered from initView until onRelease.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLiveFollowEvent(event: LiveFollowEvent) {
        mDetailBean?.isFollow = event.follow
        if (event.follow == "1") {
            btn_follow.text = "已关注"
            btn_follow.isChecked = true
        } else {
            btn_follow.text = "+关注"
            btn_follow.isChecked = false
        }
    }

    override fun onResume() {
        super.onResume()
        // The player is resumed only when it reports state 1; in any other state it is left as it
        // is.
        if (playView.playState == 1) {
            playView.onResume()
        }
    }

    override fun onPause() {
        // The car dialog is closed and dropped on every pause, so it does not survive leaving the
        // screen.
        carDialog?.dismiss()
        carDialog=null
        playView.onPause()
        super.onPause()
    }

    override fun onRelease() {
        super.onRelease()
        // Balances the bus registration made in initView, then clears queued gift animations and
        // resets the player.
        MxGlobal.bus.unregister(this)
        // 关闭播放 视频资源释放
        localGiftController?.removeAll()
        localGiftController = null
        playView.resetPlayer()
    }

    /**
     * Success only shows a toast; nothing on this screen is refreshed.
     */
    override fun onPaySuccess(type: PayType?) {
        ToastUtils.showShort("支付成功")
    }

    override fun onPayDealing(type: PayType?) {

    }

    override fun onPayCancel(type: PayType?) {
        ToastUtils.showShort("支付取消")
    }

    override fun onPayError(type: PayType?, errorCode: String?, errorStr: String?) {
        ToastUtils.showShort("支付失败: " + errorStr)
    }

    companion object {
        fun start(context: Context, id: String) {
            // Does nothing, with no message, unless a user is logged in and the context is a
            // BaseActivity.
            var activity = context as? BaseActivity
            val user = AppHolder.user
            if (user != null && activity != null) {
                Api.getUserSign(AppHolder.userId)
                    .flatMap {
                        // A successful response with a null body is replaced by a new UserSign
                        // built by reflection. A failed response is parsed from its error body as
                        // ErrorBody for the message, and a missing error body becomes a network
                        // error.
                        if (it.isSuccessful) {
                            Single.just((it.body() ?: UserSign::class.java.newInstance()))
                        } else {
                            val string =
                                it.errorBody()?.string()
                                    ?: return@flatMap Single.error<UserSign>(
                                        MxHttpException("网络异常")
                                    )
                            val body = Gson().fromJson(string, ErrorBody::class.java)
                            Single.error(MxHttpException(body.message ?: "出错了"))
                        }
                    }
                    .toMain()
                    .doOnSubscribe {
                        activity?.showLoadingDialog()
                    }
                    .autoDisposable(activity.scopeProvider)
                    .subscribe({
                        // The signature is saved on the user before the IM login. The live screen
                        // opens only if that login succeeds, with the room id passed as the "id"
                        // extra.
                        user.imSign = it.data_user_sig
                        IMMessageMgr.getInstance(context).initialize(
                            AppHolder.userId,
                            it.data_user_sig,
                            0, //IM SDK AppID
                            object : IMMessageMgr.Callback {
                                override fun onSuccess(vararg args: Any) {
                                    activity?.dismissDialog()
                                    activity = null
                                    context.startActivity<LivePlayActivity>("id" to id)
                                }

                                override fun onError(code: Int, errInfo: String?) {
                                    activity?.dismissDialog()
                                    ToastUtils.showShort("IM登录失败$code")
                                    activity = null
                                }
                            })
                    }, {
                        activity?.dismissDialog()
                        ToastUtils.showShort("IM登录失败")
                        activity = null
                    })
            }
        }
    }
}
