// Stand-in for the anchor info of Tencent's MLVB live room (com.car.txlive); the stand-in room sends no anchor events.
package com.car.txlive.roomutil.commondef

class AnchorInfo
