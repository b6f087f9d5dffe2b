/*
 * Screen for writing and publishing a moment: text, an optional topic, an optional moment group,
 * and either up to nine images or one short video, picked by the "type" extra. In image mode, each
 * picked image is uploaded at once through the view model, and its start, progress, success and
 * failure streams update that item in the grid adapter. Commit waits for those uploads, joins
 * their URLs and posts the request. In video mode, the video and cover paths arrive in
 * onNewIntent, and commit uploads both in parallel before posting. The topic comes back through
 * onActivityResult; on success the screen posts EventPostMoment on the global bus and finishes.
 */
package com.quarania.calistar.ui.circle

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.quarania.calistar.R
import com.quarania.calistar.event.EventPostMoment
import com.quarania.calistar.net.Api
import com.quarania.calistar.net.parseIgnoreResult
import com.quarania.calistar.request.ReqMoment
import com.quarania.calistar.ui.circle.adapter.AddCarImageAdapter
import com.quarania.calistar.ui.circle.adapter.MomentGroup
import com.quarania.calistar.ui.circle.adapter.MomentTypeAdapter
import com.quarania.calistar.ui.circle.model.UploadBean
import com.quarania.calistar.video.ShortVideoDialog
import com.quarania.calistar.widget.GridSpaceDecoration
import com.jakewharton.rxbinding3.widget.textChanges
import com.mx.draberex.app.MxGlobal
import com.mx.draberex.ext.RxSchedulers
import com.mx.draberex.ext.click
import com.mx.draberex.ext.drawable
import com.mx.draberex.ext.px
import com.mx.draberex.ext.toMain
import com.mx.draberex.net.handlerErrorInfo
import com.mx.draberex.ui.BaseActivity
import com.mx.draberex.upload.IUploadView
import com.mx.draberex.upload.UploadItemState
import com.mx.draberex.upload.UploadItemType
import com.mx.draberex.upload.UploadResponse
import com.mx.draberex.utils.setViewGone
import com.mx.draberex.utils.setViewVisible
import com.fenvevan.mxui.album.buildGifFilter
import com.fenvevan.mxui.album.buildSizeFilter
import com.tencent.qcloud.ugckit.mx.CosUploadUtil
import com.uber.autodispose.autoDispose
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile

import io.reactivex.Observable

import kotlinx.android.synthetic.main.activity_post_moment.*

import org.jetbrains.anko.startActivity

/**
 * The IUploadView callbacks are driven only by the subscriptions made in the image-mode branch of
 * initView.
 */
class PostMomentActivity : BaseActivity(), IUploadView<UploadBean, String> {

  private lateinit var mViewModel: PostMomentViewModel

  private val typeAdapter = MomentTypeAdapter()

  /**
   * Null means no group is chosen, and commit then leaves the group fields of reqMoment as they
   * were.
   */
  private var momentGroup: MomentGroup? = null

  /**
   * 0 图文 1 视频
   */
  private var currentType = 0

  /**
   * An empty string means no video is chosen; onNewIntent fills these two paths and the delete
   * button clears them.
   */
  var mVideoPath = ""
  var mCoverPath = ""

  private var mTopicId = ""

  private var mTopicName = ""

  /**
   * One request object is filled by each commit and reused if commit runs again.
   */
  val reqMoment = ReqMoment()

  /**
   * 上传图片
   */
  private val mImages = arrayListOf<UploadBean>()
  /**
   * Album files kept alongside mImages; they are passed to the picker as its checked list and used
   * to skip files already added.
   */
  private val mSelectImage = arrayListOf<AlbumFile>()
  /**
   * Assigned only in image mode, so the upload callbacks that use it must fire only in that mode.
   */
  private lateinit var mImageAdapter: AddCarImageAdapter

  companion object {
    fun start(context: Context, momentType: Int) {
      context.startActivity<PostMomentActivity>("type" to momentType)
    }
  }

  override fun getLayoutId() = R.layout.activity_post_moment

