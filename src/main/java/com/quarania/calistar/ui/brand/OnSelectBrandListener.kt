/*
 * Declares an empty interface with no members.
 */
package com.quarania.calistar.ui.brand

interface OnSelectBrandListener
