/*
 * Drives the comment screens against stubbed server paths and checks what each action sends and
 * shows. The shared paths array answers every request these tests make and is spread into each
 * start call; a later pair for the same path, as in the delete test, sets a different reply list
 * for that run. The tests cover a like on a listed comment, a reply with an uploaded image,
 * deleting a reply, and the reply dialog after the activity is recreated.
 */
package com.quarania.calistar.ui.comment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.quarania.calistar.R
import com.quarania.calistar.ScreenTest
import com.quarania.calistar.ui.comment.adapter.Comment
import com.quarania.calistar.ui.comment.adapter.CommentListBean
import com.yanzhenjie.album.AlbumActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

class CommentTest : ScreenTest() {
    /**
     * One comment, with id c1 and a like count of 5 shown in the list, serves as both the listed
     * item and the extra handed to the reply screen.
     */
    private val comment = Comment("Nice car", "today", "c1", "", "0", "0", "0", "0", "5", "0", "", "2", "Ann")
    private val paths = arrayOf("/operation/addLikes" to "", "/comments/saveReply" to "", "/" to """{"key":"k.jpg"}""",
        "/comments/list" to Gson().toJson(CommentListBean(1, listOf(comment))),
        "/comments/replyList" to """{"data_reply_count":0,"data_reply_list":[]}""",
        "/commons/qiniuToken" to """{"qiniu_token":"a:b:eyJzY29wZSI6ImIiLCJkZWFkbGluZSI6NDEwMjQ0NDgwMH0=","domain_name":"http://img.test/"}""")

    @Test
    fun praisingACommentInTheListCountsItOneUp() {
        val screen = start(VideoCommentActivity::class.java, *paths, intent = Intent().putExtra("id", "m1"))
        // The lookup runs again on each call, because the row's view holder may not exist until
        // the list has bound position 0.
        val likes = { screen.findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.tv_thumbs_up) }
        // The row must show the fixture's 5 before the click, so the step to 6 after it comes from
        // the like and not from a reload.
        until("likes") { likes()?.text == "5" }
        likes()!!.performClick()
        until("like") { likes()?.text == "6" }
        // The like request names the comment by its id, and the type field is 7 for a comment
        // like.
        assertEquals("""{"ids":"c1","type":7}""", body("/operation/addLikes"))
    }

    @Test
    fun aReplyWithAnImageSendsTheUploadedImage() {
        val screen = start(ReplyCommentActivity::class.java, *paths, intent = Intent().putExtra("comment", comment))
        screen.findViewById<View>(R.id.btn_reply).performClick()
        until("dialog") { screen.supportFragmentManager.findFragmentByTag("comment") != null }
        val dialog = (screen.supportFragmentManager.findFragmentByTag("comment") as DialogFragment).requireDialog()
        dialog.findViewById<View>(R.id.btn_image).performClick()
        // The album screen is built from the intent the dialog's image button started, so the pick
        // runs through the same screen a user would see.
        val album = Robolectric.buildActivity(AlbumActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        // A three-byte file is enough here, because only the upload's answer, the key k.jpg,
        // matters to the result.
        val image = File(screen.cacheDir, "c.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        shadowOf(album).receiveResult(shadowOf(album).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        // Sending before the progress view is gone could post the reply with no imageUrl, so the
        // test waits for the upload to finish first.
        until("upload") { dialog.findViewById<View>(R.id.img_upload_progress).visibility == View.GONE }
        dialog.findViewById<EditText>(R.id.et_comment_content).setText("Agreed")
        dialog.findViewById<View>(R.id.tv_send).performClick()
        assertEquals("""{"content":"Agreed","imageUrl":"http://img.test/k.jpg","rootId":"c1"}""", body("/comments/saveReply"))
    }

    @Test
    fun deletingAReplyClosesTheWait() {
        // The reply's data_is_delete is "1", and the test then waits for that row's delete
        // control, ivDel.
        val reply = """{"data_reply_count":1,"data_reply_list":[{"data_content":"Me too","data_created_time":"","data_id":"r1","data_image_url":"","data_is_author":"0",
            "data_is_delete":"1","data_is_likes":"0","data_likes":"0","data_root_id":"c1","data_to_user_avatar":"","data_to_user_id":"","data_to_user_name":"",
            "data_user_avatar":"","data_user_id":"7","data_user_name":"Me","data_to_content":""}]}"""
        // This later replyList pair replaces the empty list from paths for this run only.
        val screen = start(ReplyCommentActivity::class.java, *paths, "/comments/replyList" to reply, "/comments/deleteReply" to "", intent = Intent().putExtra("comment", comment))
        val del = { screen.findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.ivDel) }
        until("reply") { del() != null }
        del()!!.performClick(); confirm()
        sent("/comments/deleteReply")
        // Once the delete request is sent, the most recent dialog must stop showing, so a wait
        // dialog left open fails here.
        until("the wait closed") { !ShadowDialog.getLatestDialog().isShowing }
    }

    @Test
    fun theReplyBoxOutlivesATurn() {
        val screen = start(ReplyCommentActivity::class.java, *paths, intent = Intent().putExtra("comment", comment))
        screen.findViewById<View>(R.id.btn_reply).performClick()
        until("dialog") { screen.supportFragmentManager.findFragmentByTag("comment") != null }
        // The recreate stands in for a rotation; the dialog counts as kept only if the new
        // activity's fragment manager still holds it under the "comment" tag.
        this.screen.recreate()
        assertNotNull((this.screen.get() as ReplyCommentActivity).supportFragmentManager.findFragmentByTag("comment"))
    }
}
