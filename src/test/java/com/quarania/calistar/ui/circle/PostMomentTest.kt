/*
 * Tests of PostMomentActivity's uploads. Images picked through AlbumActivity go to "/", which
 * answers a key. The post then sends the served domain plus each key, comma-joined. A video and
 * its cover go to "/upload" and the post sends its URL for both. twoFailed serves everything but
 * "/", so both image uploads fail and their rows show retry, then serves again so retries succeed.
 * The last two tests check which row shows progress after a retry or a removal.
 */
package com.quarania.calistar.ui.circle

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quarania.calistar.R
import com.quarania.calistar.ScreenTest
import com.quarania.calistar.ui.circle.adapter.MomentGroup
import com.yanzhenjie.album.AlbumActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File

class PostMomentTest : ScreenTest() {
    /**
     * Empty answers get a bare 204. The qiniuToken answer gives the token and the domain placed in
     * front of image keys.
     */
    private val uploads = arrayOf("/moments/addDynamic" to "", "/moments/addShortVideo" to """{"data_moments_list":[]}""",
        "/" to """{"key":"k.jpg"}""", "/upload" to """{"url":"http://v.test/f"}""",
        "/commons/qiniuToken" to """{"qiniu_token":"a:b:eyJzY29wZSI6ImIiLCJkZWFkbGluZSI6NDEwMjQ0NDgwMH0=","domain_name":"http://img.test/"}""")

    /**
     * body waits for the request, so the post's upload work has to finish before this returns.
     */
    private fun post(screen: PostMomentActivity, path: String): String {
        screen.findViewById<EditText>(R.id.et_content).setText("Hi")
        screen.findViewById<View>(R.id.btn_commit).performClick()
        return body(path)
    }

    @Test
    fun imagesGoUpFirstAndThePostSendsTheirAddresses() {
        val screen = start(PostMomentActivity::class.java, *uploads, intent = Intent().putExtra("type", 0))
        // Tapping row 0 starts the album picker.
        screen.findViewById<RecyclerView>(R.id.rvImage).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val album = Robolectric.buildActivity(AlbumActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        // Writes real 4×4 JPEG files, so the picked URIs point to readable images.
        val uris = listOf("a", "b").map { Uri.fromFile(File(screen.cacheDir, "$it.jpg").apply {
            outputStream().use { out -> Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out) } }) }
        val picked = Intent().apply { clipData = ClipData.newRawUri("", uris[0]).apply { addItem(ClipData.Item(uris[1])) } }
        // Two URIs in clipData stand for a multiple selection handed back to the album.
        shadowOf(album).receiveResult(shadowOf(album).nextStartedActivityForResult.intent, Activity.RESULT_OK, picked)
        // An image upload is recorded as "/ token body", since its path is "/".
        until("uploads") { sent.count { it.startsWith("/ ") } == 2 }
        repeat(40) { Thread.sleep(50); shadowOf(getMainLooper()).idle() } // the user writes meanwhile
        // Both uploads were answered with key k.jpg, so the same address appears twice.
        assertEquals("""{"title":"Hi","url":"http://img.test/k.jpg,http://img.test/k.jpg"}""", post(screen, "/moments/addDynamic"))
    }

    @Test
    fun aVideoAndItsCoverGoUpAndThePostSendsBoth() {
        val screen = start(PostMomentActivity::class.java, *uploads, intent = Intent().putExtra("type", 1))
        screen.findViewById<View>(R.id.btn_video).performClick()
        shadowOf(getMainLooper()).idle()
        tap(ShadowDialog.getLatestDialog().window!!.decorView, "从相册选择")
        val video = File(screen.cacheDir, "v.mp4").apply { writeBytes(byteArrayOf(1)) }
        // Registers a frame for cacheDir/short_video.mp4, so a frame read from that path gives a
        // bitmap.
        ShadowMediaMetadataRetriever.addFrame(File(screen.cacheDir, "short_video.mp4").path, 1, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(video)))
        // The screen starts PostMomentActivity again; that intent is fed back to this same screen
        // as a new intent.
        this.screen.newIntent(started(screen, PostMomentActivity::class.java))
        this.screen.newIntent(Intent().putExtra("moment_group", MomentGroup("b1", "G", "s1"))) // a group picked after the video keeps it
        assertEquals("""{"title":"Hi","momentsName":"G","brandId":"b1","seriesId":"s1","coverImageUrl":"http://v.test/f","url":"http://v.test/f"}""",
            post(screen, "/moments/addShortVideo"))
    }

    /** Picks two images whose uploads fail, then lets uploads through; the list of their rows. */
    private fun twoFailed(): RecyclerView {
        // "/" is left out, so both image uploads get a 404.
        val screen = start(PostMomentActivity::class.java, *uploads.filter { it.first != "/" }.toTypedArray(), intent = Intent().putExtra("type", 0))
        val images = screen.findViewById<RecyclerView>(R.id.rvImage)
        images.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val album = Robolectric.buildActivity(AlbumActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        val uris = listOf("c", "d").map { Uri.fromFile(File(screen.cacheDir, "$it.jpg").apply {
            outputStream().use { out -> Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out) } }) }
        val picked = Intent().apply { clipData = ClipData.newRawUri("", uris[0]).apply { addItem(ClipData.Item(uris[1])) } }
        shadowOf(album).receiveResult(shadowOf(album).nextStartedActivityForResult.intent, Activity.RESULT_OK, picked)
        // Waits until both image rows show retry.
        until("the failed uploads") { images.row(0, R.id.btn_retry).isShown && images.row(1, R.id.btn_retry).isShown }
        // Serves all paths from now on, so retries succeed; serve also clears sent.
        serve(*uploads)
        return images
    }

    private fun RecyclerView.row(position: Int, id: Int) = findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(id)

    /** Taps the retry of the row at [position] and waits till a row of the uploading look takes its place. */
    private fun RecyclerView.retry(position: Int) {
        // The holder is kept so the wait below can see a different holder take this position after
        // the click.
        val failed = findViewHolderForAdapterPosition(position)
        row(position, R.id.btn_retry).performClick()
        until("the upload again") { findViewHolderForAdapterPosition(position) !== failed }
    }

    @Test
    fun aRetriedImageShowsItsOwnProgressAndNoRetry() {
        val images = twoFailed()
        images.retry(1)
        // Waits until the list has three child views.
        until("the second image's failed row back among the spare rows") { images.childCount == 3 }
        images.retry(0)
        assertEquals("95.00%", (images.row(0, R.id.tv_progress) as TextView).text.toString()) // as far as the failed try came
        // The retried row is uploading, so its retry button is hidden.
        assertFalse(images.row(0, R.id.btn_retry).isShown)
    }

    @Test
    fun aRemovedImageStillGoingUpShowsNoProgressOnTheRowOfAnother() {
        val images = twoFailed()
        // Row 0's image starts uploading again.
        images.row(0, R.id.btn_retry).performClick()
        images.row(0, R.id.btn_remove).performClick() // the second image, still failed, takes the first row
        // Waits until the removed image's upload request has been sent.
        until("the removed image's upload") { sent.any { it.startsWith("/ ") } }
        shadowOf(getMainLooper()).idle()
        // Row 0 now holds the other, still failed image, so the removed image's upload must not
        // show progress there.
        assertFalse(images.row(0, R.id.tv_progress).isShown)
    }
}
