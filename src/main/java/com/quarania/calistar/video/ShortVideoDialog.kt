/*
 * Offers camera capture or a gallery pick of a video through a plain dialog, and both use one
 * request code. On success it dismisses, then on a background thread it copies the chosen content
 * into a fixed cache file and saves one frame as a JPEG cover. Finally it opens PostMomentActivity
 * on the UI thread with both paths.
 */
package com.quarania.calistar.video

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.provider.MediaStore
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.quarania.calistar.ui.circle.PostMomentActivity
import java.io.File
import kotlin.concurrent.thread

/**
 * Records a short video or picks one; the video file and a cover frame go back to PostMomentActivity
 * (onNewIntent) as "key_video_editer_path" and "coverpath".
 */
class ShortVideoDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val layout = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        listOf(
            "拍摄" to Intent(MediaStore.ACTION_VIDEO_CAPTURE),
            "从相册选择" to Intent(Intent.ACTION_GET_CONTENT).setType("video/*")
        ).forEach { (text, intent) ->
            layout.addView(TextView(requireContext()).apply {
                this.text = text
                textSize = 16f
                setPadding(48, 36, 48, 36)
                // Starting the activity from the fragment routes the result back to this
                // fragment's onActivityResult.
                setOnClickListener { this@ShortVideoDialog.startActivityForResult(intent, 870) }
            })
        }
        return Dialog(requireContext()).apply { setContentView(layout) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // Other requests, cancelled results and results without a uri stop here.
        if (requestCode != 870 || resultCode != Activity.RESULT_OK || uri == null) return
        // The activity is captured before dismiss, because the background thread below still uses
        // it after the fragment is gone.
        val activity = requireActivity()
        dismiss()
        thread {
            // The file names are fixed, so each new video overwrites the previous copy and cover.
            val video = File(activity.cacheDir, "short_video.mp4")
            activity.contentResolver.openInputStream(uri)?.use { input -> video.outputStream().use { input.copyTo(it) } }
            val cover = File(activity.cacheDir, "short_video_cover.jpg")
            // Any failure while reading a frame gives null, and coverpath is then sent empty.
            val frame = runCatching {
                MediaMetadataRetriever().run { setDataSource(video.path); frameAtTime.also { release() } }
            }.getOrNull()
            frame?.let { bitmap -> cover.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) } }
            activity.runOnUiThread {
                // SINGLE_TOP lets a PostMomentActivity already on top receive the paths through
                // onNewIntent instead of a new instance starting.
                activity.startActivity(
                    Intent(activity, PostMomentActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .putExtra("key_video_editer_path", video.path)
                        .putExtra("coverpath", if (frame == null) "" else cover.path)
                )
            }
        }
    }
}
