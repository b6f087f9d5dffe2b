/*
 * Uploads album files to Qiniu in batches. upload hands a copy of the list to UploadManager, which
 * calls back into initUploadParams for a token and host, then into onUpload for each task.
 * onUpload may first compress an image into a cache folder of this instance's own.
 * QiniuUploadUtil's progress, success and error callbacks then feed the Rx pipeline. Start,
 * success, failure, progress and batch-complete events go out through PublishSubjects and are
 * offered read-only by the observe methods. onCleared deletes the cache folder.
 */
package com.quarania.calistar.update

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.Utils
import com.quarania.calistar.net.Api
import com.quarania.calistar.ui.circle.model.UploadBean
import com.quarania.calistar.utils.QiniuUploadUtil
import com.mx.draberex.net.MxHttpException
import com.mx.draberex.ui.BaseViewModel
import com.mx.draberex.upload.UploadCallback
import com.mx.draberex.upload.UploadManager
import com.mx.draberex.upload.UploadResponse
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import top.zibin.luban.Luban
import java.io.File
import java.util.UUID
import kotlin.concurrent.thread

/**
 * Subclasses get the upload pipeline and its event streams; the class is itself the UploadCallback
 * that UploadManager calls for parameters, per-task uploads and the pre-upload notice.
 */
abstract class BaseUploadViewModel : BaseViewModel(), UploadCallback<UploadBean, String> {
    /**
     * Built only when first used, not while the object is being set up.
     */
    protected val uploadManager by lazy {
        UploadManager(this)
    }
    protected val imageCacheDir: String

    /**
     * PublishSubject replays nothing, so an observer that subscribes after an event was sent never
     * gets it; subscribe before calling upload.
     */
    protected val taskStartState: PublishSubject<UploadBean> = PublishSubject.create()
    protected val taskSuccessState: PublishSubject<UploadResponse<UploadBean, String>> =
        PublishSubject.create()
    protected val taskFailedState: PublishSubject<UploadResponse<UploadBean, String>> =
        PublishSubject.create()
    protected val tasksCompletedState: PublishSubject<Pair<List<UploadResponse<UploadBean, String>>, List<UploadBean>>> =
        PublishSubject.create()
    protected val taskProgressState: PublishSubject<Pair<UploadBean, Double>> =
        PublishSubject.create()

    init {
        // A folder of this instance's own, so clearing it never touches another's files.
        imageCacheDir = Utils.getApp().cacheDir.absolutePath + "/image_zip/" + UUID.randomUUID() + "/"
        // The folder is set up off the calling thread, so building the view model does no disk
        // work.
        thread {
            initCacheDir()
        }
    }

    fun observeStartTask(): Observable<UploadBean> = taskStartState.hide()
    fun observeSuccessTask(): Observable<UploadResponse<UploadBean, String>> =
        taskSuccessState.hide()

    fun observeFailedTask(): Observable<UploadResponse<UploadBean, String>> = taskFailedState.hide()
    fun observeCompleteState(): Observable<Pair<List<UploadResponse<UploadBean, String>>, List<UploadBean>>> =
        tasksCompletedState.hide()

    fun observeUploadProgress(): Observable<Pair<UploadBean, Double>> = taskProgressState.hide()
    fun upload(tList: List<UploadBean>) {
        // Copied because the completion handlers below remove finished items from it; the caller's
        // list is left as it was.
        val copyList = ArrayList(tList)
        uploadManager.upload(copyList).`as`(AutoDispose.autoDisposable(this))
            .subscribe({
                // 0 = succeeded, -1 = failed
                when (it.status) {
                    0 -> {
                        taskSuccessState.onNext(it)
                    }
                    -1 -> {
                        taskFailedState.onNext(it)
                    }
                }
            }, {
                // A failed batch still reports. The pair holds the results UploadManager has for
                // this batch, and copyList keeps only the tasks with no result. For example, 3
                // tasks with 2 results give a pair of 2 results and 1 leftover task.
                val completeList = uploadManager.getSortedCompleteResults(copyList)
                copyList.removeAll(completeList.map { it.source })
                tasksCompletedState.onNext(completeList to copyList)
            }) {
                val completeList = uploadManager.getSortedCompleteResults(copyList)
                copyList.removeAll(completeList.map { it.source })
                tasksCompletedState.onNext(completeList to copyList)
            }

    }

