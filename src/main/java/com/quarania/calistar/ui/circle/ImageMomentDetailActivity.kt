/*
 * Shows one image moment: on refresh it loads the detail from Api and renders the author, text,
 * nine-grid images and counters, and it lets the user follow the author, praise, collect, share
 * and comment. start passes the moment id as an extra. initView must store it in mId and the view
 * model params before any request runs. renderDetail then fills mUserId and the local praise,
 * collect and share state, which each button handler changes after the server accepts the request.
 * Changes are broadcast on MxGlobal.bus so other screens can update their copies.
 */
package com.quarania.calistar.ui.circle

import android.content.Context
import android.widget.ImageView

import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.quarania.calistar.R
import com.quarania.calistar.app.AppHolder
import com.quarania.calistar.event.EventCollectionChanged
import com.quarania.calistar.event.EventMoment
import com.quarania.calistar.event.EventMomentCollectionChange
import com.quarania.calistar.event.EventMomentCommentNum
import com.quarania.calistar.model.ErrorBody
import com.quarania.calistar.net.Api
import com.quarania.calistar.net.parseIgnoreResult
import com.quarania.calistar.request.ReqCollect
import com.quarania.calistar.request.ReqComment
import com.quarania.calistar.request.ReqFollow
import com.quarania.calistar.ui.circle.model.MomentImageDetail
import com.quarania.calistar.ui.comment.BaseCommentListActivity
import com.quarania.calistar.ui.user.UserActivity
import com.jaeger.ninegridimageview.NineGridImageView
import com.jaeger.ninegridimageview.NineGridImageViewAdapter
import com.mx.draberex.app.MxGlobal
import com.mx.draberex.ext.click
import com.mx.draberex.ext.color
import com.mx.draberex.ext.px
import com.mx.draberex.ext.toMain
import com.mx.draberex.net.MxHttpException
import com.mx.draberex.net.handlerErrorInfo
import com.mx.draberex.utils.setViewGone
import com.mx.draberex.utils.setViewVisible
import com.fenvevan.mxui.image.ImagePagerActivity
import com.fenvevan.mxui.roundview.RCImageView
import com.uber.autodispose.AutoDispose

import io.reactivex.Single

import kotlinx.android.synthetic.main.activity_image_moment_detail.*

import org.jetbrains.anko.internals.AnkoInternals

class ImageMomentDetailActivity : BaseCommentListActivity<MomentCommentViewModel>() {

    companion object {
        /**
         * The "id" key must match what initView reads back; with any other key mId stays empty and
         * every request uses an empty id.
         */
        fun start(context: Context, id: String) {
            AnkoInternals.internalStartActivity(
                context,
                ImageMomentDetailActivity::class.java,
                arrayOf("id" to id)
            )
        }
    }

    /**
     * mUserId stays empty until renderDetail runs, so a follow click before the detail loads sends
     * ReqFollow with an empty user id.
     */
    private var mId: String = ""
    private var mUserId: String = ""

    /**
     * These hold the server's praise state from renderDetail and are only toggled locally
     * afterwards; they are not re-read until the next refresh.
     */
    private var currentPraise = false
    private var currentPraiseNum = 0

    private var currentCollect = false
    private var currentCollectNum = 0

    private lateinit var mNineImageView: NineGridImageView<String>

    /**
     * Counts shares locally, starting from the server value and incremented in the share callback.
     */
    var currentShareNum = 0

    override fun getLayoutId() = R.layout.activity_image_moment_detail

    override fun getToolbarTitle() = "动态详情"

    override fun obtainViewModel(): MomentCommentViewModel {
        val viewModel = ViewModelProvider(this).get(MomentCommentViewModel::class.java)

        renderMultiState(viewModel)
        renderDialogState(viewModel)

        return viewModel
    }

    override fun initView() {
        super.initView()

        // A missing extra becomes an empty string, and that value goes to both the view model
        // params and eventMoment.
        mId = intent.getStringExtra("id") ?: ""
        mViewModel.putParams("id" to mId)

        eventMoment.id = mId

        mNineImageView = findViewById(R.id.nine_image)

        // Each emitted comment count updates the label and is rebroadcast with mId. AutoDispose
        // ends the subscription with the activity scope.
        mViewModel.observeCommentNum()
            .toMain()
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe {
                tv_comment_num.text = it.toString()

                MxGlobal.bus.post(
                    EventMomentCommentNum(
                        mId,
                        it.toString()
                    )
                )
            }

        mNineImageView.adapter = object : NineGridImageViewAdapter<String>() {

            // Failed and pending loads both show the same placeholder.
            override fun onDisplayImage(context: Context, imageView: ImageView, t: String) {
                Glide.with(context).load(t)
                    .error(R.drawable.img_ph_1_1)
                    .placeholder(R.drawable.img_ph_1_1)
                    .into(imageView)
            }

            override fun onItemImageClick(
                context: Context,
                imageView: ImageView,
                index: Int,
                list: MutableList<String>?
            ) {
                // A null list is ignored; otherwise the pager opens on a copy of the list at the
                // tapped index.
                list?.let {
                    ImagePagerActivity.startActivity(
                        this@ImageMomentDetailActivity,
                        ArrayList(it),
                        index
                    )
                }
            }

            override fun generateImageView(context: Context): ImageView {
                return RCImageView(context).apply {
                    radius = px(4f)
                    scaleType = ImageView.ScaleType.CENTER_CROP
                }
            }
        }

        // The CheckBox has already toggled isChecked when this listener runs, so followUser
        // receives the new desired state. The label is changed optimistically, and followUser's
        // error path reverts both.
        check_follow.setOnClickListener {
            followUser(check_follow.isChecked)

            check_follow.text = if (check_follow.isChecked) {
                "已关注"
            } else {
                "关注"
            }
        }

        btn_comment.setOnClickListener {
            startComment(
                mId,
                ReqComment.TYPE_MOMENT
            )
        }
    }

