// Stand-in for Tencent's MLVB live room (com.car.txlive); no live or IM service can be had here. Entering a room makes
// the current user its audience member, what is sent to the room comes back to the room's listener on the main thread
// as the service delivers it, and leaving empties the room.
package com.car.txlive

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.car.txlive.IMLVBLiveRoomListener.*
import com.car.txlive.roomutil.commondef.AudienceInfo
import com.car.txlive.roomutil.commondef.LiveUserModel
import org.json.JSONObject

class MLVBLiveRoom private constructor() {
    private val main = Handler(Looper.getMainLooper())
    private var user: LiveUserModel? = null
    private var listener: IMLVBLiveRoomListener? = null
    private var roomId: String? = null
    private val audience = ArrayList<AudienceInfo>()

    fun initStartLive(user: LiveUserModel, callback: Any?) {
        this.user = user
    }

    fun setListener(listener: IMLVBLiveRoomListener?) {
        this.listener = listener
    }

    fun enterRoom(roomId: String, cb: EnterRoomCallback) {
        val user = user ?: return post { cb.onError(-1, "not logged in") }
        this.roomId = roomId
        audience.clear()
        audience.add(AudienceInfo(user.avatar ?: ""))
        post { cb.onSuccess() }
    }

    fun exitRoom(cb: ExitRoomCallback) {
        roomId = null
        audience.clear()
        post { cb.onSuccess() }
    }

    fun sendRoomTextMsg(msg: String, cb: SendRoomTextMsgCallback) =
        send(cb::onError, cb::onSuccess) { room, user -> onRecvRoomTextMsg(room, user.userId, user.nickname, user.avatar, msg) }

    fun sendRoomCustomMsg(cmd: String, message: String, cb: SendRoomCustomMsgCallback) =
        send(cb::onError, cb::onSuccess) { room, user -> onRecvRoomCustomMsg(room, user.userId, user.nickname, user.avatar, cmd, message) }

    fun sendLiveGiftMsg(cmd: String, giftId: String, giftName: String, giftImageUrl: String, cb: SendRoomCustomMsgCallback) =
        sendRoomCustomMsg(cmd, JSONObject().put("id", giftId).put("name", giftName).put("image", giftImageUrl).toString(), cb)

    // The room's group holds its anchor as well as its audience.
    fun getRoomMemberNum(roomId: String, cb: GroupMemberCallback) = post {
        if (roomId == this.roomId) cb.onSuccess(audience.size + 1L) else cb.onError(-1, "not in room $roomId")
    }

    fun getAudienceList(cb: GetAudienceListCallback) = post {
        if (roomId != null) cb.onSuccess(ArrayList(audience)) else cb.onError(-1, "not in a room")
    }

    private fun send(onError: (Int, String) -> Unit, onSuccess: () -> Unit, deliver: IMLVBLiveRoomListener.(String, LiveUserModel) -> Unit) {
        val room = roomId
        val user = user
        if (room == null || user == null) return post { onError(-1, "not in a room") }
        post {
            onSuccess()
            listener?.deliver(room, user)
        }
    }

    private fun post(action: () -> Unit) {
        main.post(action)
    }

    companion object {
        private val instance by lazy { MLVBLiveRoom() }

        fun sharedInstance(context: Context): MLVBLiveRoom = instance
    }
}
