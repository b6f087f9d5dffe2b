/*
 * Shares the current search keyword between the search activity and its tab fragments. It also
 * stores each searched keyword in a per-phone string set in preferences, on a background thread.
 */
package com.quarania.calistar.ui.search

import com.quarania.calistar.app.AppHolder
import com.mx.draberex.ext.RxSchedulers
import com.mx.draberex.ui.BaseViewModel
import com.mx.draberex.utils.SpUtil
import com.uber.autodispose.AutoDispose.autoDisposable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject

class SearchResultViewModel : BaseViewModel() {
    /**
     * BehaviorSubject replays the latest key, so a fragment that subscribes after putKey still
     * receives it.
     */
    private val searchKeywords = BehaviorSubject.create<String>()

    fun observeSearchKeywords(): Observable<String> {
        // distinctUntilChanged drops a repeat of the previous keyword, so searching the same word
        // twice in a row does not reload the tabs.
        return searchKeywords.hide().distinctUntilChanged()
    }

    fun putKey(keywords: String) {
        searchKeywords.onNext(keywords)
    }

    fun addSearchRecord(keywords: String) {
        // Runs on the io scheduler, and the empty error handler swallows any failure.
        Single.just("search" + AppHolder.phone)
                .map {
                    val util = SpUtil()
                    // Copied into a new HashSet so the set that was read is not changed in place.
                    // Set semantics store a repeated keyword only once.
                    val set = HashSet(util.getStringSet(it, setOf()))
                    set.add(keywords)
                    util.putStringSet(it, set)
                }.subscribeOn(RxSchedulers.io)
                .`as`(autoDisposable(this))
                .subscribe({}, {})
    }

}