    override fun onStartRefresh() {
        getDetail()
    }

    /**
     * A non-successful response without an error body becomes a generic network error. If there is
     * an error body, it is parsed as ErrorBody and its message is used, falling back to a default
     * text. A successful response with a null body yields a MomentImageDetail created
     * reflectively.
     */
    private fun getDetail() {
        Api.getImageMomentDetail(mId)
            .flatMap {
                if (!it.isSuccessful) {
                    val err = it.errorBody()?.string()

                    if (err == null) {
                        return@flatMap Single.error<MomentImageDetail>(MxHttpException("网络异常"))
                    } else {
                        val error = Gson().fromJson(err, ErrorBody::class.java)

                        return@flatMap Single.error<MomentImageDetail>(
                            MxHttpException(
                                error.message ?: "出错了"
                            )
                        )
                    }
                }

                Single.just(
                    it.body()
                        ?: MomentImageDetail::class.java.newInstance()
                )
            }
            .toMain()
            .doOnSubscribe {
                showLoadingDialog()
            }
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe({
                // finishRefresh is called on both paths so the pull-to-refresh spinner stops
                // whether or not the load worked.
                dismissDialog()
                mRefreshLayout.finishRefresh()
                renderDetail(it)
            }, {
                mRefreshLayout.finishRefresh()
                showErrorDialog(it.handlerErrorInfo())
            })
    }

    /**
     * Runs on every refresh, so all labels, counters and click handlers are reset from the latest
     * server data.
     */
    private fun renderDetail(detail: MomentImageDetail) {
        mUserId = detail.data_user_id

        Glide.with(this)
            .load(detail.data_user_avatar)
            .error(R.drawable.img_ph_1_1)
            .placeholder(R.drawable.img_ph_1_1)
            .into(iv_avatar)

        iv_avatar.setOnClickListener {
            UserActivity.start(this, detail.data_user_id)
        }

        tv_user.text = detail.data_nickname

        tv_time.text = detail.data_updated_time

        tv_tag.text = detail.data_moments_name
        // The tag view is hidden when the moment has no category name, so no empty label takes up
        // space.
        if (detail.data_moments_name.isEmpty()) {
            tv_tag.setViewGone()
        } else {
            tv_tag.setViewVisible()
        }

        tv_title.text = detail.data_title

        mNineImageView.setImagesData(detail.imageList)

        // The follow button is hidden only when the author is the logged-in user; with no
        // logged-in user the comparison fails and the button is shown.
        if (detail.data_user_id == AppHolder.user?.data_id) {
            check_follow.setViewGone()
        } else {
            check_follow.setViewVisible()
        }

        // Only "1" counts as followed; any other value renders as not followed.
        check_follow.isChecked = detail.data_is_follow == "1"
        check_follow.text = if (detail.data_is_follow == "1") {
            "已关注"
        } else {
            "关注"
        }

        tv_praise.text = detail.data_likes

        tv_collect.text = detail.data_collect

        tv_share.text = detail.data_share

        // Counters arrive as strings and are parsed here; for example data_likes "12" with
        // data_is_likes "1" gives currentPraiseNum 12 and currentPraise true.
        currentPraiseNum = detail.data_likes.toInt()
        if (detail.data_is_likes == "1") {
            // 已点赞
            currentPraise = true
            tv_praise.setTextColor(color(R.color.colorPrimary))
            iv_praise.setImageResource(R.drawable.ic_article_praise_enable)
        } else {
            // 未点赞
            currentPraise = false
            tv_praise.setTextColor(color("#8a8a8a"))
            iv_praise.setImageResource(R.drawable.ic_article_praise)
        }

        currentCollectNum = detail.data_collect.toInt()
        if (detail.data_is_collect == "1") {
            // 已收藏
            currentCollect = true
            tv_collect.setTextColor(color(R.color.colorPrimary))
            iv_collect.setImageResource(R.drawable.ic_article_collect_enable)
        } else {
            // 未收藏
            currentCollect = false
            tv_collect.setTextColor(color("#8a8a8a"))
            iv_collect.setImageResource(R.drawable.ic_article_collect)
        }

        currentShareNum = detail.data_share.toInt()

        // eventMoment is seeded with the server values so that later posts carry correct counts
        // even when only one field changes.
        eventMoment.share = detail.data_share
        eventMoment.praise = detail.data_likes
        eventMoment.isPraise = currentPraise

        // The handlers are rebound on each render with the activity scope; the share handler
        // captures this detail for its id, title and first image.
        btn_praise.click(scopeProvider) { praiseEvent() }
        btn_collect.click(scopeProvider) { collectEvent() }
        btn_share.click(scopeProvider) {
            MomentHelper.share(
                this@ImageMomentDetailActivity,
                detail.data_id,
                detail.data_type,
                detail.data_nickname,
                detail.data_title,
                detail.imageList.getOrNull(0),
                this@ImageMomentDetailActivity,
                scopeProvider
            ) {
                // For example, with data_share "3" one completed share makes currentShareNum 4 and
                // updates the label and event before posting.
                currentShareNum++
                tv_share.text = currentShareNum.toString()

                eventMoment.share = currentShareNum.toString()

                MxGlobal.bus.post(eventMoment)
            }
        }
    }

