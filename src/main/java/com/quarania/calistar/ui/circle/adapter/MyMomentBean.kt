/*
 * Holds a Moment list that defaults to empty when not passed.
 */
package com.quarania.calistar.ui.circle.adapter

data class MyMomentBean(val data_dynamic_list: List<Moment> = emptyList())
