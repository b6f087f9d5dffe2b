/*
 * Settings screen that opens the feedback and about screens, clears the internal cache, logs out
 * after confirmation and shows the customer service phone. initView wires the fixed buttons and
 * blanks the phone text. initData then fetches the version config, fills in the phone and only
 * then attaches the dial action to the service row. Both asynchronous chains are bound to the
 * activity scope through AutoDispose.
 */
package com.quarania.calistar.ui.setting

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import com.blankj.utilcode.util.CleanUtils
import com.blankj.utilcode.util.IntentUtils
import com.google.gson.Gson
import com.quarania.calistar.R
import com.quarania.calistar.app.AppHolder
import com.quarania.calistar.model.ErrorBody
import com.quarania.calistar.model.VersionConfig
import com.quarania.calistar.net.Api
import com.quarania.calistar.ui.MainActivity
import com.quarania.calistar.ui.mine.AboutActivity
import com.quarania.calistar.ui.mine.FeedbackActivity
import com.quarania.calistar.utils.showTipDialog
import com.mx.draberex.ext.toMain
import com.mx.draberex.net.MxHttpException
import com.mx.draberex.ui.BaseActivity
import com.uber.autodispose.AutoDispose

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import org.jetbrains.anko.startActivity

class SettingActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    override fun getMultiStateReplaceView(): View? {
        return null
    }

    override fun getToolbarTitle(): String {
        return "设置"
    }

    override fun initView() {

        // Stays blank until the config request in initData fills it.
        findViewById<TextView>(R.id.tv_phone).text = ""

        //意见反馈
        findViewById<FrameLayout>(R.id.btn_feedback).setOnClickListener {
            startActivity<FeedbackActivity>()
        }

        //关于我们
        findViewById<FrameLayout>(R.id.btn_about).setOnClickListener {
            startActivity<AboutActivity>()
        }

        //清除缓存
        findViewById<FrameLayout>(R.id.btn_clear_cache).setOnClickListener {
            // Emits the Boolean result of the cache cleanup. Success replaces the loading dialog
            // with a success dialog, and failure only dismisses it.
            Observable.just(CleanUtils.cleanInternalCache())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { showLoadingDialog() }
                .toMain()
                .`as`(AutoDispose.autoDisposable(scopeProvider))
                .subscribe {
                    if (it) {
                        showSuccessDialog("已清除缓存")
                    } else {
                        dismissDialog()
                    }
                }
        }

        //退出登录
        findViewById<Button>(R.id.btn_logout).setOnClickListener {
            // On confirmation, clears the stored login info and starts MainActivity with
            // "main_intent" set to "main_logout".
            showTipDialog("确定退出登录？", okEvent = {
                AppHolder.clearLoginInfo()
                startActivity<MainActivity>("main_intent" to "main_logout")
            })
        }
    }

    override fun initData() {

        //拉取配置信息
        val versionConfigLoad = Api.getVersionConfig()
            .flatMap {
                if (it.isSuccessful) {
                    val body = it.body() ?: VersionConfig::class.java.newInstance()
                    Single.just(body)
                } else {
                    // For a failed response, the error body decides the message. No body gives a
                    // generic network error. Otherwise its JSON is parsed as ErrorBody and its
                    // message is used, with a generic fallback when that message is null.
                    val errorInfo = it.errorBody()?.string()
                    if (errorInfo == null)
                        Single.error(MxHttpException("网络异常"))
                    else {
                        val errorBody = Gson().fromJson(errorInfo, ErrorBody::class.java)
                        val errorMessage = errorBody.message ?: "出错了"
                        Single.error(MxHttpException(errorMessage))
                    }
                }
            }
        // Errors are ignored, so on failure the phone stays blank and the service row gets no
        // click listener.
        versionConfigLoad
            .toMain()
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe({ config ->
                findViewById<TextView>(R.id.tv_phone).text = config.data_customer_service_phone
                //客服电话
                findViewById<FrameLayout>(R.id.btn_service).setOnClickListener {
                    // Opens the dialer with the number filled in rather than placing the call.
                    startActivity(IntentUtils.getDialIntent(config.data_customer_service_phone))
                }
            }, {
                //ignore
            })

    }
}
