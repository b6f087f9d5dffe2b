/*
 * Checks LocalAnimQueue with two GiftMsgView slots. Of three gifts queued at once, two fill both
 * slots and the third waits until a show time has passed. removeAll then leaves both slots idle.
 */
package com.quarania.calistar.widget.gift

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit.MILLISECONDS

@RunWith(RobolectricTestRunner::class)
class LocalAnimQueueTest {
    @Test
    fun giftsWaitForAFreeSlotAndPlayInArrivalOrder() {
        val slots = arrayListOf<IGiftAnimPlayer>(GiftMsgView(RuntimeEnvironment.getApplication()), GiftMsgView(RuntimeEnvironment.getApplication()))
        val queue = LocalAnimQueue(slots)
        // Reads each slot's second child text while it plays, or null while it is idle.
        fun shown() = slots.map { if (it.isPlaying) ((it as GiftMsgView).getChildAt(1) as TextView).text.toString() else null }
        listOf("玫瑰", "跑车", "火箭").forEach { queue.enqueue(SendGiftAction().apply { nickname = "小明"; giftName = it }) }
        assertEquals(listOf("小明\n送出 玫瑰", "小明\n送出 跑车"), shown())
        // Advancing the main looper by SHOW_TIME ends both first gifts; the waiting third gift
        // takes the first slot and the second slot stays empty.
        ShadowLooper.idleMainLooper(GiftMsgView.SHOW_TIME, MILLISECONDS)
        assertEquals(listOf("小明\n送出 火箭", null), shown())
        queue.removeAll()
        assertEquals(listOf(null, null), shown())
    }
}
