/*
 * Joins a live chat room, turns its callbacks into Rx streams for the screen, and loads room
 * details, a heartbeat and shop videos over HTTP. getRoomInfo fetches the room detail; on success
 * it calls joinRoom and checkLiveStatus, and then publishes the detail. joinRoom enters the room,
 * announces the user with custom command "2", starts polling the viewer count, and one second
 * later registers this view model as the room listener. Listener callbacks send each custom
 * command to a handler that pushes into the subjects. The viewer count in currentNum is shared by
 * the detail load, the join and quit handlers and the poll, and onCleared leaves the room through
 * exitRoom.
 */
package com.quarania.calistar.ui.live

import android.os.Bundle
import android.text.TextUtils
import com.car.txlive.IMLVBLiveRoomListener
import com.car.txlive.IMLVBLiveRoomListener.EnterRoomCallback
import com.car.txlive.IMLVBLiveRoomListener.ExitRoomCallback
import com.car.txlive.IMLVBLiveRoomListener.GetAudienceListCallback
import com.car.txlive.IMLVBLiveRoomListener.GroupMemberCallback
import com.car.txlive.IMLVBLiveRoomListener.SendRoomCustomMsgCallback
import com.car.txlive.MLVBLiveRoom
import com.car.txlive.roomutil.commondef.AnchorInfo
import com.car.txlive.roomutil.commondef.AudienceInfo
import com.car.txlive.roomutil.commondef.LiveUserModel
import com.car.txlive.ui.common.msg.TCChatEntity
import com.car.txlive.ui.common.msg.TCSimpleUserInfo
import com.google.gson.Gson
import com.quarania.calistar.AppContext
import com.quarania.calistar.app.AppHolder
import com.quarania.calistar.model.ErrorBody
import com.quarania.calistar.model.Gift
import com.quarania.calistar.net.Api
import com.quarania.calistar.ui.live.model.LiveDetailBean
import com.quarania.calistar.ui.live.model.LiveHeart
import com.quarania.calistar.ui.live.model.LiveInfoState
import com.quarania.calistar.ui.live.model.LiveMsgState
import com.quarania.calistar.ui.live.model.LiveVideoState
import com.quarania.calistar.ui.shop.adapter.ShopVideo
import com.quarania.calistar.widget.gift.SendGiftAction
import com.mx.draberex.ext.toMain
import com.mx.draberex.net.MxHttpException
import com.mx.draberex.net.handlerErrorInfo
import com.mx.draberex.ui.BaseViewModel
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.ReplaySubject
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.TimeUnit

class LivePlayViewModel : BaseViewModel(), IMLVBLiveRoomListener {

    /**
     * Replays up to the last 20 chat entries, so a subscriber that arrives after messages came in
     * still gets the most recent ones.
     */
    private val chatMsg = ReplaySubject.createWithSize<TCChatEntity>(20)
    private val liveRoomInfo = BehaviorSubject.create<LiveDetailBean>()
    private val liveVideoState = BehaviorSubject.create<LiveVideoState>()
    /**
     * Starts with zero viewers and an empty avatar list, so the copy-based updates in the handlers
     * and the poll have a value to copy from.
     */
    private val liveInfoState = BehaviorSubject.createDefault<LiveInfoState>(LiveInfoState(0, emptyList()))
    /**
     * Publish subjects keep nothing, so live start/stop events and gift animations reach only the
     * subscribers present when they are emitted.
     */
    private val liveMsgState = PublishSubject.create<LiveMsgState>()
    private val giftMsgState = PublishSubject.create<SendGiftAction>()
    /**
     * Stays empty until the heartbeat call in checkLiveStatus succeeds and stores the cover URL
     * from its response.
     */
    var mLiveCover: String = ""
    private var mLiveRoom: MLVBLiveRoom
    /**
     * Set by getRoomInfo so that handleStartLiveMsg can fetch the detail of the same room again.
     */
    private var mLiveId: String = ""
    /**
     * Viewer count. It is seeded from the room detail, moved up and down by join and quit
     * messages, and replaced by every poll in startHeart.
     */
    private var currentNum = 0

