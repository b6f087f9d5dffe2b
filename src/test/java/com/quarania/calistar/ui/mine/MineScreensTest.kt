/*
 * Checks the profile-related screens: the mine tab, cars, nickname, group orders, messages, fans,
 * history, moments, another user's page, the user's fans, feedback and the avatar upload. Each
 * test starts one screen with just the paths it calls, then checks what it shows or what it sends.
 * The avatar test runs the album pick and the crop through their own activities, and the upload
 * answer joins with the token's domain to form the saved URL.
 */
package com.quarania.calistar.ui.mine

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.MimeTypeMap
import com.yalantis.ucrop.UCropActivity
import com.yanzhenjie.album.AlbumActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quarania.calistar.R
import com.quarania.calistar.ScreenTest
import com.quarania.calistar.ui.MainActivity
import com.quarania.calistar.ui.history.HistoryActivity
import com.quarania.calistar.ui.mine.car.CarManageActivity
import com.quarania.calistar.ui.mine.car.EditCarActivity
import com.quarania.calistar.ui.user.UserActivity
import com.quarania.calistar.ui.user.UserFansActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class MineScreensTest : ScreenTest() {
    /**
     * The profile fixture shared by the mine tab test.
     */
    private val user = """{"data_id":"7","data_nickname":"Ann","data_age":"","data_fans_count":"5","data_follow_count":"6","data_moments_count":"8","data_self_introduction":"hi","data_sex":"女","data_contact_phone":"1"}"""
    /**
     * One car whose plate, A123, is what the screens are expected to show.
     */
    private val cars = "/my/myCarList" to """{"data_my_car_list":[{"data_id":"c1","data_license_plate_number":"A123","data_brand_name":"B","data_series_name":"S","data_model_name":"M"}]}"""

    @Test
    fun mineTabShowsTheUserAndTheirCar() {
        val a = start(MainActivity::class.java, "/my" to user, cars)
        a.findViewById<View>(R.id.tab_mine).performClick()
        shows(a, "Ann"); shows(a, "A123")
    }

    @Test
    fun carsListedAndOneMadeDefault() {
        val a = start(CarManageActivity::class.java, cars)
        shows(a, "A123")
        a.findViewById<View>(R.id.btn_default).performClick()
        // Making the car the default must send the car's id c1.
        assertTrue(sent("/my/myCarIsDefault").contains("c1"))
    }

    @Test
    fun carEditedSendsItsFields() {
        // The screen is launched through its start helper with id c1, so it loads that car before
        // any edit.
        val a = launch(EditCarActivity::class.java, "/my/addMyCar" to """{"data_id":"c1","data_brand_id":"b1","data_brand_name":"B","data_series_id":"s1","data_series_name":"S","data_model_id":"m1","data_model_name":"M","data_license_plate_number":"A123","data_vin_number":"V9","data_engine_number":"E8","data_driving_license_url":"","data_logo_image_url":""}""") { EditCarActivity.start(it, "c1") }
        // Brand, series and model names are joined with spaces as B S M.
        assertTrue(sent("/my/addMyCar").contains("id=c1")); shows(a, "B S M")
        a.findViewById<EditText>(R.id.et_number).setText("Z999")
        a.findViewById<View>(R.id.btn_save).performClick()
        val car = body("/my/addMyCar")
        // Only the plate was changed, so every other id and number must come back as loaded, next
        // to the new plate Z999.
        listOf("\"id\":\"c1\"", "\"licensePlateNumber\":\"Z999\"", "\"brandId\":\"b1\"", "\"seriesId\":\"s1\"", "\"modelId\":\"m1\"", "\"vinNumber\":\"V9\"", "\"engineNumber\":\"E8\"").forEach { assertTrue(car, car.contains(it)) }
        until("finish") { a.isFinishing }
    }

    @Test
    fun nicknameEditedIsSentBack() {
        val a = start(UpdateNicknameActivity::class.java, intent = Intent().putExtra(UpdateNicknameActivity.KEY_NICKNAME, "Ann"))
        // The counter shows the length of the three-letter nickname against a limit of 15.
        shows(a, "3/15")
        a.findViewById<EditText>(R.id.et_content).setText("Annie")
        a.findViewById<View>(R.id.btn_commit).performClick()
        until("finish") { a.isFinishing }
        // The edited name goes back in the result under the same key that brought it in.
        assertEquals("Annie", shadowOf(a).resultIntent.getStringExtra(UpdateNicknameActivity.KEY_NICKNAME))
    }

    @Test
    fun myGroupOrdersListed() {
        val a = start(MyGroupActivity::class.java, "/my/groupPaymentList" to """[{"data_activity_car_id":"ac","data_activity_id":"a","data_activity_price":"9","data_brand_name":"B","data_car_id":"c","data_cover_image_url":"","data_created_time":"today","data_guide_price":"10","data_id":"g1","data_join_group_count":"4","data_model_name":"M","data_out_trade_no":"T42","data_price_postfix":"万","data_price_prefix":"¥","data_series_name":"S"}]""")
        // The order number T42 and the group count 4 come from the fixture.
        shows(a, "订单号: T42"); shows(a, "已有4人参团")
    }

    @Test
    fun messagesListedAndOneOpened() {
        val a = start(MessageActivity::class.java, "/notice/system" to """{"data_notice_list":[{"data_id":"n1","data_titile":"Hello","data_status":"ACTIVE","data_created_time":"today"}]}""")
        shows(a, "Hello")
        // The walk goes up the parents of the title view to the one whose parent is the
        // RecyclerView, the row, and clicks that.
        generateSequence(a.findViewById<View>(R.id.tv_title)) { it.parent as? View }.first { it.parent is RecyclerView }.performClick()
        // The detail screen is started with the intent the list sent, so the message id n1 reaches
        // the info request.
        val detail = start(MessageDetailActivity::class.java, "/notice/info" to """{"data_content":"<p>Body</p>"}""", intent = started(a, MessageDetailActivity::class.java))
        assertTrue(sent("/notice/info").contains("id=n1")); shows(detail, "Hello")
    }

    @Test
    fun fansListedAndOneFollowedBack() {
        val a = start(FansActivity::class.java, "/my/fansList" to """{"data_user_list":[{"data_id":"u2","data_nickname":"Bob","data_is_follow":"0","data_fans_count":3}]}""", "/operation/addFollow" to "")
        shows(a, "Bob")
        a.findViewById<View>(R.id.cb_follow).performClick()
        // Following a fan with 3 fans must show 4粉丝.
        assertTrue(sent("/operation/addFollow").contains("u2")); shows(a, "4粉丝")
    }

    @Test
    fun historyShowsTheArticlesRead() {
        val a = start(HistoryActivity::class.java, "/history/articleList" to """{"data_article_list":[{"data_id":"a1","data_title":"Read me","data_comment":"0","data_likes":"0","data_share":"0","data_is_likes":"0"}]}""")
        shows(a, "Read me")
    }

    @Test
    fun myMomentDeleted() {
        val a = start(MyMomentActivity::class.java, "/my/momentsDynamicList" to """{"data_dynamic_list":[{"data_id":"m9","data_title":"My day","data_type":"IMAGE","data_url":"","data_topic_list":[],"data_nickname":"Ann","data_likes":"0","data_share":"0","data_comment":"0","data_is_likes":"0"}]}""", "/moments/delMomentsDynamic" to "")
        shows(a, "My day")
        // The delete goes through a confirm step before the request is sent.
        a.findViewById<View>(R.id.tv_delete).performClick(); confirm()
        assertTrue(sent("/moments/delMomentsDynamic").contains("m9"))
    }

    @Test
    fun anotherUsersPageFollowed() {
        // Both pages are answered with the same fixture, so only the id in each intent tells them
        // apart.
        val page = { id: String -> start(UserActivity::class.java, "/user/info" to """{"data_id":"u2","data_nickname":"Bob","data_fans_count":"3","data_follow_count":"1","data_likes_count":"2","data_is_follow":"0"}""", "/operation/addFollow" to "",
            intent = Intent().setClassName("com.quarania.calistar", UserActivity::class.java.name).putExtra("id", id)) }
        val other = page("u3")
        val a = page("u2")
        shows(other, "Bob"); shows(a, "Bob")
        a.findViewById<View>(R.id.btn_follow).performClick()
        assertTrue(sent("/operation/addFollow").contains("u2")); shows(a, "已关注")
        val fans = { p: UserActivity -> p.findViewById<TextView>(R.id.tv_fans).text.toString() }
        // The followed page's fans count must go from 3 to 4.
        until("fans") { fans(a) == "4" }
        // The other page is left at 3, so the follow changes only the page it was made on.
        assertEquals("3", fans(other)) // the other user's page below keeps its count
    }

    @Test
    fun userFansListedOnceAfterATurn() {
        start(UserFansActivity::class.java, "/user/fansList" to """{"data_user_list":[{"data_id":"u3","data_nickname":"Cid","data_is_follow":"0","data_fans_count":1}]}""",
            intent = Intent().putExtra("id", "u2"))
        // The screen is recreated before the list is read.
        screen.recreate()
        val a = screen.get() as UserFansActivity
        shows(a, "Cid")
        // Exactly one fragment sits in the content container after recreation, so the list is not
        // added a second time.
        assertEquals(1, a.supportFragmentManager.fragments.count { it.id == R.id.content_container })
    }

    @Test
    fun feedbackSent() {
        val a = start(FeedbackActivity::class.java, "/operation/addFeedback" to "")
        a.findViewById<EditText>(R.id.et_content).setText("too slow")
        a.findViewById<View>(R.id.btn_commit).performClick()
        // The feedback request must carry the typed text.
        assertTrue(sent("/operation/addFeedback").contains("too slow"))
    }

    @Test
    fun avatarPickedCroppedAndUploaded() {
        val a = start(UserInfoActivity::class.java, "/commons/qiniuToken" to """{"qiniu_token":"a:s:eyJzY29wZSI6ImIiLCJkZWFkbGluZSI6NDEwMjQ0NDgwMH0=","domain_name":"http://img.test/"}""", "/" to """{"key":"a.jpg"}""", "/my/userInfo" to "")
        val png = File(a.cacheDir, "pick.png").apply { writeBytes(byteArrayOf(1)) }
        // Registering the png mapping lets the picked file be seen as an image.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png")
        a.findViewById<View>(R.id.btn_avatar).performClick()
        // The album screen is built from the intent the avatar button started, and its result
        // carries the picked file's URI.
        val album = Robolectric.buildActivity(AlbumActivity::class.java, started(a, AlbumActivity::class.java)).create().get()
        shadowOf(album).receiveResult(shadowOf(album).nextStartedActivity, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        val cropping = started(a, UCropActivity::class.java)
        val crop = Robolectric.buildActivity(UCropActivity::class.java, cropping).create().get()
        // Whatever the crop screen ends with is handed back to the profile screen as the crop
        // result.
        shadowOf(a).receiveResult(cropping, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        assertTrue(sent("/my/userInfo").contains("http://img.test/a.jpg"))
    }
}
