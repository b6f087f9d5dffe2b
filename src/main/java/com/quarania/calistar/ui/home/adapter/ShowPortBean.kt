/*
 * Pairs a list of banner strings with a list of ShopPortSimple entries.
 */
package com.quarania.calistar.ui.home.adapter

data class ShowPortBean(val data_banner: List<String>, val data_port: List<ShopPortSimple>)