    init {
        // The room object is a shared instance. It is initialised with the current user, and any
        // user fields that are missing are passed as null.
        mLiveRoom = MLVBLiveRoom.sharedInstance(AppContext)
        val user = AppHolder.user
        mLiveRoom.initStartLive(
            LiveUserModel(
                0, // IM SDK app id
                AppHolder.userId,
                user?.data_nickname,
                user?.data_user_avatar,
                user?.imSign
            ),
            null
        )
    }

    fun observeLiveRoomInfo(): Observable<LiveDetailBean> {
        return liveRoomInfo.hide()
    }

    fun observeLiveMsgState(): Observable<LiveMsgState> {
        return liveMsgState.hide()
    }

    fun observeGiftState(): Observable<SendGiftAction> {
        return giftMsgState.hide()
    }

    fun observeLiveInfo(): Observable<LiveInfoState> {
        return liveInfoState.hide()
    }

    fun observeLiveVideo(): Observable<LiveVideoState> {
        // Repeated equal states are dropped, so calling playVideo twice with the same type and URL
        // does not restart playback for the subscriber.
        return liveVideoState.hide().distinctUntilChanged()
    }

    fun observeLiveChat(): Observable<TCChatEntity> {
        return chatMsg.hide()
    }

    fun getRoomInfo(id: String) {
        mLiveId = id
        Api.getLiveRoomDetail(id)
            .flatMap {
                if (it.isSuccessful)
                    // An empty successful body becomes a LiveDetailBean created by reflection, so
                    // the chain continues instead of failing on null.
                    Single.just(it.body() ?: LiveDetailBean::class.java.newInstance())
                else {
                    // A failed response becomes an MxHttpException. Its text comes from the
                    // message of the JSON error body, or a fixed fallback when that message is
                    // null, or a network-error text when there is no error body.
                    val errorStr = it.errorBody()?.string()
                    if (errorStr == null)
                        Single.error(MxHttpException("网络异常"))
                    else
                        Single.error(MxHttpException(Gson().fromJson(errorStr, ErrorBody::class.java).message ?: "出错了"))
                }
            }
            .doOnSubscribe { showLoadingDialog() }
            .doOnSuccess { joinRoom(it.chatRoomId);checkLiveStatus(it.dealerId, it.chatRoomId) }
            .`as`(AutoDispose.autoDisposable<LiveDetailBean>(this))
            .subscribe({
                // Seeds the viewer count, which later join/quit messages adjust and the poll
                // overwrites.
                currentNum = it.viewCount
                dismissDialog()
                liveRoomInfo.onNext(it)
            }, {
                // Reached both for request failures and for the MxHttpException built in flatMap.
                showErrorDialog(it.handlerErrorInfo())
            })
    }


    fun joinRoom(roomId: String) {
        mLiveRoom.enterRoom(roomId, object : EnterRoomCallback {
            override fun onSuccess() {
                // Receivers route command 2 to handleMemberJoinMsg, which raises their viewer
                // count and shows an entry notice for this user. A failure to send is ignored.
                mLiveRoom.sendRoomCustomMsg("2", "", object : SendRoomCustomMsgCallback {
                    override fun onSuccess() {
                    }

                    override fun onError(errCode: Int, errInfo: String?) {

                    }
                })
                //开启直播间心跳
                startHeart(roomId)
                // The listener is set one second after entering, so the callbacks below only reach
                // this view model after that delay.
                Single.just(1)
                    .delay(1, TimeUnit.SECONDS)
                    .toMain()
                    .`as`(AutoDispose.autoDisposable<Int>(this@LivePlayViewModel))
                    .subscribe { _ ->
                        registerMsg()
                    }

            }

            override fun onError(errCode: Int, errInfo: String?) {
                // On failure only a toast is shown: no heartbeat polling starts and the listener
                // is not registered.
                showToast("加入房间失败:$errInfo")
            }
        })
    }

    fun registerMsg() {
        mLiveRoom.setListener(this)
    }

