/*
 * Shows a paged list of moment series for the id given in the launch intent, and opens the post
 * screen when a series is tapped. start writes the "id" and "name" extras. obtainViewModel passes
 * "id" into the view model's params, and getToolbarTitle reads "name", so the extra keys must stay
 * the same in all three places.
 */
package com.quarania.calistar.ui.circle

import android.content.Context
import android.content.Intent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.ui.circle.adapter.MomentSeries
import com.quarania.calistar.ui.circle.adapter.MomentSeriesAdapter
import com.mx.draberex.ui.list.BaseListActivity
import org.jetbrains.anko.startActivity

class MomentSeriesActivity : BaseListActivity<MomentSeries, MomentSeriesViewModel>() {

    companion object {
        fun start(context: Context, brandId: String, name: String) = context.startActivity<MomentSeriesActivity>(
            Pair<String, String>("id", brandId),
            Pair<String, String>("name", name)
        )
    }

    override fun obtainViewModel(): MomentSeriesViewModel =
        getViewModel<MomentSeriesViewModel>().apply { putParams("id" to intent.getStringExtra("id")) }

    override fun obtainAdapter(): BaseQuickAdapter<MomentSeries, out BaseViewHolder> =
        MomentSeriesAdapter().apply {
            this.setOnItemClickListener { _, _, position ->
                val item = getItem(position)
                Intent(this@MomentSeriesActivity, PostMomentActivity::class.java).run {
                    // Passes the tapped series' group under the key MomentGroupActivity defines,
                    // so PostMomentActivity must read its extra with that same key.
                    putExtra(MomentGroupActivity.KEY_MOMENT_GROUP, item.group)
                    startActivity(this)
                }
            }
        }

    override fun getToolbarTitle(): String? = intent.getStringExtra("name")

}
