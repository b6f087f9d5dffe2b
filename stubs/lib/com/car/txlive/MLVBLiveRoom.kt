// Stand-in for Tencent's MLVB live room (com.car.txlive); no live or IM service can be had here. Entering a room makes
// the current user its audience member and leaving empties the room. What is sent goes to the room's other members
// (none here), never back to its sender, who shows it itself, so nothing reaches the listener.
package com.car.txlive

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.car.txlive.IMLVBLiveRoomListener.*
import com.car.txlive.roomutil.commondef.AudienceInfo
import com.car.txlive.roomutil.commondef.LiveUserModel

class MLVBLiveRoom private constructor() {
    private val main = Handler(Looper.getMainLooper())
    private var user: LiveUserModel? = null
    private var roomId: String? = null
    private val audience = ArrayList<AudienceInfo>()

    fun initStartLive(user: LiveUserModel, callback: Any?) {
        this.user = user
    }

    /**
     * The listener is dropped in this stub, while the real room reports members entering, leaving
     * and messages to it.
     */
    fun setListener(listener: IMLVBLiveRoomListener?) {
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

    fun sendRoomTextMsg(msg: String, cb: SendRoomTextMsgCallback) = send(cb::onError, cb::onSuccess)

    fun sendRoomCustomMsg(cmd: String, message: String, cb: SendRoomCustomMsgCallback) = send(cb::onError, cb::onSuccess)

    fun sendLiveGiftMsg(cmd: String, giftId: String, giftName: String, giftImageUrl: String, cb: SendRoomCustomMsgCallback) =
        send(cb::onError, cb::onSuccess)

    // The room's group holds its anchor as well as its audience.
    fun getRoomMemberNum(roomId: String, cb: GroupMemberCallback) = post {
        if (roomId == this.roomId) cb.onSuccess(audience.size + 1L) else cb.onError(-1, "not in room $roomId")
    }

    fun getAudienceList(cb: GetAudienceListCallback) = post {
        if (roomId != null) cb.onSuccess(ArrayList(audience)) else cb.onError(-1, "not in a room")
    }

    private fun send(onError: (Int, String) -> Unit, onSuccess: () -> Unit) =
        post { if (roomId == null || user == null) onError(-1, "not in a room") else onSuccess() }

    private fun post(action: () -> Unit) {
        main.post(action)
    }

    companion object {
        private val instance by lazy { MLVBLiveRoom() }

        fun sharedInstance(context: Context): MLVBLiveRoom = instance
    }
}
