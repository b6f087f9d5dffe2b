/*
 * Shows the followed-users list from BaseUserListFragment and keeps it in step with follow changes
 * posted on the global event bus. It registers after the view is built and unregisters when the
 * view is destroyed, so events only arrive while a view exists.
 */
package com.quarania.calistar.ui.follow

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.quarania.calistar.event.EventUserFollowChange
import com.quarania.calistar.ui.user.BaseUserListFragment
import com.mx.draberex.app.MxGlobal
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FollowUserFragment : BaseUserListFragment<FollowUserViewModel>() {

    override fun initView(parentView: View) {
        super.initView(parentView)
        MxGlobal.bus.register(this)
    }

    override fun obtainViewModel(): FollowUserViewModel {
        // The view model is scoped to this fragment, and its multi-state and dialog-state outputs
        // are bound before it is returned.
        val vm = ViewModelProvider(this).get(FollowUserViewModel::class.java)
        renderMultiState(vm)
        renderDialogState(vm)
        return vm
    }

    override fun onDestroyView() {
        super.onDestroyView()
        MxGlobal.bus.unregister(this)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowChanged(event: EventUserFollowChange) {
        //刷新
        if (event.follow) {
            // A new follow reloads the whole list. An unfollow removes only the first row whose
            // data_id equals the event id, and leaves the list unchanged if none matches.
            initData()
        } else {
            for ((index, item) in mAdapter.data.withIndex()) {
                if (item.data_id == event.id) {
                    mAdapter.removeAt(index)
                    break
                }
            }

        }
    }


}
