/*
 * Builds SelectBrandViewModel with the given repository, and throws IllegalArgumentException for
 * any requested class that SelectBrandViewModel cannot be assigned to.
 */
package com.quarania.calistar.ui.brand

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SelectBrandViewModelFactory(private val repository: ISelectBrandRepo) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        if (!modelClass.isAssignableFrom(SelectBrandViewModel::class.java)) {
            throw IllegalArgumentException("ViewModel Not Found")
        }
        return SelectBrandViewModel(repository) as T
    }
}
