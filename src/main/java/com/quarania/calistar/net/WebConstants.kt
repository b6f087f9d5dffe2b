package com.quarania.calistar.net

import android.net.Uri
import com.quarania.calistar.app.AppHolder
import com.mx.draberex.app.RetrofitConfig

/**
 * Adds the access token to a link opened in the app only when [link] goes to the app's own API host.
 */
fun Uri.Builder.appendTokenForOwnHost(link: Uri): Uri.Builder = apply {
    if (link.authority == Uri.parse(RetrofitConfig.baseUrl).authority) appendQueryParameter("accessToken", AppHolder.getToken())
}

/**
 * 获取常用网页
 */
/**
 * 查看车价计算工具页面
 */
fun getWebCalculateUtil(): String {
    // The token is read on every call, so the URL always carries the current login.
    return "${RetrofitConfig.baseUrl}share/carPriceCalculationTool?accessToken=${AppHolder.getToken()}"
}
fun getWebNewsDetail(id: String): String {
    return "${RetrofitConfig.baseUrl}operation/newsDetail?accessToken=${AppHolder.getToken()}&id=$id&isApp=1"
}

/**
 * 查看合同，卖车/车价合同
 */
fun getWebOrderContract(sell: Boolean, code: String): String {
    return "${RetrofitConfig.baseUrl}h5/protocal?accessToken=${AppHolder.getToken()}&outTradeNo=$code"
}
/**
 * 车源详情分享地址
 */
fun getShareCarUrl(id: String): String {
    // Share links omit the access token, unlike the in-app pages, so they can be opened by others.
    return "${RetrofitConfig.baseUrl}share/carInfo?dataId=$id"
}

/**
 * 文章分享
 */
fun getShareNewsUrl(id: String): String {
    return "${RetrofitConfig.baseUrl}h5/newsDetail?id=$id"
}

/**
 * 查看合同，卖车合同
 *
 * 车价合同页面，不同的加载URL
 */
fun getWebOrderContract(code: String): String {
    // This single-argument overload loads a different path from the two-argument one.
    return "${RetrofitConfig.baseUrl}h5/orderProtocal?accessToken=${AppHolder.getToken()}&outTradeNo=$code"
}

/**
 * 创建车价合同
 *
 * @param num 认购数量
 * @param price 认购金额
 * @param security 安全保证金
 */
fun getWebCreateOrderContract(carId:String,num: String, price: String, security: String): String {
    // All values are inserted into the query exactly as passed.
    return "${RetrofitConfig.baseUrl}h5/carProtocal?accessToken=${AppHolder.getToken()}&id=$carId&carAmount=$num&price=$price&securityPaymentPrice=$security"
}

/**
 * 充值、提现合同签约
 */
val rechargeContract: String get() {
    // No token or parameters are sent.
    return "${RetrofitConfig.baseUrl}h5/withdraw"
}

/**
 * 用户隐私协议
 */
val privateContract: String get() {
    return "http://api.test.example/h5/protocal/klxk_register"
}
