// Stands in for BasePopup 2.2 (razerdp.util.SimpleAnimationUtils): a vertical slide that keeps its end position.
package razerdp.util

import android.view.animation.Animation
import android.view.animation.TranslateAnimation

object SimpleAnimationUtils {
    @JvmStatic
    fun getTranslateVerticalAnimation(fromY: Int, toY: Int, duration: Int): Animation =
        TranslateAnimation(0f, 0f, fromY.toFloat(), toY.toFloat()).apply {
            this.duration = duration.toLong()
            fillAfter = true
        }
}
