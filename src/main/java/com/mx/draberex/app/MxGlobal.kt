package com.mx.draberex.app

import org.greenrobot.eventbus.EventBus

/**
 * App-wide singletons: the event bus that screens post to and register on.
 */
object MxGlobal {
    /**
     * The library's process-wide default bus, not a separate instance.
     */
    val bus: EventBus = EventBus.getDefault()
}
