package com.quarania.calistar

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quarania.calistar.app.AppHolder
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start command (run.sh runs it with the setting calistar.baseUrl): launches SplashActivity as the launcher does,
 * follows the screens it opens, then writes the visible texts of the one it reaches to target/launch.txt and a
 * picture of it to target/launch.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Launch {
    @Test
    fun start() {
        val screen = follow()
        val root = screen.window.decorView
        File("target/launch.txt").writeText("${screen.javaClass.name}\n" + texts(root).joinToString("\n"))
        // The bitmap takes the decor view's size after setup has laid it out; a zero width or
        // height makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/launch.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    companion object {
        /**
         * Starts the launcher screen for a user who logged in before (token launch-token) and allowed location, and
         * follows each screen started, until none starts for 6 s.
         */
        fun follow(): Activity {
            val app = RuntimeEnvironment.getApplication()
            // Granted before any screen starts, so the run follows a user who has already allowed
            // location.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            AppHolder.token = "launch-token"; AppHolder.userId = "1"; AppHolder.phone = "13800000000"
            var next: Intent? = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, "com.quarania.calistar.ui.start.SplashActivity")
            var screen: Activity? = null
            var quiet = 0
            // Each new screen resets quiet. Sixty rounds with no start end the loop: 6 s of real
            // sleep and 15 s of looper time.
            while (quiet++ < 60) {
                next?.component?.let {
                    // next has no component when nothing started. The screen is built from the
                    // started intent, so its extras reach it.
                    screen = Robolectric.buildActivity(Class.forName(it.className).asSubclass(Activity::class.java), next).setup().get()
                    quiet = 0
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
                // The real sleep gives background replies time to arrive before the looper is
                // idled again.
                Thread.sleep(100)
                next = shadowOf(app).nextStartedActivity
            }
            // The first round always builds the splash from the launcher intent, so screen is set
            // by this point.
            return screen!!
        }

        /**
         * Walks depth first in child order, skips hidden subtrees and drops blank texts.
         */
        fun texts(view: View): List<String> = when {
            !view.isShown -> emptyList()
            view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
