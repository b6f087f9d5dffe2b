/*
 * Screen for adding or editing one of the user's cars. It collects the plate, VIN and engine
 * number from text fields, the brand, series and model from a BrandSelector, and a cover photo
 * that is uploaded to Qiniu. All of these go into one shared ReqCar. When an id is passed in,
 * initData loads that car and renderCar copies it into both reqCar and the views, so saving edits
 * that record. commit validates reqCar, sends it with Api.editMineCar, posts EventAddMinCar and
 * closes. Every request is bound to scopeProvider through AutoDispose.
 */
package com.quarania.calistar.ui.mine.car

import android.content.Context
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.quarania.calistar.R
import com.quarania.calistar.event.EventAddMinCar
import com.quarania.calistar.net.Api
import com.quarania.calistar.net.parseIgnoreResult
import com.quarania.calistar.request.ReqCar
import com.quarania.calistar.ui.brand.BrandSelector
import com.quarania.calistar.ui.mine.adapter.CarDetail
import com.mx.draberex.app.MxGlobal
import com.mx.draberex.ext.click
import com.mx.draberex.ext.toMain
import com.mx.draberex.ext.RxSchedulers
import com.mx.draberex.net.MxHttpException
import com.mx.draberex.net.handlerErrorInfo
import com.mx.draberex.ui.BaseActivity
import com.fenvevan.mxui.album.buildGifFilter
import com.fenvevan.mxui.album.buildSizeFilter
import com.uber.autodispose.AutoDispose
import com.yanzhenjie.album.Album
import com.quarania.calistar.utils.QiniuUploadUtil
import io.reactivex.Observable
import java.io.File
import kotlinx.android.synthetic.main.activity_edit_car.*
import org.jetbrains.anko.startActivity

class EditCarActivity : BaseActivity() {

    companion object {

        /**
         * A null id opens the screen in add mode, because initData then skips loading.
         */
        fun start(context: Context, id: String?) {
            context.startActivity<EditCarActivity>("id" to id)
        }

    }

    private var mId: String? = null

    /**
     * The single request object shared by brand selection, cover upload, detail loading and
     * commit. Each callback overwrites only its own fields, so commit sends whatever was last set
     * by any of them.
     */
    private val reqCar = ReqCar()

    override fun getLayoutId() = R.layout.activity_edit_car

    override fun getToolbarTitle() = "添加爱车"

    override fun getMultiStateReplaceView(): View? = null

    override fun initView() {
        // initData reads mId, so this must run before initData.
        mId = intent.getStringExtra("id")
        iv_cover.click(scopeProvider) {
            chooseImage()
        }
        tv_brand.click(scopeProvider) {
            selectBrand()
        }
        btn_save.click(scopeProvider) {
            commit()
        }

    }

    /**
     * Brand fields have no text input and are filled only by selectBrand or renderCar. Checks run
     * in the order plate, brand, VIN, engine number, and the first empty one shows a toast and
     * stops the save.
     */
    private fun commit() {
        reqCar.let {
            it.licensePlateNumber = et_number.text.toString()
            it.vinNumber = et_vin.text.toString()
            it.engineNumber = et_fdj.text.toString()
            if (it.licensePlateNumber.isNullOrEmpty()) {
                ToastUtils.showShort("请输入车牌号")
                return
            }
            if (it.brandId.isNullOrEmpty()) {
                ToastUtils.showShort("请选择品牌")
                return
            }
            if (it.vinNumber.isNullOrEmpty()) {
                ToastUtils.showShort("请输入车架号")
                return
            }
            if (it.engineNumber.isNullOrEmpty()) {
                ToastUtils.showShort("请输入发动机号")
                return
            }
        }

        // Runs only after all four checks pass. On success the dialog is closed, the event is
        // posted and the activity finishes.
        Api.editMineCar(reqCar)
            .parseIgnoreResult()
            .toMain()
            .doOnSubscribe {
                showLoadingDialog()
            }
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe({
                dismissDialog()
                ToastUtils.showShort("保存成功")
                MxGlobal.bus.post(
                    EventAddMinCar()
                )
                finish()
            }) {
                showErrorDialog(it.handlerErrorInfo())
            }
    }

