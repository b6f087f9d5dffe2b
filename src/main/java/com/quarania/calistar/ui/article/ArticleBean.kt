/*
 * Pairs category names with articles; either list defaults to empty when omitted.
 */
package com.quarania.calistar.ui.article

data class ArticleBean(

    val data_article_type_list: List<String> = emptyList(),

    val data_article_list: List<Article> = emptyList()

)