    fun exitRoom() {
        // The listener is cleared and the room exited once the quit message "3" has been sent or
        // has failed.
        mLiveRoom.sendRoomCustomMsg("3", "", object : SendRoomCustomMsgCallback {
            override fun onSuccess() {
                mLiveRoom.setListener(null)
                mLiveRoom.exitRoom(object : ExitRoomCallback {
                    override fun onSuccess() {
                    }

                    override fun onError(errCode: Int, errInfo: String?) {

                    }
                })
            }

            override fun onError(errCode: Int, errInfo: String?) {
                // A failed quit message goes down the same path as success, so the listener is
                // cleared and the room exited either way.
                onSuccess()
            }

        })
    }

    /**
     * The gift is shown locally at once with the chosen count, then sent as command 8. Receivers
     * handle it in handleGiftMsg, which always shows a combo of 1.
     */
    fun sendGiftMsg(gift: Gift, count: Int) {
        val action = SendGiftAction()
        val user = AppHolder.user
        action.avatar = user?.data_user_avatar
        action.fromUid = user?.data_id
        action.nickname = user?.data_nickname
        action.giftIcon = gift.imageUrlApp
        action.giftName = gift.name
        action.combo = count
        giftMsgState.onNext(action)
        mLiveRoom.sendLiveGiftMsg("8",gift.id,gift.name,gift.imageUrlApp,object:SendRoomCustomMsgCallback{
            override fun onSuccess() {

            }

            override fun onError(errCode: Int, errInfo: String?) {
            }

        })
    }

    override fun onWarning(warningCode: Int, warningMsg: String?, extraInfo: Bundle?) {
    }

    override fun onRecvRoomTextMsg(
        roomID: String?,
        userID: String?,
        userName: String?,
        userAvatar: String?,
        message: String?
    ) {

        val userInfo = TCSimpleUserInfo(userID, userName, userAvatar)
        // Plain text messages take the same path as custom command 1.
        handleTextMsg(userInfo, message)

    }

    override fun onError(errCode: Int, errMsg: String?, extraInfo: Bundle?) {
    }

    override fun onDebugLog(log: String?) {
    }

    override fun onRoomDestroy(roomID: String?) {
    }

    override fun onAnchorEnter(anchorInfo: AnchorInfo?) {
    }

    override fun onAnchorExit(anchorInfo: AnchorInfo?) {
    }

    override fun onAudienceEnter(audienceInfo: AudienceInfo?) {
    }

    override fun onAudienceExit(audienceInfo: AudienceInfo?) {
    }

    override fun onRecvRoomCustomMsg(
        roomID: String?,
        userID: String?,
        userName: String?,
        userAvatar: String?,
        cmd: String?,
        message: String?
    ) {
        val userInfo = TCSimpleUserInfo(userID, userName, userAvatar)
        // The command is trimmed and parsed as an integer. For example, " 8 " becomes 8 and goes
        // to the gift handler, while null, non-numeric or unlisted codes such as 4 match no branch
        // and are ignored.
        when (cmd?.trim()?.toIntOrNull()) {
            1 -> {
                handleTextMsg(userInfo, message)
            }
            2 -> {
                handleMemberJoinMsg(userInfo)
            }
            3 -> {
                handleMemberQuitMsg(userInfo)
            }
            6 -> {
                handleStartLiveMsg(message)
            }
            7 -> {
                handleStopLiveMsg(message)
            }
            8 -> {
                handleGiftMsg(userInfo, message)
            }
        }

    }

    private fun handleGiftMsg(userInfo: TCSimpleUserInfo, message: String?) {
        // Empty payloads and payloads that are not valid JSON are dropped without any event.
        if (message.isNullOrEmpty()) {
            return
        }
        val jo = try {
            JSONObject(message)
        } catch (e: JSONException) {
            return
        }
        // optString yields an empty string when a key is absent, so a gift with a missing name or
        // image still emits with blank fields.
        val name = jo.optString("name")
        val image = jo.optString("image")
        val action = SendGiftAction()
        action.avatar = userInfo.avatar
        action.fromUid = userInfo.userid
        // Falls back to the user id when the sender has no nickname.
        action.nickname =
            if (TextUtils.isEmpty(userInfo.nickname)) userInfo.userid else userInfo.nickname
        action.giftIcon = image
        action.giftName = name
        action.combo = 1
        giftMsgState.onNext(action)
    }

