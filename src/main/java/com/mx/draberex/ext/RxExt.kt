/*
 * Adds RxJava helpers for view clicks and thread switching. A click stream drops repeat taps
 * within a time window. The click helper also delivers on the main thread and ends its
 * subscription with the given AutoDispose scope. The toMain helpers only move downstream work to
 * the Android main thread.
 */
package com.mx.draberex.ext

import android.view.View
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * 默认两次点击的频率为500毫秒。即第二次点击点击则忽略,
 * 注意不要重复点击，这种情况无法处理（容易影响到别的控件操作）
 * @param millisecond 默认点击的频率是500毫秒
 * @return Observable<Unit>
 */
fun View.clicksThrottleFirst(millisecond: Long = 500L): Observable<Unit> =
        clicks().throttleFirst(millisecond, TimeUnit.MILLISECONDS)

/**
 * 防快速点击
 */
fun View.click(scopeProvider: ScopeProvider, event: (Unit) -> Unit) {
    // Only the first click in each 500 ms window passes, so clicks at 0, 200 and 600 ms reach
    // event at 0 and 600.
    this.clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe(event)
}

fun <T> Observable<T>.toMain() = this.observeOn(AndroidSchedulers.mainThread())

fun <T> Single<T>.toMain() = this.observeOn(AndroidSchedulers.mainThread())