    /**
     * The listener changes nothing unless a series was picked. The model may be null, leaving
     * modelName and modelId null.
     */
    private fun selectBrand() {
        // 选择品牌
        BrandSelector(this)
            .setSelectTarget(true, true)
            .setDataProvider(MineCarSelectBrandRepo())
            .setSelectedListener { brandRes, brandSeriesRes, brandSeriesModelRes ->
                if (brandSeriesRes != null) {
                    reqCar.let {
                        it.brandName = brandRes.name
                        it.brandId = brandRes.id
                        it.seriesName = brandSeriesRes.name
                        it.seriesId = brandSeriesRes.id
                        it.modelName = brandSeriesModelRes?.name
                        it.modelId = brandSeriesModelRes?.id
                    }
                    // For example, brand "A", series "B" and no model display as "A B " with a
                    // trailing space.
                    tv_brand.text = "${brandRes.name} ${brandSeriesRes.name} ${brandSeriesModelRes?.name.orEmpty()}"
                }
            }
            .start()
    }

    private fun chooseImage() {
        Album.image(this)
            .singleChoice()
            .camera(true)
            .columnCount(2)
            .filterSize(buildSizeFilter())
            .filterMimeType(buildGifFilter())
            .onResult {
                // Single choice, so only the first result is used. The local file is shown at once
                // while the upload runs.
                it.getOrNull(0)?.let {
                    Glide.with(this@EditCarActivity).load(it.path).into(iv_cover)
                    startUploadCover(File(it.path))
                }
            }.start()
    }

    override fun initData() {
        // With no id there is nothing to load, and reqCar.id stays null.
        if (mId.isNullOrEmpty()) {
            return
        }
        reqCar.id = mId
        // The fallback only satisfies the non-null parameter, since mId was checked just above.
        Api.getMineCarDetail(mId ?: "")
            .flatMap(InitDataParseHttpMapper())
            .toMain()
            .doOnSubscribe {
                showLoadingDialog()
            }
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe({
                dismissDialog()
                renderCar(it)
            }) {
                showErrorDialog(it.handlerErrorInfo())
            }
    }

    private fun renderCar(car: CarDetail) {
        reqCar.let { req ->
            req.drivingLicenseUrl = car.data_driving_license_url
            req.licensePlateNumber = car.data_license_plate_number
            req.vinNumber = car.data_vin_number
            req.engineNumber = car.data_engine_number

            req.brandName = car.data_brand_name
            req.brandId = car.data_brand_id
            req.seriesName = car.data_series_name
            req.seriesId = car.data_series_id
            req.modelName = car.data_model_name
            req.modelId = car.data_model_id

            // The cover shown here is the stored driving-license value, loaded directly by Glide.
            Glide.with(this).load(car.data_driving_license_url).into(iv_cover)
            et_number.setText(req.licensePlateNumber)
            tv_brand.text = "${req.brandName} ${req.seriesName} ${req.modelName.orEmpty()}"
            et_vin.setText(req.vinNumber)
            et_fdj.setText(req.engineNumber)
        }
    }


    /**
     * Fetches an upload token first, then wraps the callback-based upload in an Observable that
     * emits the Qiniu key once. The upload is subscribed on the io scheduler.
     */
    private fun startUploadCover(file: File) {
        Api.getQiniuToken()
            .flatMap {
                Observable.create<String> { emitter ->
                    QiniuUploadUtil.upload(file, it.qiniu_token, it.domain_name, object : QiniuUploadUtil.QiniuUploadCallback {
                        override fun onSuccess(file: File, qiniuKey: String) {
                            emitter.onNext(qiniuKey)
                            emitter.onComplete()
                        }

                        override fun onError(file: File, error: String) {
                            // Wrapped as MxHttpException so handlerErrorInfo can format the
                            // message for the error dialog.
                            emitter.onError(MxHttpException(error))
                        }

                        // Progress and start callbacks are ignored, so only the loading dialog
                        // shows activity.
                        override fun onProgress(file: File, percent: Double) {}

                        override fun onStart(file: File) {}
                    })
                }
            }.subscribeOn(RxSchedulers.io)
            .toMain()
            .doOnSubscribe {
                showLoadingDialog()
            }
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe({
                // Stores the key that the upload reports. A save made before this runs sends the
                // previous value.
                reqCar.drivingLicenseUrl = it
                dismissDialog()
            }) {
                showErrorDialog(it.handlerErrorInfo())
            }
    }
}
