/*
 * Holds one gift's id, name, image URL and coin cost, all as strings.
 */
package com.quarania.calistar.model

data class Gift(
        val coins: String,
        val id: String,
        val imageUrlApp: String,
        val name: String
)
