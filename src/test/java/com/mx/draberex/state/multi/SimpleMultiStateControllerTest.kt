/*
 * Checks that SimpleMultiStateController puts loading, empty and error views in the content's
 * place in its parent, and that the error view's retry button runs the given callback. restoreView
 * must put the original content back as the only child. A second test checks that, through
 * GoneViewHelper, the state view goes into the content's slot in a vertical LinearLayout, so
 * sibling order is kept.
 */
package com.mx.draberex.state.multi

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.mx.draberex.R
import com.mx.draberex.state.helper.GoneViewHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SimpleMultiStateControllerTest {
    @Test
    fun statesTakeThePlaceOfTheContentUntilRestored() {
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        val content = View(parent.context).also { parent.addView(it) }
        val controller = SimpleMultiStateController(content)
        // Reads child 0 on each call because every state view takes index 0 in place of the
        // content.
        fun text(id: Int) = parent.getChildAt(0).findViewById<TextView>(id)!!.text.toString()

        controller.showLoading("加载中...")
        assertEquals("加载中...", text(R.id.tv_load_msg))
        controller.showEmpty("暂无数据~")
        assertEquals("暂无数据~", text(R.id.tv_msg))
        var retries = 0
        controller.showError("出错了") { retries++ }
        assertEquals("出错了", text(R.id.tv_msg))
        parent.getChildAt(0).findViewById<View>(R.id.btn_retry)!!.performClick()
        assertEquals(1, retries)
        controller.restoreView()
        assertSame(content, parent.getChildAt(0))
        // A count of one means no state view is left behind after restoring.
        assertEquals(1, parent.childCount)
    }

    @Test
    fun aHiddenViewsStateStaysInItsPlaceInAColumn() {
        val column = LinearLayout(RuntimeEnvironment.getApplication()).apply { orientation = LinearLayout.VERTICAL }
        val content = View(column.context).also { column.addView(it) }
        val below = View(column.context).also { column.addView(it) }
        SimpleMultiStateController(GoneViewHelper(content)).showLoading("加载中...")
        // The content was at 0 and `below` at 1. With `below` now at 2, the state view was
        // inserted next to the hidden content, above `below`.
        assertSame(below, column.getChildAt(2))
    }
}
