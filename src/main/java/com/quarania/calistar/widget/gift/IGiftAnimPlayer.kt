package com.quarania.calistar.widget.gift

/**
 * One slot that shows one gift at a time; onFinish is called when the slot is free again.
 */
interface IGiftAnimPlayer {
    /**
     * LocalAnimQueue reads this to pick the first free player.
     */
    val isPlaying: Boolean
    fun play(action: SendGiftAction, onFinish: () -> Unit)
    fun stop()
}
