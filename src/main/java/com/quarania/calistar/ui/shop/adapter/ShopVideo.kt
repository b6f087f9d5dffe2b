/*
 * Holds one dealer video entry for ShopVideoAdapter; only viewsNumber may be null.
 */
package com.quarania.calistar.ui.shop.adapter

data class ShopVideo(
    val dealerId: String,
    val id: String,
    val tag: String,
    val title: String,
    val videoUrl: String,
    val viewsNumber: String?
)
