/*
 * Declares a paged fetch of the source list, filtered by string parameters, returned as an RxJava
 * Single.
 */
package com.quarania.calistar.ui.source

import com.quarania.calistar.model.SourceListModel
import io.reactivex.Single

interface ISourceListRepo {
    fun getSourceList(page: Int , size :Int, params :Map<String ,String>): Single<SourceListModel>
}