  override fun initView() {

    val viewModel = ViewModelProvider(this).get(PostMomentViewModel::class.java)
    renderMultiState(viewModel)
    renderDialogState(viewModel)

    mViewModel = viewModel

    // Any value other than 0 takes the video branch.
    currentType = intent.getIntExtra("type", 0)

    if (currentType == 0) {

      // Each stream is moved to the main thread before touching the adapter and is disposed
      // through scopeProvider with the screen's lifecycle.
      mViewModel.observeStartTask().toMain().autoDispose(scopeProvider)
          .subscribe { uploadBean: UploadBean ->
            onUploadStart(uploadBean)
          }

      mViewModel.observeFailedTask().toMain().autoDispose(scopeProvider).subscribe {
        onUploadFailed(it.source, it.error)
      }

      mViewModel.observeSuccessTask().toMain().autoDispose(scopeProvider).subscribe {
        // The non-null assertion expects every success event to carry a result.
        onUploadSuccess(it.source, it.result!!)
      }

      mViewModel.observeUploadProgress().toMain().autoDispose(scopeProvider).subscribe {
        onUploadInProgress(it.first, it.second)
      }

      // The pair holds the completed and the failed items of a batch; the toast appears only when
      // some failed.
      mViewModel.observeCompleteState().toMain().autoDispose(scopeProvider).subscribe {
        if (it.second.isNotEmpty()) {
          ToastUtils.showShort("图片上传失败, 请重试")
        }
        onUploadComplete(it.first, it.second)
      }

      mImageAdapter = AddCarImageAdapter(this, mImages,
          showAdd = true,
          addCallback = {
            selectImage()
          },
          removeCallback = { _, position, _ ->
            mImages.removeAt(position).run {
              // Only an item with an album file is dropped from the picker selection and has its
              // task removed through the view model.
              albumFile?.let {
                mSelectImage.remove(it)
                mViewModel.removeTask(this)
              }
            }
            mImageAdapter.notifyDataSetChanged()
          },
          retryCallback = { _, position: Int, _ ->
            val item = mImages[position]
            mViewModel.upload(item)
          })

      // Three columns with 6 dp spacing converted to pixels by px().
      rvImage.addItemDecoration(GridSpaceDecoration(3, 6f.px()))
      rvImage.layoutManager = GridLayoutManager(this, 3)
      rvImage.adapter = mImageAdapter
      rvImage.isNestedScrollingEnabled = false

      layout_upload_image.setViewVisible()
      layout_upload_video.setViewGone()

    } else {

      btn_video.setOnClickListener {
        ShortVideoDialog().show(supportFragmentManager, "video_select")
      }

      btn_delete.setOnClickListener {
        mVideoPath = ""
        mCoverPath = ""
        // Resource id 0 clears the preview image.
        btn_video.setImageResource(0)
        btn_delete.setViewGone()
        btn_play.setViewGone()
      }

      layout_upload_image.setViewGone()
      layout_upload_video.setViewVisible()
    }

    rvType.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
    rvType.adapter = typeAdapter

    typeAdapter.setOnItemChildClickListener { _, _, position ->
      val item = typeAdapter.getItem(position)
      selectMomentGroup(item)
    }

    btn_commit.click(scopeProvider) {
      commit()
    }

    // The counter shows the current length, for example 12 characters as "12/500"; this code does
    // not cap the input.
    et_content.textChanges().map { it.length }.autoDispose(scopeProvider).subscribe {
      tv_text_num.text = "$it/500"
    }

    // The same view toggles: with no topic it opens the picker, otherwise it clears the chosen
    // topic and its delete icon.
    tv_topic.click(scopeProvider) {
      if (mTopicId.isEmpty()) {
        MomentTopicActivity.start(this)
      } else {
        mTopicId = ""
        mTopicName = ""
        tv_topic.text = "#话题"
        tv_topic.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
      }
    }

    btn_del_type.setOnClickListener {
      selectMomentGroup(null)
    }

    btn_more_type.setOnClickListener {
      MomentGroupActivity.start(this)
    }
  }

