/*
 * Backs the search screen with recommended terms and a per-phone search history. Search
 * recommendations are fetched once, when the view model is built, and pushed to a subject. History
 * is a string set kept by SpUtil under "search" plus AppHolder.phone. Deleting, adding and reading
 * history run on the io scheduler, and each one ends by pushing a new list to searchRecordState.
 * Subscriptions are bound to this view model through AutoDispose.
 */
package com.quarania.calistar.ui.search

import com.google.gson.Gson
import com.quarania.calistar.app.AppHolder
import com.quarania.calistar.model.ErrorBody
import com.quarania.calistar.net.Api
import com.mx.draberex.ext.RxSchedulers
import com.mx.draberex.net.MxHttpException
import com.mx.draberex.ui.BaseViewModel
import com.mx.draberex.utils.SpUtil
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

class SearchViewModel : BaseViewModel() {
    private val mAssociateSubject = PublishSubject.create<String>()
    /**
     * PublishSubject replays nothing, so only observers already subscribed when onNext runs
     * receive a value.
     */
    private val searchRecommendState = PublishSubject.create<List<String>>()
    private val searchRecordState = PublishSubject.create<List<String>>()

    init {
        // A non-successful response becomes an error whose message comes from the parsed
        // ErrorBody, with fixed fallbacks when the body or its message is missing.
        Api.getSearchRecommend()
            .flatMap {
                if (it.isSuccessful) {
                    Observable.just(
                        it.body()
                            ?: emptyList()
                    )
                } else {
                    val body = it.errorBody()?.string()
                    if (body == null) {
                        Observable.error(MxHttpException("网络异常"))
                    } else {
                        Observable.error(MxHttpException(Gson().fromJson(body, ErrorBody::class.java).message ?: "出错了"))
                    }
                }
            }
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe({
                searchRecommendState.onNext(it)
            }, {

            })
    }

    fun observeSearchRecommend(): Observable<List<String>> {
        // hide() keeps callers from casting back to the subject. distinctUntilChanged drops a list
        // equal to the previous one, so reloading an unchanged history emits nothing new.
        return searchRecommendState.hide().distinctUntilChanged()
    }

    fun observeSearchRecord(): Observable<List<String>> {
        return searchRecordState.hide().distinctUntilChanged()
    }

    fun getSearchAssociate(keywords: String) {
        mAssociateSubject.onNext(keywords)
    }

    fun deleteAllRecord() {
        // The key is rebuilt on each call, so a changed AppHolder.phone points at a different
        // history.
        Single.just("search${AppHolder.phone}")
            .map {
                SpUtil().remove(it)
            }.subscribeOn(RxSchedulers.io)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe({
                // After a removal, an empty list is emitted directly instead of reading the store
                // back.
                searchRecordState.onNext(emptyList())
            }, {

            })
    }

    fun addSearchRecord(keywords: String) {
        Single.just("search${AppHolder.phone}")
            .map {
                SpUtil().run {
                    // The stored set is copied into a new HashSet before adding, and a keyword
                    // that is already present leaves the set unchanged.
                    val set = HashSet<String>(getStringSet(it, setOf()))
                    set.add(keywords)
                    putStringSet(it, set)
                }
            }.subscribeOn(RxSchedulers.io)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe({
                // After the write, the history is reloaded so observers receive the updated list.
                getRecord()
            }, {

            })
    }

    fun getRecord() {
        Single.just("search${AppHolder.phone}")
            .map {
                SpUtil().getStringSet(it, setOf())
            }.subscribeOn(RxSchedulers.io)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe({
                // List order follows the stored set's iteration order, not the order in which
                // keywords were added.
                searchRecordState.onNext(ArrayList(it))
            }, {

            })
    }
}
