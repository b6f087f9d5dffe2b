/*
 * A shop tab fragment that does no setup or data loading; it only supplies its layout and no
 * multi-state replace view.
 */
package com.quarania.calistar.ui.shop

import android.view.View
import com.quarania.calistar.R
import com.mx.draberex.ui.BaseFragment

class ShopServiceFragment : BaseFragment() {

    override fun initData() {

    }

    override fun initView(parentView: View) {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_shop_source
    }

    override fun getMultiStateReplaceView(): View? {
        return null
    }
}
