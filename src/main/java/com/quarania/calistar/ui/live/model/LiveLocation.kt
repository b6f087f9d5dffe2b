/*
 * Holds two lists of LiveGroupType values, named liveGroupList and allLiveGroupList.
 */
package com.quarania.calistar.ui.live.model

data class LiveLocation(
    val liveGroupList: List<LiveGroupType>,
    val allLiveGroupList: List<LiveGroupType> ,
)
