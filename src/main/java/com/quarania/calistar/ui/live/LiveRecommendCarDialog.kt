/*
 * Bottom-sheet dialog that embeds a ShopSourceFragment for one dealer. The dealer id passed to the
 * constructor is given to that fragment as its "id" argument.
 */
package com.quarania.calistar.ui.live

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.quarania.calistar.R
import com.quarania.calistar.ui.shop.ShopSourceFragment
import com.mx.draberex.ui.BaseBottomDialog

class LiveRecommendCarDialog(val dealerId:String) : BaseBottomDialog() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.layout_dialog_live_sell,container,false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val fragment = ShopSourceFragment()
        fragment.arguments = bundleOf("id" to dealerId)
        // The child manager ties the embedded fragment to this dialog. It is added in
        // onViewCreated because R.id.container exists only after the layout is inflated.
        childFragmentManager
            .beginTransaction()
            .add(R.id.container,fragment)
            .commit()
    }
}
