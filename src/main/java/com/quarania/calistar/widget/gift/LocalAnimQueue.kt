package com.quarania.calistar.widget.gift

import java.util.LinkedList

/**
 * Plays gifts in the order they arrive: each one goes to the first free player, and the rest wait
 * until a player finishes.
 */
class LocalAnimQueue(private val players: ArrayList<IGiftAnimPlayer>) : IAnimController {
    private val queue = LinkedList<SendGiftAction>()

    override fun enqueue(action: SendGiftAction) {
        queue.add(action)
        next()
    }

    private fun next() {
        // When every player is busy, the action stays queued until a player's onFinish calls
        // next().
        val player = players.firstOrNull { !it.isPlaying } ?: return
        val action = queue.poll() ?: return
        // Each finish starts at most one waiting action, on the player that just freed up.
        player.play(action) { next() }
    }

    override fun removeAll() {
        queue.clear()
        // A stopped GiftMsgView does not call onFinish, so nothing is started after this.
        players.forEach { it.stop() }
    }
}
