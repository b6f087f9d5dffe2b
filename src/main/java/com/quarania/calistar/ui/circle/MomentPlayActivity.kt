/*
 * Shows one moment's video with its caption, author and counters, loaded from the id passed
 * through start. initData fetches the detail. renderVideo then fills the views, starts playback
 * and binds the follow, collect and share buttons; the comment button is bound in initData. Share
 * and collect counts and flags are copied into fields, so later taps update the labels without
 * refetching. Share and collection changes and follow results are posted on the event bus, and
 * comment counts arrive through it. The activity registers on the bus in initView, unregisters in
 * onDestroy, and forwards pause, resume and release to the player.
 */
package com.quarania.calistar.ui.circle

import android.content.Context
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

import com.blankj.utilcode.util.SpanUtils
import com.bumptech.glide.Glide
import com.quarania.calistar.R
import com.quarania.calistar.app.AppHolder
import com.quarania.calistar.event.EventCollectionChanged
import com.quarania.calistar.event.EventMoment
import com.quarania.calistar.event.EventMomentCollectionChange
import com.quarania.calistar.event.EventMomentCommentNum
import com.quarania.calistar.net.Api
import com.quarania.calistar.net.parseHttp
import com.quarania.calistar.net.parseIgnoreResult
import com.quarania.calistar.request.ReqCollect
import com.quarania.calistar.request.ReqFollow
import com.quarania.calistar.ui.circle.model.MomentImageDetail
import com.quarania.calistar.ui.comment.VideoCommentActivity
import com.quarania.calistar.ui.user.UserActivity
import com.mx.draberex.app.MxGlobal
import com.mx.draberex.ext.click
import com.mx.draberex.ext.color
import com.mx.draberex.ext.toMain
import com.mx.draberex.net.handlerErrorInfo
import com.mx.draberex.ui.BaseActivity
import com.mx.draberex.utils.setViewGone
import com.mx.draberex.utils.setViewVisible
import com.tencent.liteav.demo.play.SuperPlayerModel
import com.tencent.liteav.demo.play.onlyplay.OnlyPlayerView
import com.uber.autodispose.AutoDispose

import io.reactivex.Single

