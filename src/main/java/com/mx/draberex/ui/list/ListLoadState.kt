/*
 * These load states drive the refresh header and load-more footer indicators.
 */
package com.mx.draberex.ui.list

enum class ListLoadState {
    SUCCESS, ERROR, LOADING, NOMORE
}
