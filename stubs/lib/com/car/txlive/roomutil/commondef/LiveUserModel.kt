// Stand-in for the logged-in user of Tencent's MLVB live room (com.car.txlive).
package com.car.txlive.roomutil.commondef

class LiveUserModel(val sdkAppId: Int, val userId: String?, val nickname: String?, val avatar: String?, val userSig: String?)
