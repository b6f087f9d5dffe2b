/*
 * Holds the id and display name of one car model choice.
 */
package com.quarania.calistar.ui.brand

data class SelectCarModel(val id: String, val name: String)