  override fun initData() {

    // The groups from the view model fill the horizontal list; the subscription is made before
    // initConstants is called.
    mViewModel.observeShowMomentGroup().toMain().autoDispose(scopeProvider).subscribe {
      typeAdapter.setList(it)
    }

    mViewModel.initConstants()
  }

  override fun getMultiStateReplaceView(): View? = null

  override fun getToolbarTitle() = "发布"

  /**
   * Null shows the group list and hides the chosen-group row; a group does the reverse and shows
   * its name.
   */
  private fun selectMomentGroup(group: MomentGroup?) {
    momentGroup = group
    if (group == null) {
      rvType.setViewVisible()
      layout_type.setViewGone()
      tv_select_type.text = null
    } else {
      layout_type.setViewVisible()
      rvType.setViewGone()
      tv_select_type.text = group.data_moments_name
    }
  }

  private fun selectImage() {
    // Allows up to nine images and the camera, and pre-checks the current selection so the picker
    // returns the whole checked list.
    Album.image(this)
        .multipleChoice()
        .camera(true)
        .selectCount(9)
        .checkedList(mSelectImage)
        .filterSize(buildSizeFilter())
        .filterMimeType(buildGifFilter())
        .onResult { result ->
          val list = arrayListOf<UploadBean>()
          result.forEach {
            // Files picked earlier come back in the result and are skipped, so only new ones are
            // uploaded; with 3 picked before and 2 added, 5 come back and 2 are uploaded.
            if (mSelectImage.contains(it)) {
              return@forEach
            }
            mSelectImage.add(it)
            val obj = UploadBean(UploadItemType.NEW)
            obj.albumFile = it
            mImages.add(obj)
            list.add(obj)
          }
          mImageAdapter.notifyDataSetChanged()
          mViewModel.upload(list)
        }.start()
  }

  private fun commit() {
    val title = et_content.text.toString()
    // Only an empty text is refused; spaces alone pass.
    if (title.isEmpty()) {
      ToastUtils.showShort("请输入内容")
      return
    }
    reqMoment.title = title
    if (mTopicId.isEmpty()) {
      reqMoment.topicId = null
    } else {
      reqMoment.topicId = mTopicId
    }

    momentGroup?.let { type ->
      reqMoment.momentsName = type.data_moments_name
      reqMoment.brandId = type.data_brand_id
      reqMoment.seriesId = type.data_series_id
    }

    if (currentType == 0) {
      //图文
      mViewModel.waitUploadComplete(mImages).map {
        // Every URL gets a trailing comma and the last one is cut, so "a" and "b" become "a,b,",
        // then "a,b"; with no images the result stays "".
        var imageUrls = ""
        mImages.forEach { uploadBean ->
          imageUrls += "${uploadBean.netUrl},"
        }
        imageUrls.substringBeforeLast(",")
      }.flatMap {
        reqMoment.url = it
        Api.postImageMoment(reqMoment)
            .parseIgnoreResult()
      }.subscribeOn(RxSchedulers.io)
          .doOnSubscribe { showLoadingDialog() }
          .toMain()
          .autoDispose(scopeProvider)
          .subscribe({
            dismissDialog()
            ToastUtils.showShort("发布成功")
            MxGlobal.bus.post(EventPostMoment())
            finish()
          }, {
            showErrorDialog(it.handlerErrorInfo())
          })

    } else {
      //视频
      if (mVideoPath.isEmpty() || mCoverPath.isEmpty()) {
        ToastUtils.showShort("请上传短视频")
        return
      }

      // The upload helper is built when the chain is assembled, while init runs in map on the io
      // scheduler set by subscribeOn.
      Observable.just(CosUploadUtil())
          .map {
            it.init(this)
            return@map it
          }
          .flatMap {
            // zip emits once both uploads have each given a URL, then writes the video URL and the
            // cover URL into the request.
            Observable.zip(
                mViewModel.uploadMedia(it, mVideoPath, mViewModel.getVideoUrlKey(mVideoPath))
                , mViewModel.uploadMedia(it, mCoverPath, mViewModel.getCoverUrlKey(mCoverPath))
            ) { videoUrl: String, coverUrl: String ->
              reqMoment.url = videoUrl
              reqMoment.coverImageUrl = coverUrl
              return@zip reqMoment
            }
          }.flatMap {
            // The request is posted only after both media uploads have succeeded; an error from
            // either upload reaches the error dialog.
            Api.postMoment(it)
                .parseIgnoreResult()
          }.subscribeOn(RxSchedulers.io)
          .doOnSubscribe { showLoadingDialog() }
          .toMain()
          .autoDispose(scopeProvider)
          .subscribe({
            dismissDialog()
            ToastUtils.showShort("发布成功")
            MxGlobal.bus.post(EventPostMoment())
            finish()
          }, { error ->
            showErrorDialog(error.handlerErrorInfo())
          })
    }

  }