import kotlinx.android.synthetic.main.activity_moment_play.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class MomentPlayActivity : BaseActivity(), OnlyPlayerView.OnSuperPlayerViewCallback {

  /**
   * Local copies of the server's counts and flags, set in renderVideo; the share and collect
   * handlers change them only after a successful request, keeping the labels current without a
   * reload.
   */
  private var currentPraiseNum = 0
  private var currentPraise = false
  private var currentShareNum = 0
  private var currentCollectNum = 0
  private var currentCollect = false

  /**
   * One event object reused for every post: its fields are overwritten in place, and initData sets
   * its id from the intent before any post can happen.
   */
  private val eventMoment = EventMoment("", "0", "0", false)


  override fun getLayoutId(): Int {
    return R.layout.activity_moment_play
  }

  override fun statusBarDarkFont(): Boolean {
    return false
  }


  override fun getMultiStateReplaceView(): View? {
    return null
  }

  override fun initView() {
    // Needed for onCommentNumChanged to receive EventMomentCommentNum; paired with unregister in
    // onDestroy.
    MxGlobal.bus.register(this)
    playView.setPlayerViewCallback(this)
  }


  override fun initData() {
    val dataId = intent.getStringExtra("id")
    eventMoment.id = dataId
    // The loading dialog shows on subscribe, the result is delivered on the main thread, and the
    // request is tied to scopeProvider so it is disposed with the activity's scope.
    Api.getImageMomentDetail(dataId)
      .parseHttp()
      .doOnSubscribe { showLoadingDialog() }
      .toMain()
      .`as`(AutoDispose.autoDisposable(scopeProvider))
      .subscribe({ result ->
        dismissDialog()
        renderVideo(result)

      }, { t -> showErrorDialog(handlerErrorInfo(t)) })

    // Bound here rather than in renderVideo, so it works with the intent id even if the detail
    // request fails.
    btn_comment.click(scopeProvider) {
      VideoCommentActivity.start(this, dataId)
    }
  }

  /**
   * With topics, each becomes a coloured, non-underlined clickable "#name#" span plus a space,
   * followed by the title; topics A and B with title T give "#A# #B# T".
   */
  private fun renderVideo(moment: MomentImageDetail) {
    if (moment.data_topic_list.isEmpty()) {
      tv_content.text = moment.data_title
    } else {
      tv_content.movementMethod = LinkMovementMethod.getInstance() // 必须设置这句才能有链接效果
      val spanUtils = SpanUtils()
      for (topic in moment.data_topic_list) {
        spanUtils.append("#" + topic.data_topic_name + "#")
          .setForegroundColor(color(R.color.colorPrimary))
          .setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) { //把id传出去
              TopicActivity.start(this@MomentPlayActivity, topic.data_topic_id)
            }

            override fun updateDrawState(ds: TextPaint) {
              ds.isUnderlineText = false
            }
          })
          .append(" ")
      }
      spanUtils.append(moment.data_title)

      tv_content.text = spanUtils.create()
    }

    // The text is set even when the name is empty, but the view is then hidden below.
    tv_type.text = moment.data_moments_name + ">"
    tv_user_name.text = "@" + moment.data_nickname

    if (moment.data_moments_name.isEmpty()) {
      tv_type.setViewGone()
    } else {
      tv_type.setViewVisible()
    }

    Glide.with(this)
      .load(moment.data_user_avatar)
      .error(R.drawable.img_ph_1_1)
      .placeholder(R.drawable.img_ph_1_1)
      .into(iv_avatar)

    val model = SuperPlayerModel()
    model.url = moment.data_url
    playView.playWithModel(model)


    tv_comment.text = moment.data_comment

    tv_share.text = moment.data_share
    // toInt throws NumberFormatException if the server string is not a decimal integer, such as an
    // empty string.
    currentShareNum = moment.data_share.toInt()
    currentPraiseNum = moment.data_likes.toInt()

    val user = AppHolder.getUser()

    // The server's flags use "1" for true; any other value is read as false.
    currentPraise = moment.data_is_likes == "1"

    // On the viewer's own moment, follow and collect are hidden and the avatar click is cleared;
    // otherwise the avatar opens the author's page.
    if (user?.data_id == moment.data_user_id) {
      btn_follow.setViewGone()
      btn_collection.setViewGone()

      iv_avatar.setOnClickListener(null)

    } else {
      btn_follow.setViewVisible()
      btn_collection.setViewVisible()
      iv_avatar.setOnClickListener {
        UserActivity.start(this@MomentPlayActivity, moment.data_user_id)
      }
    }

    btn_follow.isChecked = moment.data_is_follow == "1"

    // Reads the checked state when tapped, and that decides add or remove. A failed request sets
    // the button back.
    btn_follow.click(scopeProvider) {
      followUser(moment.data_user_id, btn_follow.isChecked)

    }

    // collectionMoment decides add or remove from currentCollect, not from any view state.
    btn_collection.click(scopeProvider) {
      collectionMoment(moment.data_id)
    }

    // Example: a count of 3 with a flag other than "1" shows 3 and the empty icon; one successful
    // collect makes it 4 with the filled icon.
    currentCollectNum = moment.data_collect.toInt()

    tv_collect.text = currentCollectNum.toString()
    if (moment.data_is_collect == "1") {
      currentCollect = true
      iv_collect.setImageResource(R.drawable.ic_moment_collect_)
    } else {
      currentCollect = false
      iv_collect.setImageResource(R.drawable.ic_moment_collect)
    }

    eventMoment.share = moment.data_share
    eventMoment.praise = moment.data_likes
    eventMoment.isPraise = currentPraise

    // The callback runs once MomentHelper.share reports a share: 7 becomes 8 on screen and in
    // eventMoment, which is then posted.
    btn_share.click(scopeProvider) {
      MomentHelper.share(
        this, moment.data_id, moment.data_type, moment.data_nickname,
        moment.data_title, moment.data_cover_image_url, this, scopeProvider
      ) {
        currentShareNum += 1
        tv_share.text = currentShareNum.toString()

        eventMoment.share = currentShareNum.toString()

        MxGlobal.bus.post(eventMoment)
      }
    }
  }

  private fun collectionMoment(dataId: String) {

    // The request is chosen when the chain runs; the flag itself flips only in the success
    // handler, so a failure leaves the state and count untouched.
    Single.just(ReqCollect(dataId, 5))
      .flatMap {
        if (!currentCollect) {
          Api.addCollection(it)
        } else {
          Api.delCollection(it)
        }
      }
      .parseIgnoreResult()
      .toMain()
      .doOnSubscribe { showLoadingDialog() }
      .`as`(AutoDispose.autoDisposable(scopeProvider))
      .subscribe({
        dismissDialog()
        // The flag is flipped first, so the branch below reads the new state and moves the count
        // by one in that direction.
        currentCollect = !currentCollect
        if (currentCollect) {
          currentCollectNum += 1
          tv_collect.text = currentCollectNum.toString()
          iv_collect.setImageResource(R.drawable.ic_moment_collect_)
        } else {
          currentCollectNum -= 1
          tv_collect.text = currentCollectNum.toString()
          iv_collect.setImageResource(R.drawable.ic_moment_collect)
        }

        // Carries the moment id and its new collected state to other subscribers.
        MxGlobal.bus.post(EventMomentCollectionChange(dataId, currentCollect))
      }, {
        showErrorDialog(handlerErrorInfo(it))
      })
  }

  /**
   * isFollow is the button's checked state at tap time: true adds the follow, false removes it.
   */
  private fun followUser(followUserId: String, isFollow: Boolean) {


    Single.just(ReqFollow(followUserId, 1))
      .flatMap {
        if (isFollow) {
          Api.addFollow(it)
        } else {
          Api.delFollow(it)
        }
      }.parseIgnoreResult()
      .toMain()
      .doOnSubscribe { showLoadingDialog() }
      .`as`(AutoDispose.autoDisposable(scopeProvider))
      .subscribe({
        dismissDialog()
        // Only a success posts EventCollectionChanged(false); a failure posts nothing.
        MxGlobal.bus.post(EventCollectionChanged(false))
      }, {
        dismissDialog()
        // Restores the checked state from before the tap, so the button matches the server.
        btn_follow.isChecked = !isFollow
        showErrorDialog(handlerErrorInfo(it))
      })
  }

  override fun onBackPressed() {
    // 2: full screen mode, 1: window mode
    if (playView.playMode == 2) {
      playView.requestPlayMode(1)
    } else {
      super.onBackPressed()
    }
  }

  override fun onResume() {
    super.onResume()
    if (playView.playState == 1) {
      playView.onResume()
    }
  }

  override fun onPause() {
    // The player is paused before the base class runs its own pause handling.
    playView.onPause()
    super.onPause()
  }

  override fun onRelease() {
    super.onRelease()
    // Runs after the base release, resetting the player so no playback outlives it.
    playView.resetPlayer()
  }

  override fun onDestroy() {
    super.onDestroy()
    MxGlobal.bus.unregister(this)
  }

  // 全屏播放回调
  override fun onStartFullScreenPlay() {

  }


  // 退出全屏播放回调
  override fun onStopFullScreenPlay() {

  }

  // 点击小窗播放回调
  override fun onStartFloatWindowPlay() {

  }

  // 点击小窗关闭按钮回调
  override fun onClickFloatCloseBtn() {

  }

  // 点击小窗返回按钮回调
  override fun onClickSmallReturnBtn() {

  }

  override fun getToolbarTitle(): String? {
    return null
  }

  /**
   * Delivered on the main thread, so the label can be set directly; the count string is shown as
   * received.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onCommentNumChanged(event: EventMomentCommentNum) {
    tv_comment.text = event.num
  }

  companion object {
    /**
     * Stores the id under "id", the key initData reads back.
     */
    fun start(context: Context, id: String) {
      context.startActivity<MomentPlayActivity>(
        "id" to id
      )
    }
  }
}
