package com.mx.draberex.upload

import io.reactivex.Observable

/**
 * Runs uploads through an [UploadCallback] and keeps each item's task until it is removed, so the outcome can be
 * waited for or read later. Uploading an item again replaces its earlier task.
 */
class UploadManager<T, S>(private val callback: UploadCallback<T, S>) {
    private val tasks = LinkedHashMap<T, Observable<UploadResponse<T, S>>>()
    private val results = HashMap<T, UploadResponse<T, S>>()

    /**
     * Uploads the items at once with the parameters fetched once for them, and emits each item's response as it
     * ends; a failure of one item (or of the parameters) is emitted as that item's failed response.
     */
    fun upload(items: List<T>): Observable<UploadResponse<T, S>> {
        // take(1).cache() runs initUploadParams once, on first subscription, and shares its first
        // value with every item.
        val params = Observable.defer { callback.initUploadParams()!! }.take(1).cache()
        // Each run is cached, so merging it here and in waitComplete shares one upload. Nothing
        // starts until someone subscribes.
        val runs = items.map { item ->
            Observable.defer {
                // Runs once per item, before that item's upload.
                callback.doOnPreUpload(item)
                params.flatMap { callback.onUpload(item, it)!! }
            }.firstOrError().map { UploadResponse<T, S>(item, it) }
                .onErrorReturn { UploadResponse(item, null, it) }
                .doOnSuccess { response -> synchronized(tasks) { if (tasks.containsKey(item)) results[item] = response } }
                .cache().toObservable()
        }
        // Registered before returning, so waitComplete sees the new tasks. An old result is
        // dropped so it is not read as the new one.
        synchronized(tasks) {
            items.forEachIndexed { i, item ->
                results.remove(item)
                tasks[item] = runs[i]
            }
        }
        // Responses arrive in completion order, not item order.
        return Observable.merge(runs)
    }

    /**
     * Emits the response of every task held, and completes once all of them have ended.
     */
    fun waitComplete(): Observable<UploadResponse<T, S>> = Observable.merge(synchronized(tasks) { tasks.values.toList() })

    /**
     * The successful responses of the given items, in their order.
     */
    fun getSortedCompleteResults(items: List<T>): List<UploadResponse<T, S>> = items.mapNotNull { getCompleteResult(it) }

    /**
     * Null while pending, after a failure, or once removed.
     */
    fun getCompleteResult(item: T): UploadResponse<T, S>? =
        synchronized(tasks) { results[item] }?.takeIf { it.status == 0 }

    fun removeTask(item: T) {
        synchronized(tasks) {
            tasks.remove(item)
            results.remove(item)
        }
    }

    fun removeTasks(items: List<T>) = items.forEach { removeTask(it) }

    companion object {
        /**
         * Throws an [UploadException] naming the items whose upload failed, if any did.
         */
        fun checkHadError(results: List<UploadResponse<*, *>>) {
            // status -1 marks a failure.
            val failed = results.filter { it.status != 0 }.map { it.source }
            if (failed.isNotEmpty()) throw UploadException(failed)
        }
    }
}
