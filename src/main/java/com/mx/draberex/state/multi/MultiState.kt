/*
 * Defines the possible load states as a sealed hierarchy: a single success object plus loading,
 * empty, error and network-error data classes. Each carries a nullable message with default text,
 * and all except loading carry a retry flag.
 */
package com.mx.draberex.state.multi

sealed class MultiState {
    /**
     * 加载成功状态
     */
    object LOAD_SUCCESS : MultiState()

    /**
     * 加载状态
     */
    data class LOADING(val msg: String? = "加载中...") : MultiState()

    /**
     * 空数据状态
     */
    data class LOAD_EMPTY(val msg: String? = "暂无数据~", val retry: Boolean = true) :
        MultiState()

    /**
     * 加载错误状态
     */
    data class LOAD_ERROR(val msg: String? = "出错了，请刷新重试", val retry: Boolean = true) :
        MultiState()

    /**
     * 网络错误状态
     */
    data class NETWORK_ERROR(val msg: String? = "网络异常，请刷新重试", val retry: Boolean = true) :
        MultiState()
}
