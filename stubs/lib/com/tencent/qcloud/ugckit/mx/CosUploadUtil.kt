// Stand-in for the COS upload of Tencent's UGCKit (com.tencent.qcloud.ugckit.mx); no COS bucket can be had here. The file
// goes as multipart to the API stand-in's upload path, and its JSON answer's url comes back to the callback.
package com.tencent.qcloud.ugckit.mx

import android.content.Context
import com.mx.draberex.app.RetrofitConfig
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.File
import java.io.IOException

class CosUploadUtil {
    private val client = OkHttpClient()

    fun init(context: Context) {
    }

    fun upload(localPath: String, remoteKey: String, callback: CosUploadCallback) {
        val file = File(localPath)
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("key", remoteKey)
            .addFormDataPart("file", file.name, RequestBody.create(MediaType.parse("application/octet-stream"), file))
            .build()
        client.newCall(Request.Builder().url("${RetrofitConfig.baseUrl}upload").post(body).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = callback.onFail(e.message)

            override fun onResponse(call: Call, response: Response) {
                val json = runCatching { JSONObject(response.body()?.string().orEmpty()) }.getOrNull()
                val url = json?.optString("url")
                if (response.isSuccessful && !url.isNullOrEmpty()) callback.onSuccess(url)
                else callback.onFail(json?.optString("message", null) ?: "upload failed: HTTP ${response.code()}")
            }
        })
    }

    interface CosUploadCallback {
        fun onSuccess(url: String)
        fun onFail(msg: String?)
    }
}
