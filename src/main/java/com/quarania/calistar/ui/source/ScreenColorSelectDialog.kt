/*
 * Lets the user pick one value from each of two string lists, outer and inner, which share one
 * RecyclerView. Each list has its own SimpleScreenAdapter that stores its selected position. The
 * radio group swaps which adapter the RecyclerView shows, so each list keeps its selection across
 * switches. On btn_ok the popup dismisses and passes both chosen strings to selectedListener. Any
 * list without a valid selection gives an empty string instead. Show and dismiss slide vertically
 * by the popup height over 200 ms.
 */
package com.quarania.calistar.ui.source

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quarania.calistar.R
import com.quarania.calistar.ui.source.adapter.SimpleScreenAdapter
import razerdp.basepopup.BaseLazyPopupWindow
import razerdp.util.SimpleAnimationUtils

class ScreenColorSelectDialog(context: Context?,
                              val outerList :List<String>,
                              val innerList :List<String>,
                              val defaultOuter :String? = null,
                              val defaultInner :String? = null,
                              val selectedListener: ((outer :String, inner :String) -> Unit)? = null) : BaseLazyPopupWindow(context) {

    private val mOuterAdapter = SimpleScreenAdapter()
    private val mInnerAdapter = SimpleScreenAdapter()

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.dialog_screen_select_color)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        val rvList :RecyclerView = contentView.findViewById(R.id.rv_list)
        val group = contentView.findViewById<RadioGroup>(R.id.group_color)

        rvList.layoutManager = LinearLayoutManager(context)
        rvList.adapter = mOuterAdapter

        // The change listener is attached only further down, so this initial check triggers no
        // adapter swap; the outer adapter is already set.
        group.check(R.id.btn_outer)

        mOuterAdapter.setOnItemClickListener { _, _, position ->
            mOuterAdapter.selectPosition = position
            mOuterAdapter.notifyDataSetChanged()
        }
        defaultOuter?.let {
            // A default missing from the list makes indexOf return -1, which getOrNull on confirm
            // turns into an empty string unless the user taps a row.
            mOuterAdapter.selectPosition = outerList.indexOf(it)
        }
        mOuterAdapter.setList(outerList)

        mInnerAdapter.setOnItemClickListener { _, _, position ->
            mInnerAdapter.selectPosition = position
            mInnerAdapter.notifyDataSetChanged()
        }
        defaultInner?.let {
            mInnerAdapter.selectPosition = innerList.indexOf(it)
        }
        mInnerAdapter.setList(innerList)

        group.setOnCheckedChangeListener { _, checkId ->
            if(checkId == R.id.btn_outer) {
                rvList.adapter = mOuterAdapter
            } else {
                rvList.adapter = mInnerAdapter
            }
        }

        contentView.findViewById<TextView>(R.id.btn_ok).setOnClickListener{
            dismiss()
            selectedListener?.invoke(outerList.getOrNull(mOuterAdapter.selectPosition)?:"",
                innerList.getOrNull(mInnerAdapter.selectPosition)?:"")
        }
    }

    override fun onCreateShowAnimation(): Animation? {
        return SimpleAnimationUtils.getTranslateVerticalAnimation(-height,0, 200)
    }

    override fun onCreateDismissAnimation(): Animation? {
        return SimpleAnimationUtils.getTranslateVerticalAnimation(0,-height, 200)
    }
}