  override fun onNewIntent(intent: Intent?) {
    super.onNewIntent(intent)
    intent?.run {
      val videoEditerPath = getStringExtra("key_video_editer_path")
      // A missing extra keeps the stored path, so a new intent with only a moment group leaves a
      // chosen video and its cover in place.
      mVideoPath = videoEditerPath ?: mVideoPath

      val coverPath = getStringExtra("coverpath")
      mCoverPath = coverPath ?: mCoverPath

      // A moment group returned from MomentGroupActivity is selected below when present.
      val type = getParcelableExtra<MomentGroup>(MomentGroupActivity.KEY_MOMENT_GROUP)

      // The preview is refreshed whenever a video path is stored, loading the cover into the video
      // button.
      if (mVideoPath.isNotEmpty()) {
        Glide.with(this@PostMomentActivity)
            .load(mCoverPath)
            .into(btn_video)
        btn_delete.setViewVisible()
        btn_play.setViewVisible()
      }

      if (type != null) {
        selectMomentGroup(type)
      }
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // REQ_SELECT_TOPIC is the request code checked for topic picker results; any other code or a
    // cancelled result leaves the topic unchanged.
    if (requestCode == MomentTopicActivity.REQ_SELECT_TOPIC && resultCode == Activity.RESULT_OK && data != null) {
      // Missing extras become empty strings; an empty id sends no topic on commit, and the next
      // tap on the topic opens the picker.
      mTopicId = data.getStringExtra(MomentTopicActivity.KEY_TOPIC_ID) ?: ""
      mTopicName = data.getStringExtra(MomentTopicActivity.KEY_TOPIC_NAME) ?: ""
      tv_topic.text = mTopicName
      tv_topic.setCompoundDrawablesWithIntrinsicBounds(null, null,
          drawable(R.drawable.ic_del_topic), null)
    }
  }

  override fun onUploadStart(item: UploadBean) {
    mImageAdapter.setState(item, UploadItemState.UPLOADING)
  }

  override fun onUploadInProgress(item: UploadBean, percent: Double) {
    mImageAdapter.setUpdatePercent(item, percent)
  }

  override fun onUploadFailed(item: UploadBean, throwable: Throwable) {
    mImageAdapter.setState(item, UploadItemState.FAILED)
  }

  override fun onUploadSuccess(item: UploadBean, response: String) {
    // The returned string is stored as netUrl, which commit joins into the request URL.
    item.netUrl = response
    mImageAdapter.setState(item, UploadItemState.NORMAL)
  }

  // 多个文件批量上传完成后会回调
  override fun onUploadComplete(completeList: List<UploadResponse<UploadBean, String>?>?,
      failedList: List<UploadBean>?) {

    // A batch with no failures returns here, since the per-item callbacks have already set each
    // state.
    if (failedList.isNullOrEmpty()) {
      return
    }

    completeList?.forEach {
      // Each completed entry is asserted non-null and reset to normal, and each failed one is
      // marked failed.
      mImageAdapter.setState(it!!.source, UploadItemState.NORMAL)
    }
    failedList.forEach {
      mImageAdapter.setState(it, UploadItemState.FAILED)
    }
  }
}
