package com.mx.draberex.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Shows one of several fragments in a container, each made on its first switch and then only hidden and shown
 * again, so tabs keep their state. Fragments are found again by tag after the activity is recreated.
 */
class FragmentSwitcher(private val containerId: Int, private val fm: FragmentManager) {
    private val classes = LinkedHashMap<String, Class<out Fragment>>()

    fun addFragment(tag: String, clazz: Class<out Fragment>): FragmentSwitcher {
        classes[tag] = clazz
        return this
    }

    fun switchFragment(tag: String) {
        val transaction = fm.beginTransaction()
        // Hides every other registered fragment, so only the target shows.
        classes.keys.filter { it != tag }.mapNotNull { fm.findFragmentByTag(it) }.forEach { transaction.hide(it) }
        val target = fm.findFragmentByTag(tag)
        // getValue throws for a tag that was never added, and newInstance needs a public
        // no-argument constructor.
        if (target == null) transaction.add(containerId, classes.getValue(tag).newInstance(), tag) else transaction.show(target)
        // Runs now, even after the state is saved, so the switch shows at once.
        transaction.commitNowAllowingStateLoss()
    }
}
