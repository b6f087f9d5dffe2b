/*
 * Pairs an integer viewer count with a list of member avatar strings.
 */
package com.quarania.calistar.ui.live.model

data class LiveInfoState(
    val numViewer: Int,
    val memberAvatarList: List<String>
)
