/*
 * Fragment with a fixed layout whose view and data setup hooks do nothing.
 */
package com.quarania.calistar.ui.home

import android.view.View
import com.quarania.calistar.R
import com.mx.draberex.ui.BaseFragment

class ShowDealerBlankFragment : BaseFragment(){
    override fun getLayoutId(): Int = R.layout.fragment_show_dealer_blank

    override fun getMultiStateReplaceView(): View? = null

    override fun initView(parentView: View) {
    }

    override fun initData() {
    }
}
