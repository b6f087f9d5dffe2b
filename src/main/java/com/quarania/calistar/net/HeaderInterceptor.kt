/*
 * OkHttp interceptor that adds platform, API version, version code as user-agent, token, app GUID,
 * phone and city headers to every request. Only the rebuilt request is forwarded.
 */
package com.quarania.calistar.net

import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.EncodeUtils
import com.quarania.calistar.app.AppHolder
import com.quarania.calistar.utils.LocationHelper
import okhttp3.Interceptor
import okhttp3.Response
import kotlin.text.Charsets

/**
 * 添加全局header
 */
class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        DeviceUtils.getAndroidID()
        // addHeader appends rather than replaces, so if a request already carries one of these
        // names, both values are sent.
        val request = chain.request().newBuilder()
                .addHeader("platform", "ANDROID")
                .addHeader("api-version", "2")
                .addHeader("user-agent", AppHolder.getVersionCode())
                .addHeader("access-token", AppHolder.getToken())
                .addHeader("deviceId", AppHolder.getAppGuid())
                .addHeader("mobile", AppHolder.phone)
                //java保证了HTTP协议首部字段的值由US-ASCII(英文和数字)组成, 否则会在使用request.newBuilder与request.addHeader时抛异常
                //这里对于这个字段进行了base64的转码, 保证了英文 数字 和中文的穿透传输
                .addHeader("city", EncodeUtils.base64Encode2String(LocationHelper.headerCity.toByteArray(Charsets.UTF_8)))
                .build()
        return chain.proceed(request)
    }
}
