package com.quarania.calistar.widget.gift

/**
 * Takes gift actions to animate; removeAll drops the waiting ones and stops those playing.
 */
interface IAnimController {
    /**
     * In LocalAnimQueue, an action waits in arrival order until a player is free.
     */
    fun enqueue(action: SendGiftAction)
    fun removeAll()
}