    private fun handleStopLiveMsg(message: String?) {
        // Emits a not-live state with no value.
        liveMsgState.onNext(LiveMsgState(false, null))
    }

    private fun handleStartLiveMsg(message: String?) {
        // A start message triggers a fresh fetch of the stored room id. A state is emitted only
        // when the item type is "LIVE", and errors are ignored.
        Api.getLiveRoomDetail(mLiveId)
            .flatMap {
                if (it.isSuccessful)
                    Single.just(it.body() ?: LiveDetailBean::class.java.newInstance())
                else {
                    val errorStr = it.errorBody()?.string()
                    if (errorStr == null)
                        Single.error(MxHttpException("网络异常"))
                    else
                        Single.error(MxHttpException(Gson().fromJson(errorStr, ErrorBody::class.java).message ?: "出错了"))
                }
            }
            .`as`(AutoDispose.autoDisposable<LiveDetailBean>(this))
            .subscribe({
                if (it.itemType == "LIVE")
                    liveMsgState.onNext(LiveMsgState(true, it.itemValue))
            }, {

            })
    }


    /**
     * 处理收到的文本消息
     */
    protected fun handleTextMsg(userInfo: TCSimpleUserInfo, text: String?) {
        val entity = TCChatEntity()
        entity.senderName = userInfo.nickname
        entity.content = text
        // Type 0 marks an ordinary chat line; join notices use type 1.
        entity.type = 0
        notifyMsg(entity)
    }

    /**
     * 刷新消息列表
     */
    fun notifyMsg(entity: TCChatEntity) {
        chatMsg.onNext(entity)
    }

    /**
     * 处理有新用户加入直播的消息
     */
    protected fun handleMemberJoinMsg(userInfo: TCSimpleUserInfo) {
        // The count is raised before copying, so the emitted state keeps the current avatar list
        // and carries the new count.
        currentNum++
        liveInfoState.onNext(
            (liveInfoState.value
                ?: throw NullPointerException("BehaviorSubject<${LiveInfoState::class.java}> not contain value.")).copy(
                numViewer = currentNum
            )
        )
        val entity = TCChatEntity()
        entity.senderName = ""
        entity.content =
            if (TextUtils.isEmpty(userInfo.nickname)) {
                // The entry notice names the user id when the nickname is empty.
                userInfo.userid + " 进入直播间"
            } else {
                userInfo.nickname + " 进入直播间"
            }
        entity.setType(1)
        notifyMsg(entity)
    }

    /**
     * 处理有新用户退出直播的消息
     */
    protected fun handleMemberQuitMsg(userInfo: TCSimpleUserInfo) {
        // The count never goes below zero: a quit at 0 leaves it at 0. Unlike joins, quits add no
        // chat line.
        if (currentNum > 0) currentNum--
        liveInfoState.onNext(
            (liveInfoState.value
                ?: throw NullPointerException("BehaviorSubject<${LiveInfoState::class.java}> not contain value.")).copy(
                numViewer = currentNum
            )
        )
    }

    override fun onKickoutJoinAnchor() {
    }

    override fun onRequestRoomPK(anchorInfo: AnchorInfo?) {

    }

    override fun onQuitRoomPK(anchorInfo: AnchorInfo?) {

    }

    override fun onRequestJoinAnchor(anchorInfo: AnchorInfo?, reason: String?) {
    }

    override fun onCleared() {
        // Leaves the room before the base cleanup runs. The leave itself finishes asynchronously
        // in the callbacks of exitRoom.
        exitRoom()
        super.onCleared()
    }

