/*
 * Builds SourceListViewModel instances with the given repository for ViewModelProvider and throws
 * for unrelated classes.
 */
package com.quarania.calistar.ui.source

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SourceListViewModelFactory(private val repository: ISourceListRepo) :
    ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts supertypes such as ViewModel itself.
        if (!modelClass.isAssignableFrom(SourceListViewModel::class.java)) {
            throw IllegalArgumentException("ViewModel Not Found")
        }
        return SourceListViewModel(repository) as T
    }
}
