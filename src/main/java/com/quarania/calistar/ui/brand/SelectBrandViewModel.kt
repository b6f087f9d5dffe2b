/*
 * Holds the state of a brand, series and model picker and loads each list from ISelectBrandRepo.
 * loadBrand turns the repository's brand list into a sectioned list with one header per first
 * letter plus a letter-to-position map, and pushes it through brandState. loadSeries and loadModel
 * push their results straight into replaying subjects. Each load shows loading on subscribe,
 * restores the view on success, shows the handled error on failure, and is disposed with the view
 * model. Setting any selection property emits a SelectState on selectState.
 */
package com.quarania.calistar.ui.brand

import android.annotation.SuppressLint
import com.mx.draberex.net.handlerErrorInfo
import com.mx.draberex.ui.BaseViewModel
import com.uber.autodispose.AutoDispose

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class SelectBrandViewModel(private val repository: ISelectBrandRepo) : BaseViewModel() {
    private val selectState = PublishSubject.create<SelectState>()
    /**
     * Reused across loads: loadBrand clears and refills it, and findLetterPosition reads its index
     * map.
     */
    private val brandModel = BrandListState()
    /**
     * A state emitted before an observer subscribes is not replayed to it, unlike the two
     * BehaviorSubjects below, which start with an empty list and replay the latest.
     */
    private val brandState = PublishSubject.create<BrandListState>()
    private val seriesTypeState = BehaviorSubject.createDefault<List<SelectSeriesType>>(listOf())
    private val modelListState = BehaviorSubject.createDefault<List<SelectCarModel>>(listOf())

    var selectBrand: SelectBrand? = null
        set(value) {
            field = value
            // Each setter emits a SelectState carrying just the value it changed.
            selectState.onNext(SelectState(value))
        }

    var selectSeries: SelectSeries? = null
        set(value) {
            field = value
            selectState.onNext(SelectState(null, value))
        }

    var selectModel: SelectCarModel? = null
        set(value) {
            field = value
            selectState.onNext(SelectState(null, null, value))
        }

    fun observeSelectState(): Observable<SelectState> {
        return selectState.hide()
    }

    fun observeBrandState(): Observable<BrandListState> {
        return brandState.hide()
    }

    fun observeSeriesListState(): Observable<List<SelectSeriesType>> {
        return seriesTypeState.hide()
    }

    fun observeModelListState(): Observable<List<SelectCarModel>> {
        return modelListState.hide()
    }

    fun findLetterPosition(letter: String): Int {
        return brandModel.indexPosition[letter] ?: -1
    }

    @SuppressLint("CheckResult")
    fun loadBrand() {
        repository.getBrandList()
            .map {
                brandModel.clear()
                it.forEachIndexed { index, brand ->
                    val firstLetter = brand.firstLetter
                    // A brand whose letter is already in the map is appended under the existing
                    // header, so only input grouped by letter keeps every brand under its own
                    // header. The index stored here only marks the letter as seen.
                    if (brandModel.indexPosition.containsKey(firstLetter)) {
                        brandModel.items.add(brand)
                    } else {
                        brandModel.letterItems.add(firstLetter)
                        brandModel.items.add(SelectBrand.createHeader(firstLetter))
                        brandModel.items.add(brand)
                        brandModel.indexPosition[firstLetter] = index
                    }
                }
                // map each letter to the list position of its header
                brandModel.items.forEachIndexed { index, brand ->
                    if (brand.isHeader) {
                        // Example: brands A1, A2, B1 give items [A, A1, A2, B, B1]. The first loop
                        // stored A=0, B=2, and this loop corrects them to A=0, B=3.
                        brandModel.indexPosition[brand.firstLetter] = index
                    }
                }
                brandModel
            }.doOnSubscribe {
                showLoading()
            }
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe({
                restoreView()
                brandState.onNext(it)
            }, {
                showError(handlerErrorInfo(it))
            })
    }

    @SuppressLint("CheckResult")
    fun loadSeries(brandId: String) {
        repository.getSeriesList(brandId)
            .doOnSubscribe {
                showLoading()
            }
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe({
                restoreView()
                seriesTypeState.onNext(it)
            }, {
                showError(handlerErrorInfo(it))
            })
    }


    @SuppressLint("CheckResult")
    fun loadModel(seriesId: String) {
        repository.getModelList(seriesId)
            .doOnSubscribe {
                showLoading()
            }
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe({
                restoreView()
                modelListState.onNext(it)
            }, {
                showError(handlerErrorInfo(it))
            })
    }

}