    fun playVideo(type: String, videoUrl: String) {
        // The first call creates the state. Later calls copy the existing one, so any other fields
        // it holds are kept.
        when (liveVideoState.value) {
            null -> {
                liveVideoState.onNext(LiveVideoState(type == "LIVE", videoUrl))
            }
            else -> {
                liveVideoState.onNext(
                    liveVideoState.value?.copy(
                        isLive = type == "LIVE",
                        videoUrl = videoUrl
                    )!!
                )
            }
        }
    }

    private fun checkLiveStatus(id: String, chatRoomId: String) {
        // Called once per room detail load. Of the heartbeat response only the cover image URL is
        // kept, and errors are ignored.
        Api.startLiveHeart(id, chatRoomId)
            .flatMap {
                if (it.isSuccessful)
                    Observable.just(it.body() ?: LiveHeart::class.java.newInstance())
                else {
                    val errorStr = it.errorBody()?.string()
                    if (errorStr == null)
                        Observable.error(MxHttpException("网络异常"))
                    else
                        Observable.error(
                            MxHttpException(
                                Gson().fromJson(
                                    errorStr,
                                    ErrorBody::class.java
                                ).message ?: "出错了"
                            )
                        )
                }
            }
            .`as`(AutoDispose.autoDisposable<LiveHeart>(this))
            .subscribe({
                mLiveCover = it.coverImageUrl
            }, {

            })
    }

    internal fun startHeart(roomId: String) {
        // The first poll comes 2 seconds after entering and the next ones every 20 seconds, until
        // AutoDispose ends them with this view model.
        Observable.interval(2, 20, TimeUnit.SECONDS)
            .`as`(AutoDispose.autoDisposable<Long>(this))
            .subscribe {
                mLiveRoom.getRoomMemberNum(roomId, object : GroupMemberCallback {
                    override fun onSuccess(num: Long) {
                        // the returned count includes the anchor
                        currentNum = when {
                            // For example, 5 members gives 4 viewers, 0 stays 0, and a negative
                            // value is passed through unchanged.
                            num > 0 -> (num - 1).toInt()
                            else -> num.toInt()
                        }
                        // This replaces any count built up from join and quit messages since the
                        // last poll.
                        liveInfoState.onNext(
                            (liveInfoState.value
                                ?: throw NullPointerException("BehaviorSubject<${LiveInfoState::class.java}> not contain value.")).copy(
                                numViewer = currentNum
                            )
                        )
                    }

                    override fun onError(errCode: Int, errInfo: String?) {
                    }
                })
                mLiveRoom.getAudienceList(object : GetAudienceListCallback {
                    override fun onSuccess(audienceInfoList: ArrayList<AudienceInfo>?) {
                        // The avatar list replaces the previous one entirely. A null list emits
                        // nothing and leaves the old avatars in place.
                        audienceInfoList?.map {
                            it.userAvatar
                        }?.let { avatars ->
                            liveInfoState.onNext(
                                (liveInfoState.value
                                    ?: throw NullPointerException("BehaviorSubject<${LiveInfoState::class.java}> not contain value.")).copy(
                                    memberAvatarList = avatars
                                )
                            )
                        }
                    }

                    override fun onError(errCode: Int, errInfo: String?) {
                    }

                })
            }
    }

    fun loadVideoList(dealerId: String) {
        // Requests page 1 with up to 20 videos and plays only the first one as a non-live video.
        // An empty list or an error leaves the video state as it was.
        Api.getShopVideo(1, 20, dealerId)
            .flatMap {
                if (it.isSuccessful)
                    Single.just(it.body() ?: emptyList())
                else {
                    val errorStr = it.errorBody()?.string()
                    if (errorStr == null)
                        Single.error(MxHttpException("网络异常"))
                    else
                        Single.error(MxHttpException(Gson().fromJson(errorStr, ErrorBody::class.java).message ?: "出错了"))
                }
            }
            .`as`(AutoDispose.autoDisposable<List<ShopVideo>>(this))
            .subscribe({ data ->
                data.getOrNull(0)?.run {
                    playVideo("VIDEO", videoUrl)
                }
            }, {

            })
    }

}
