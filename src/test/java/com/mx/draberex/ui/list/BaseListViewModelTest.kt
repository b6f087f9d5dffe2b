/*
 * Pages answers each getList call with the next queued Single. The test scripts five calls: a
 * failed refresh, page one, page two, a failed next page, then a refresh. It checks the shown
 * list, the footer state, the multi-state view and the emitted pages.
 */
package com.mx.draberex.ui.list

import com.mx.draberex.state.multi.MultiState
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.IOException

class BaseListViewModelTest {
    private class Pages(vararg answers: Single<MxPage<String>>) : BaseListViewModel<String>() {
        val answers = ArrayDeque(answers.toList())
        /**
         * removeFirst throws on an empty deque, so a call beyond the five scripted answers fails
         * the test.
         */
        override fun getList(currentPage: Int, params: HashMap<String, String>) = answers.removeFirst()
    }

    private fun page(vararg items: String): Single<MxPage<String>> = Single.just(object : MxPage<String> {
        override val pageList = items.toList()
        // hasMore is always true, so getNextPage is never stopped for lack of pages.
        override fun hasMore() = true
    })

    @Test
    fun firstPageReplacesNextAppendsAndErrorsKeepWhatWasShown() {
        val vm = Pages(Single.error(IOException()), page("a", "b"), page("c"), Single.error(IOException()), page("d"))
        val pages = vm.observeRefreshDataState().test()
        val footer = vm.observeRefreshLayoutState().test()
        val state = vm.observeMultiViewState().test()

        vm.refreshData(false)
        // An IOException is shown as LOAD_ERROR with the network message.
        assertEquals(MultiState.LOAD_ERROR("网络连接异常"), state.values().last())
        vm.refreshData(false)
        vm.getNextPage()
        vm.getNextPage()
        assertEquals(listOf("a", "b", "c"), vm.getCurrSimpleDataList())
        // The fourth call fails. The footer shows the error, the list keeps a, b and c, and the
        // page state stays LOAD_SUCCESS.
        assertEquals(ListLoadState.ERROR, footer.values().last().loadMoreState)
        assertEquals(MultiState.LOAD_SUCCESS, state.values().last())
        vm.refreshData(true)
        assertEquals(listOf("d"), vm.getCurrSimpleDataList())
        // The failures emit nothing. a and b come as page 1, c as page 2, and d as page 1 again
        // after the refresh.
        assertEquals(listOf(RefreshPageData(listOf("a", "b"), 1), RefreshPageData(listOf("c"), 2), RefreshPageData(listOf("d"), 1)), pages.values())
    }
}