    /**
     * Property initializers run at construction, so this object exists before initView sets its
     * id. The same instance is mutated and reposted for every praise and share change.
     */
    val eventMoment = EventMoment("", "0", "0", false)

    /**
     * The collect request uses ReqCollect with type 5 for this moment.
     */
    private fun collectEvent() {
        Single.just(
            ReqCollect(
                mId,
                5
            )
        )
            .flatMap {
                // currentCollect is read when the chain subscribes, choosing add or delete from
                // the state shown on screen.
                if (!currentCollect) {
                    Api.addCollection(it)
                } else {
                    Api.delCollection(it)
                }
            }
            .parseIgnoreResult()
            .toMain()
            .doOnSubscribe {
                showLoadingDialog()
            }
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe({
                dismissDialog()

                // State flips only on success: for example, uncollected with count 7 calls
                // addCollection, then becomes collected with count 8. A failure leaves the state
                // and labels unchanged.
                currentCollect = !currentCollect

                if (currentCollect) {
                    ++currentCollectNum
                    tv_collect.text = "$currentCollectNum"
                    tv_collect.setTextColor(color(R.color.colorPrimary))
                    iv_collect.setImageResource(R.drawable.ic_article_collect_enable)
                } else {
                    --currentCollectNum
                    tv_collect.text = "$currentCollectNum"
                    tv_collect.setTextColor(color("#8a8a8a"))
                    iv_collect.setImageResource(R.drawable.ic_article_collect)
                }

                MxGlobal.bus.post(
                    EventMomentCollectionChange(
                        mId,
                        currentCollect
                    )
                )
            }, {
                showErrorDialog(it.handlerErrorInfo())
            })
    }

    /**
     * MomentHelper.praise receives the current state, and its callback receives the new state. The
     * count then moves by one in that direction and the updated eventMoment is posted.
     */
    private fun praiseEvent() {
        MomentHelper.praise(
            mId, currentPraise, this@ImageMomentDetailActivity, scopeProvider
        ) {
            currentPraise = it

            if (currentPraise) {
                ++currentPraiseNum
                tv_praise.setTextColor(color(R.color.colorPrimary))
                tv_praise.text = currentPraiseNum.toString()
                iv_praise.setImageResource(R.drawable.ic_article_praise_enable)
            } else {
                --currentPraiseNum
                tv_praise.setTextColor(color("#8a8a8a"))
                tv_praise.text = currentPraiseNum.toString()
                iv_praise.setImageResource(R.drawable.ic_article_praise)
            }

            eventMoment.praise = currentPraiseNum.toString()
            eventMoment.isPraise = currentPraise

            MxGlobal.bus.post(eventMoment)
        }
    }

    /**
     * isFollow is the CheckBox state after the click: true calls addFollow, false calls delFollow.
     * Both use ReqFollow with type 1.
     */
    private fun followUser(isFollow: Boolean) {
        Single.just(ReqFollow(mUserId, 1))
            .flatMap {
                if (isFollow) {
                    Api.addFollow(it)
                } else {
                    Api.delFollow(it)
                }
            }
            .parseIgnoreResult()
            .toMain()
            .doOnSubscribe {
                showLoadingDialog()
            }
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe({
                dismissDialog()

                // On success only EventCollectionChanged is posted; the checkbox already shows the
                // new state.
                MxGlobal.bus.post(EventCollectionChanged())
            }, {
                dismissDialog()
                // Reverts the optimistic toggle from the click listener; for example, a failed
                // follow (isFollow true) puts the box back to unchecked with the "关注" label.
                check_follow.isChecked = !isFollow
                check_follow.text = if (isFollow) "关注" else "已关注"

                showErrorDialog(it.handlerErrorInfo())
            })
    }
}
