package com.mx.draberex.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages over a fixed list of fragments, kept in memory; only the current page is resumed.
 */
class SimpleFragmentPagerAdapter(fm: FragmentManager, private val fragments: List<Fragment>, private val titles: List<String>? = null) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * The list order is the page order, and the list's own instance is returned for each position.
     */
    override fun getItem(position: Int) = fragments[position]

    override fun getCount() = fragments.size

    /**
     * With no titles, every page title is null.
     */
    override fun getPageTitle(position: Int) = titles?.get(position)
}
