/*
 * Title and content for one configuration row; wide defaults to false.
 */
package com.quarania.calistar.ui.source.adapter

data class CarConfigInfo(val title: String, val content: String, val wide: Boolean = false)
