package com.mx.draberex.ext

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Central place to pick schedulers so call sites do not name them directly.
 */
object RxSchedulers{
    fun getIo():Scheduler{
        return Schedulers.io()
    }
    fun getUi():Scheduler{
        return AndroidSchedulers.mainThread()
    }
    /**
     * A single shared thread, so database work runs one task at a time in order.
     */
    fun getDatabase():Scheduler{
        return Schedulers.single()
    }
}
