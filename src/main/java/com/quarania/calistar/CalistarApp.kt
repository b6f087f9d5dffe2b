package com.quarania.calistar

import android.content.Context
import com.blankj.utilcode.util.Utils
import com.fenvevan.mxumeng.UmengHelper
import com.mx.draberex.app.BaseApp
import com.mx.draberex.app.RetrofitConfig
import com.quarania.calistar.net.ErrorInterceptor
import com.quarania.calistar.net.HeaderInterceptor
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** The application context, for code that has no other context at hand. */
lateinit var AppContext: Context
    /**
     * Set only in CalistarApp.onCreate. Reading it before then throws.
     */
    private set

/**
 * Sets up what the screens use. The API host is the setting `calistar.baseUrl` (a Java system
 * property, read once here); without it the app talks to RetrofitConfig's default host.
 */
class CalistarApp : BaseApp() {
    override fun onCreate() {
        super.onCreate()
        AppContext = this
        // Must come before anything that calls Utils.getApp(), such as the preferences property.
        Utils.init(this)
        // The live address is built from the host, so the setting should end in "/". For example,
        // ".../api/" gives ".../api/h5/live/".
        System.getProperty("calistar.baseUrl")?.let {
            RetrofitConfig.baseUrl = it
            RetrofitConfig.baseLiveUrl = "${it}h5/live/"
        }
        // Built only after the base URL is settled, since Retrofit fixes the base URL when it is
        // built. HeaderInterceptor is added before ErrorInterceptor.
        RetrofitConfig.retrofit = Retrofit.Builder()
            .baseUrl(RetrofitConfig.baseUrl)
            .client(OkHttpClient.Builder().addInterceptor(HeaderInterceptor()).addInterceptor(ErrorInterceptor()).build())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
            .build()
        UmengHelper.initConfig(this, "YOUR_UMENG_KEY")
        // These defaults apply to every SmartRefreshLayout created afterwards, so they are set
        // before any screen exists.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> ClassicsHeader(context) }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> ClassicsFooter(context) }
    }
}
