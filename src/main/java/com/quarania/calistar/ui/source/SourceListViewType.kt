/*
 * Int constants for linear or grid list layout, with SOURCE retention so the annotation is dropped
 * at compile time.
 */
package com.quarania.calistar.ui.source

import java.lang.annotation.Inherited
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Inherited
@Retention(AnnotationRetention.SOURCE)
annotation class SourceListViewType {
    companion object {
        const val LINEAR = 1
        const val GRID = 2
    }
}
