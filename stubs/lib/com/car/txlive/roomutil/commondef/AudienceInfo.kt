// Stand-in for an audience member of Tencent's MLVB live room (com.car.txlive).
package com.car.txlive.roomutil.commondef

class AudienceInfo(val userAvatar: String)
