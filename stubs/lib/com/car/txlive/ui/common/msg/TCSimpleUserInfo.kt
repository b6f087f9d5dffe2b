// Stand-in for the sender info of the Tencent live-room demo UI (com.car.txlive).
package com.car.txlive.ui.common.msg

class TCSimpleUserInfo(val userid: String?, val nickname: String?, val avatar: String?)
