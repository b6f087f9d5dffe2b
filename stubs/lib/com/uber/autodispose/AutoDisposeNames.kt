// Stands in for AutoDispose 1.4's `autoDispose` extensions, which three files call while the rest of the code
// uses 1.3's `autoDisposable` (1.4 makes that an error): each forwards to the served 1.3.0 extension.
package com.uber.autodispose

import io.reactivex.Observable
import io.reactivex.Single

fun <T> Observable<T>.autoDispose(provider: ScopeProvider): ObservableSubscribeProxy<T> = autoDisposable(provider)

fun <T> Single<T>.autoDispose(provider: ScopeProvider): SingleSubscribeProxy<T> = autoDisposable(provider)