    fun upload(item: UploadBean) {
        upload(listOf(item))
    }

    /**
     * Also cancels the running Qiniu transfer by the album file's path; a task with no album file
     * or path is only dropped from the manager.
     */
    fun removeTask(t: UploadBean) {
        uploadManager.removeTask(t)
        t.albumFile?.let {
            val image = it.path
            if (image != null) {
                QiniuUploadUtil.cancel(image)
            }
        }
    }

    fun removeTasks(tList: List<UploadBean>) {
        uploadManager.removeTasks(tList)
        tList.forEach {
            it.albumFile?.let {
                val image = it.path
                if (image != null) {
                    QiniuUploadUtil.cancel(image)
                }
            }
        }
    }

    fun waitUploadComplete(uploadList: List<UploadBean>): Observable<List<UploadResponse<UploadBean, String>>> {
        // Gathers every emission until waitComplete finishes and passes them to checkHadError. It
        // then returns the stored results for uploadList, not the gathered list.
        return uploadManager.waitComplete().toList().toObservable()
            .map {
                UploadManager.checkHadError(it)
                uploadManager.getSortedCompleteResults(uploadList)
            }
    }

    fun waitUploadComplete(): Observable<List<UploadResponse<UploadBean, String>>> {
        // 32 is only the list's starting capacity, not a limit.
        return uploadManager.waitComplete().toList(32).toObservable()
    }

    fun getCompleteResult(task: UploadBean): UploadResponse<UploadBean, String>? {
        return uploadManager.getCompleteResult(task)
    }

    fun deleteUnused(trList: List<UploadResponse<UploadBean, String>>) {
    }

    /**
     * UploadManager calls this before each task; it forwards the task to observers of
     * observeStartTask.
     */
    override fun doOnPreUpload(t: UploadBean) {
        taskStartState.onNext(t)
    }

    override fun initUploadParams(): Observable<Map<String, Any>>? {
        // The keys "token" and "host" are the ones onUpload reads back and casts to String.
        return Api.getQiniuToken().map {
            mapOf("token" to it.qiniu_token, "host" to it.domain_name)
        }
    }

    override fun onUpload(t: UploadBean, params: Map<String, Any>): Observable<String>? {
        // Emits the server's result string once and then completes, or ends with an
        // MxHttpException; a task with no album file fails at once.
        return Observable.create<String> {
            if (t.albumFile == null) {
                it.onError(MxHttpException("文件异常"))
                return@create
            }
            // images flagged for compression are shrunk with Luban first
            val file = if (t.albumFile!!.mediaType == 1 && t.zip) {
                Luban.with(Utils.getApp())
                    .load(t.albumFile!!.path)
                    .setTargetDir(imageCacheDir)
                    .get(t.albumFile!!.path)
            } else {
                File(t.albumFile!!.path)
            }
            QiniuUploadUtil.upload(
                file,
                params["token"] as String,
                params["host"] as String,
                object : QiniuUploadUtil.QiniuUploadCallback {
                    override fun onSuccess(file: File, result: String) {
                        it.onNext(result)
                        it.onComplete()
                    }

                    override fun onError(file: File, error: String) {
                        it.onError(MxHttpException(error))
                    }

                    // Progress is reported per task, paired with the percent value as
                    // QiniuUploadUtil gives it.
                    override fun onProgress(file: File, percent: Double) {
                        taskProgressState.onNext(t to percent)
                    }

                    override fun onStart(file: File) {
                    }
                })
        }
    }

    /**
     * Deletes the compressed copies along with the folder.
     */
    override fun onCleared() {
        super.onCleared()
        try {
            FileUtils.delete(imageCacheDir)
        } catch (e: Exception) {

        }
    }

    /**
     * A plain file at the folder's path is removed first, since a directory cannot be created over
     * it.
     */
    private fun initCacheDir() {
        val dirFile = FileUtils.getFileByPath(imageCacheDir)
        if (dirFile.exists()) {
            if (dirFile.isFile) {
                FileUtils.delete(dirFile)
            }
        }
        FileUtils.createOrExistsDir(imageCacheDir)
    }
}
