/*
 * Wraps a search response's user list and defaults it to empty when none is given.
 */
package com.quarania.calistar.ui.search.adapter

data class SearchUserBean(
    val data_user_list: List<SearchUser> = emptyList()
)
