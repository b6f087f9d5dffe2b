// Stand-in for the listener of Tencent's MLVB live room (com.car.txlive); MLVBLiveRoom here calls it.
package com.car.txlive;

import android.os.Bundle;
import com.car.txlive.roomutil.commondef.AnchorInfo;
import com.car.txlive.roomutil.commondef.AudienceInfo;
import java.util.ArrayList;

public interface IMLVBLiveRoomListener {
    void onWarning(int warningCode, String warningMsg, Bundle extraInfo);
    void onError(int errCode, String errMsg, Bundle extraInfo);
    void onDebugLog(String log);
    void onRoomDestroy(String roomID);
    void onRecvRoomTextMsg(String roomID, String userID, String userName, String userAvatar, String message);
    void onRecvRoomCustomMsg(String roomID, String userID, String userName, String userAvatar, String cmd, String message);
    void onAnchorEnter(AnchorInfo anchorInfo);
    void onAnchorExit(AnchorInfo anchorInfo);
    void onAudienceEnter(AudienceInfo audienceInfo);
    void onAudienceExit(AudienceInfo audienceInfo);
    void onRequestJoinAnchor(AnchorInfo anchorInfo, String reason);
    void onKickoutJoinAnchor();
    void onRequestRoomPK(AnchorInfo anchorInfo);
    void onQuitRoomPK(AnchorInfo anchorInfo);

    interface EnterRoomCallback { void onSuccess(); void onError(int errCode, String errInfo); }
    interface ExitRoomCallback { void onSuccess(); void onError(int errCode, String errInfo); }
    interface SendRoomTextMsgCallback { void onSuccess(); void onError(int errCode, String errInfo); }
    interface SendRoomCustomMsgCallback { void onSuccess(); void onError(int errCode, String errInfo); }
    interface GroupMemberCallback { void onSuccess(long num); void onError(int errCode, String errInfo); }
    interface GetAudienceListCallback { void onSuccess(ArrayList<AudienceInfo> audienceInfoList); void onError(int errCode, String errInfo); }
}
