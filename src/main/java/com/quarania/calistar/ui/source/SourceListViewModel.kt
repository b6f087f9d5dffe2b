/*
 * Fetches car pages from the repository and turns each response into a PageModel that pairs the
 * car list with a SourceScreenModel built from the response's filter option lists. The screen
 * model from page 1 is then pushed into a subject that the UI observes for filter options.
 */
package com.quarania.calistar.ui.source

import com.quarania.calistar.model.SimpleCar
import com.quarania.calistar.model.SourceScreenModel
import com.quarania.calistar.net.PageModel
import com.mx.draberex.ui.list.BaseListViewModel
import com.mx.draberex.ui.list.MxPage
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

class SourceListViewModel(private val repository: ISourceListRepo) :
    BaseListViewModel<SimpleCar>() {

    /**
     * A PublishSubject does not replay, so a subscriber attached after page 1 loads misses that
     * model until it is emitted again.
     */
    private val screenModelState = PublishSubject.create<SourceScreenModel>()

    /**
     * hide() stops callers from casting back to the subject and emitting, and distinctUntilChanged
     * drops models equal to the previous one.
     */
    fun observeScreenModel(): Observable<SourceScreenModel> =
        screenModelState
            .hide()
            .distinctUntilChanged()

    override fun getList(
        currentPage: Int,
        params: HashMap<String, String>
    ): Single<MxPage<SimpleCar>> {
        // Page size is fixed at 20, and params go to the repository unchanged.
        return repository.getSourceList(currentPage, 20, params)
            .map<MxPage<SimpleCar>> {
                PageModel(
                    it.data_car_list, SourceScreenModel(
                        it.data_special_car_type_list,
                        it.data_external_color_list,
                        it.data_interior_color_list,
                        it.data_source_region_list,
                        it.data_vehicle_year_list,
                        it.data_sales_status_list,
                        it.data_emission_standard_list
                    )
                )
            }
    }

    // Only the first page's companion object carries the screen filter options
    override fun onCompanionObjectLoaded(any: Any, currentPage: Int) {
        // Later pages carry the same options, so skipping them avoids re-emitting on every scroll.
        if (currentPage != 1) return
        if (any is SourceScreenModel) {
            screenModelState.onNext(any)
        }
    }

}
