/*
 * Names the RxJava schedulers used here: the I/O pool, the Android main thread, and one for
 * database work.
 */
package com.mx.draberex.ext

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object RxSchedulers{
    val io:Scheduler
        get() = Schedulers.io()
    val ui:Scheduler
        get() = AndroidSchedulers.mainThread()
    fun getDatabase():Scheduler{
        // One shared thread, so database tasks run in order.
        return Schedulers.single()
    }
}
