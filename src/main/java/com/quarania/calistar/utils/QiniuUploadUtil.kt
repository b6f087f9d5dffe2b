/*
 * Uploads files to Qiniu storage through one shared UploadManager and reports start, progress,
 * success and error to an optional callback. Each upload is tracked by the file's absolute path in
 * a cancellation map: upload stores false, cancel sets it to true, and the SDK's cancellation
 * signal polls that flag. getExpectKey builds the stored object name. The download address joins
 * the caller's host with the key the server returns.
 */
package com.quarania.calistar.utils

import com.blankj.utilcode.util.FileUtils
import com.qiniu.android.common.AutoZone
import com.qiniu.android.common.FixedZone
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions

import java.io.File
import java.net.URI
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.WeakHashMap

/**
 * description : 七牛的上传类封装了一下
 */

object QiniuUploadUtil {
    // The setting calistar.baseUrl (read in CalistarApp) sends the uploads to that host over http.
    private val baseUrlHost = System.getProperty("calistar.baseUrl")?.let { URI(it).authority }

    /**
     * Files above 1 MiB are sent in 512 KiB chunks, so a 3 MiB file becomes 6 chunks. When
     * calistar.baseUrl is set, the zone is fixed to its host-and-port part and https is off;
     * otherwise the zone is chosen automatically over https.
     */
    private val config = Configuration.Builder()
        .chunkSize(512 * 1024)        // 分片上传时，每片的大小
        .putThreshhold(1024 * 1024)   // 启用分片上传阀值
        .connectTimeout(30)           // 链接超时
        .useHttps(baseUrlHost == null)    // 是否使用https上传域名
        .zone(if (baseUrlHost == null) AutoZone() else FixedZone(arrayOf(baseUrlHost)))            // 设置区域
        .build()

    private val uploadManager = UploadManager(config)

    private val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.CHINA)

    // 用来取消上传
    private val cancellationMap = Collections.synchronizedMap(WeakHashMap<String, Boolean>())

    fun upload(file: File, token: String,host:String, callback: QiniuUploadCallback?){
        // cancel must be given this same absolute path, or its flag is never read for this upload.
        val cancellationKey = file.absolutePath
        callback?.onStart(file)
        cancellationMap[cancellationKey] = false

        uploadManager.put(file, getExpectKey(file), token,
            { key, info, response ->
                if (info.isOK){
                    val downurl = host + response.getString("key")
                    callback?.onSuccess(file,downurl)
                } else if(!info.isCancelled){//已经取消的，不处理
                    callback?.onError(file,info.error)
                }

                // This runs after success, error and cancellation alike, so a finished upload
                // leaves no flag in the map.
                cancellationMap.remove(cancellationKey)
            },
            UploadOptions(null,null,false ,
                { key, percent -> callback?.onProgress(file, percent) },
                {
                    // The SDK polls this signal while the upload runs. The first true answer also
                    // removes the entry, so it is reported only once.
                    if (cancellationMap[cancellationKey] == true) {
                        cancellationMap.remove(cancellationKey)
                        true
                    } else {
                        false
                    }
                }))

    }

    fun cancel(path:String){
        cancellationMap[path] = true
    }

    /**
     * 获得指定文件名
     */
    fun getExpectKey(file: File):String{
        val extension = FileUtils.getFileExtension(file.absolutePath)
        // The name is an 8-digit day, the millisecond clock, a random integer from 0 to 999, a dot
        // and the extension, so two files named in the same millisecond rarely clash.
        return dateFormat.format(Date()) + System.currentTimeMillis() + (Math.random() * 1000).toInt() + "." + extension
    }


    interface QiniuUploadCallback{
        fun onSuccess(file:File,imgUrl:String)
        fun onError(file:File,errorMsg:String)
        fun onStart(file:File)
        fun onProgress(file:File,percent: Double)
    }
}
