/*
 * Holds one dealer entry, with every field as a string. The shop adapter reads the company image,
 * app image, dealer name and follow count.
 */
package com.quarania.calistar.ui.home.adapter

data class ShowDealerShop(val data_activity_company_image_url: String,
                      val data_dealer_id: String,
                      val data_dealer_name: String,
                      val data_first_letter: String,
                      val data_follow_count: String,
                      val data_id: String,
                      val data_image_url_app: String,
                      val data_name_cn: String,
                      val data_cover_image_url: String)
