package com.mx.draberex.upload

import io.reactivex.Observable

/**
 * Parameters are fetched once as an Observable, then passed to every per-item upload.
 */
interface UploadCallback<T, S> {

    /**
     * 预上传处理
     * 如加水印等处理
     *
     * @param item 需要上传的文件
     */
    fun doOnPreUpload(item: T)

    /**
     * 获取上传任务的需要的公共参数
     */
    fun initUploadParams(): Observable<Map<String, Any>>?

    /**
     * 上传任务
     *
     * @param item 需要上传的文件
     * @param params 公共参数
     */
    fun onUpload(item: T, params: Map<String, Any>): Observable<S>?

}
