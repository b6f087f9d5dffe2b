/*
 * RxJava error consumer that drops every error it receives without action.
 */
package com.quarania.calistar.ui.home

import io.reactivex.functions.Consumer

object IgnoreErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
    }
}
