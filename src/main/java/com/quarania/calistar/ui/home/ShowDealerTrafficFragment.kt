/*
 * Shows a paged list of dealer traffic entries for the current port. BaseListFragment gets its
 * view model from obtainViewModel and its adapter from obtainAdapter. The view model's getList
 * loads one page at a time, 20 items per page, for LocationHelper.currentPortId, and parsePage
 * converts each response into an MxPage.
 */
package com.quarania.calistar.ui.home

import androidx.lifecycle.ViewModelProvider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.net.Api
import com.quarania.calistar.net.parsePage
import com.quarania.calistar.ui.home.adapter.ShowDealerTraffic
import com.quarania.calistar.ui.home.adapter.ShowDealerTrafficAdapter
import com.quarania.calistar.utils.LocationHelper
import com.mx.draberex.ui.list.BaseListFragment
import com.mx.draberex.ui.list.BaseListViewModel
import com.mx.draberex.ui.list.MxPage
import io.reactivex.Single
import java.util.HashMap

class ShowDealerTrafficFragment : BaseListFragment<ShowDealerTraffic,ShowDealerTrafficFragment.ShowDealerTrafficViewModel>(){

    /**
     * ViewModelProvider(this) scopes the view model to this fragment, and the two render calls
     * attach its state before it is returned.
     */
    override fun obtainViewModel(): ShowDealerTrafficViewModel {
        val viewModel =
            ViewModelProvider(this).get(ShowDealerTrafficViewModel::class.java)
        renderMultiState(viewModel)
        renderDialogState(viewModel)
        return viewModel
    }

    override fun obtainAdapter(): BaseQuickAdapter<ShowDealerTraffic, out BaseViewHolder> {
        val adapter = ShowDealerTrafficAdapter()
        adapter.setOnItemClickListener { _, view, position ->
            val item = adapter.getItem(position)
        }
        return adapter
    }

    class ShowDealerTrafficViewModel : BaseListViewModel<ShowDealerTraffic>(){
        override fun getList(
            currentPage: Int,
            params: HashMap<String, String>
        ): Single<MxPage<ShowDealerTraffic>> {
           // The port id is read on every page request, so each page uses whichever port is
           // current at that moment.
           return Api.getShowDealerTraffic(currentPage, 20,LocationHelper.currentPortId).parsePage()
        }

    }
}
