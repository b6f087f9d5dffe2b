/*
 * Runs the launch screen: it fetches a version config, offers an upgrade when the server's version
 * number is above the installed version code, and otherwise moves on to the splash-ad step. The ad
 * step runs only for logged-in users and shows the first returned ad with a countdown skip button.
 * When there is no ad, or a request fails, it asks for location permission and navigates after a
 * short delay. The normal paths end by opening MainActivity or LoginActivity and finishing this
 * screen; the forced-update cancel button only finishes it. Both requests are bound to
 * scopeProvider through AutoDispose, and their results arrive on the main thread.
 */
package com.quarania.calistar.ui.start

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.CountDownTimer
import android.os.Handler
import android.text.TextUtils
import android.view.View

import com.blankj.utilcode.util.AppUtils
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.quarania.calistar.R
import com.quarania.calistar.app.AppHolder
import com.quarania.calistar.model.ErrorBody
import com.quarania.calistar.model.StartAd
import com.quarania.calistar.model.VersionConfig
import com.quarania.calistar.net.Api
import com.quarania.calistar.ui.MainActivity
import com.quarania.calistar.ui.login.LoginActivity
import com.quarania.calistar.ui.web.SimpleWebActivity
import com.quarania.calistar.utils.LocationHelper
import com.mx.draberex.ext.toMain
import com.mx.draberex.net.MxHttpException
import com.mx.draberex.ui.BaseActivity
import com.permissionx.guolindev.PermissionX
import com.uber.autodispose.AutoDispose

import io.reactivex.Single

import kotlinx.android.synthetic.main.activity_start.*

class StartActivity : BaseActivity() {

    override val layoutId: Int
        get() = R.layout.activity_start
    override val multiStateReplaceView: View?
        get() = null
    override val toolbarTitle: String?
        get() = null

    // Created on the first ad display and reused after that; onRelease cancels it so it cannot
    // navigate after teardown.
    private var mCountDownTimer: CountDownTimer? = null

    override fun initView() {
    }

    override fun initData() {
        // A non-successful response has its error body parsed as ErrorBody JSON and becomes an
        // MxHttpException. Any failure skips the version check and goes to startDelay. A null body
        // becomes a reflected VersionConfig instance, so that class needs a no-arg constructor.
        Api.getVersionConfig()
            .flatMap {
                if (it.isSuccessful) {
                    Single.just(it.body() ?: VersionConfig::class.java.newInstance())
                } else {
                    val errorMsg =
                        it.errorBody()?.string() ?: return@flatMap Single.error<VersionConfig>(MxHttpException("网络异常"))
                    val errorBody = Gson().fromJson(errorMsg, ErrorBody::class.java)
                    val message = errorBody.message ?: "出错了"
                    Single.error(MxHttpException(message))
                }
            }
            .toMain()
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe({
                // Stored before the version check, so it is set whether or not an upgrade dialog
                // appears.
                AppHolder.shareLiveUrl = it.data_live_h5_url
                versionControl(it)
            }, {
                startDelay()
            })
    }

    private fun versionControl(config: VersionConfig) {
        val newVersion = config.data_version_number
        val updateUrl = config.data_download_url
        var isVersionNew = false
        try {
            // A non-integer version string throws NumberFormatException and leaves isVersionNew
            // false, so the flow continues as if up to date. Example: installed code 12 with "13"
            // shows the dialog; "13a" does not.
            isVersionNew = AppUtils.getAppVersionCode() < newVersion.toInt()
        } catch (e: NumberFormatException) {
        }

        if (isVersionNew) {
            val content = if (TextUtils.isEmpty(config.data_content)) {
                ""
            } else {
                config.data_content
            }
            // Both dialogs are non-cancelable, so only the buttons close them. In the forced
            // dialog, cancel finishes this screen without opening anything else.
            if (config.data_is_force_update == 1) {
                AlertDialog.Builder(this)
                    .setTitle("版本升级")
                    .setMessage(content)
                    .setCancelable(false)
                    .setPositiveButton("下载") { dialog, _ ->
                        dialog.dismiss()
                        startUpdate(updateUrl)
                    }
                    .setNegativeButton("取消") { dialog, _ ->
                        dialog.dismiss()
                        finish()
                    }
                    .create()
                    .show()
            } else {
                AlertDialog.Builder(this)
                    .setTitle("版本升级")
                    .setMessage(content)
                    .setCancelable(false)
                    .setPositiveButton("下载") { dialog, _ ->
                        dialog.dismiss()
                        startUpdate(updateUrl)
                    }
                    .setNegativeButton("取消") { dialog, _ ->
                        dialog.dismiss()
                        // The optional-update cancel goes straight to startToMain, skipping the ad
                        // step and the location permission request.
                        startToMain()
                    }
                    .create()
                    .show()
            }
        } else {
            loadSpImg()
        }
    }

