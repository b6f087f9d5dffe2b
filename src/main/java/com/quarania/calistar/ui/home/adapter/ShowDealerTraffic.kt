/*
 * Carries the single image URL that each traffic row displays.
 */
package com.quarania.calistar.ui.home.adapter

data class ShowDealerTraffic(val data_image_url: String)
