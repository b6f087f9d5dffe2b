/*
 * Rx extensions that unwrap Retrofit Response objects into plain values or errors. A 2xx body is
 * passed through, with a substitute when it is absent. On failure the error body is read as
 * ErrorBody JSON and an MxHttpException is emitted. Its message is the body's message, 出错了 when
 * that is null, or 网络异常 when there is no error body.
 */
package com.quarania.calistar.net

import com.google.gson.Gson
import com.quarania.calistar.model.ErrorBody
import com.mx.draberex.net.MxHttpException
import com.mx.draberex.ui.list.MxPage
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.Response

inline fun <reified T> Observable<Response<T>>.parseHttp(): Observable<T> {

    return this.flatMap {
        if (it.isSuccessful) {
            // A null body, as from a 204, becomes a fresh T built through its no-arg constructor
            // by reflection; reified keeps T's class at runtime, and this throws if T has no such
            // constructor.
            val data = it.body() ?: T::class.java.newInstance()
            Observable.just(data)
        } else {
            val errorBodyString = it.errorBody()?.string()
                    ?: return@flatMap Observable.error<T>(MxHttpException("网络异常"))
            // Malformed JSON, or an empty string that yields null, makes this line or the next
            // throw. RxJava then emits that exception as the stream error instead of an
            // MxHttpException.
            val result = Gson().fromJson(errorBodyString, ErrorBody::class.java)
            Observable.error<T>(MxHttpException(result.message ?: "出错了"))
        }
    }
}

/**
 * For calls with no body: success emits one placeholder Any, so downstream still receives an item.
 */
fun Observable<Response<Void>>.parseIgnoreResult(): Observable<Any> {

    return this.flatMap {
        if (it.isSuccessful) {
            Observable.just(Any())
        } else {
            val errorBodyString = it.errorBody()?.string()
                    ?: return@flatMap Observable.error<Any>(MxHttpException("网络异常"))
            val result = Gson().fromJson(errorBodyString, ErrorBody::class.java)
            Observable.error<Any>(MxHttpException(result.message ?: "出错了"))
        }
    }
}

/**
 * Single counterpart of the Observable parseHttp above, with the same null-body and error rules.
 */
inline fun <reified T> Single<Response<T>>.parseHttp(): Single<T> {

    return this.flatMap {
        if (it.isSuccessful) {
            val data = it.body() ?: T::class.java.newInstance()
            Single.just(data)
        } else {
            val errorBodyString = it.errorBody()?.string()
                    ?: return@flatMap Single.error<T>(MxHttpException("网络异常"))
            val result = Gson().fromJson(errorBodyString, ErrorBody::class.java)
            Single.error<T>(MxHttpException(result.message ?: "出错了"))
        }
    }
}

/** The same check as a flatMap function, for `.flatMap(parseIgnoreResult())`. */
fun parseIgnoreResult() = io.reactivex.functions.Function<Response<Void>, Single<Any>> { Single.just(it).parseIgnoreResult() }

fun Single<Response<Void>>.parseIgnoreResult(): Single<Any> {

    return this.flatMap {
        if (it.isSuccessful) {
            Single.just(Any())
        } else {
            val errorBodyString = it.errorBody()?.string()
                    ?: return@flatMap Single.error<Any>(MxHttpException("网络异常"))
            val result = Gson().fromJson(errorBodyString, ErrorBody::class.java)
            Single.error<Any>(MxHttpException(result.message ?: "出错了"))
        }
    }
}

/**
 * Not reified, so there is no reflection fallback. Success always yields a page, even without a
 * body.
 */
fun <T> Single<Response<List<T>>>.parsePage(): Single<MxPage<T>> {

    return this.flatMap {
        if (it.isSuccessful) {
            // A null body yields an empty page, not an error. A present list is wrapped in
            // PageModel.
            val data: MxPage<T> = if(it.body() != null) PageModel(it.body()!!) else PageModel.emptyPage()
            Single.just(data)
        } else {
            val errorBodyString = it.errorBody()?.string()
                    ?: return@flatMap Single.error<MxPage<T>>(MxHttpException("网络异常"))
            val result = Gson().fromJson(errorBodyString, ErrorBody::class.java)
            Single.error<MxPage<T>>(MxHttpException(result.message ?: "出错了"))
        }
    }
}