    private fun startUpdate(url: String) {
        try {
            val uri = Uri.parse(url)
            // Opens the URL with ACTION_VIEW; any parse or launch exception is printed and
            // ignored.
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun loadSpImg() {
        if (AppHolder.isLogin()) {
            Api.getStartAd()
                .flatMap {
                    if (it.isSuccessful) {
                        Single.just(it.body() ?: emptyList())
                    } else {
                        val errorMsg = it.errorBody()?.string()
                            ?: return@flatMap Single.error<List<StartAd>>(
                                MxHttpException(
                                    "网络异常"
                                )
                            )
                        val errorBody = Gson().fromJson(errorMsg, ErrorBody::class.java)
                        val message = errorBody.message ?: "出错了"
                        Single.error(MxHttpException(message))
                    }
                }
                .onErrorReturnItem(emptyList())
                .toMain()
                .`as`(AutoDispose.autoDisposable(scopeProvider))
                .subscribe({
                    if (it.isEmpty()) {
                        startDelay()
                    } else {
                        // Only the first ad in the list is shown.
                        showSpImage(it[0])
                    }
                }, {

                })
        } else {
            startDelay()
        }
    }

    private fun showSpImage(startAd: StartAd) {
        Glide.with(this)
            .load(startAd.data_image_url)
            .into(sp_bg)

        // Tapping the ad opens MainActivity and then the web page for data_item_value.
        sp_bg.setOnClickListener { startWithWeb(startAd.data_item_value) }
        if (mCountDownTimer == null) {
            // 5200 ms in 1 s ticks. The first tick fires at about 5200 ms left, and 5200/1000 = 5,
            // so the label starts at 5s rather than 4s.
            mCountDownTimer = object : CountDownTimer(5200, 1000) {
                override fun onFinish() {
                    sp_jump_btn.text = "跳过(0s)"
                    jumpToMain()
                }
                override fun onTick(millisUntilFinished: Long) {
                    sp_jump_btn.text = "跳过(${(millisUntilFinished / 1000)}s)"
                }
            }
        }
        // Skipping and timer expiry both open MainActivity without a login check; this screen only
        // shows ads when logged in.
        sp_jump_btn.setOnClickListener { jumpToMain() }
        sp_jump_btn.visibility = View.VISIBLE
        mCountDownTimer?.start()
    }

    override fun onRelease() {
        super.onRelease()
        mCountDownTimer?.cancel()
    }


    private fun startDelay() {
        // Navigation is scheduled 1500 ms later whatever the permission result. A location fetch
        // starts only when both permissions are granted.
        PermissionX
            .init(this)
            .permissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .request { allGranted, _, _ ->
                if (allGranted) {
                    Handler().postDelayed({ startToMain() }, 1500)
                    LocationHelper.getLocation()
                } else {
                    Handler().postDelayed({ startToMain() }, 1500)
                }
            }
    }

    private fun startToMain() {
        if (AppHolder.isLogin()) {
            startActivity(Intent(this, MainActivity::class.java))
        } else {
            startActivity(Intent(this, LoginActivity::class.java))
        }
        // Finishing removes the launch screen from the back stack, so Back does not return to it.
        finish()
    }

    private fun startWithWeb(url: String) {
        // MainActivity starts first so that it sits beneath the web page.
        startActivity(Intent(this, MainActivity::class.java))
        SimpleWebActivity.start(this, url)
        finish()
    }

    private fun jumpToMain() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
