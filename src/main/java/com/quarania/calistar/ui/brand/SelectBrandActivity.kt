/*
 * Runs a picker that steps through brand, then optionally series, then model, swapping fragments
 * in one container and passing the final choice to a static callback. The view model emits
 * selection states. The activity reacts to each one by loading the next list, changing the toolbar
 * title and switching fragments, or by invoking the callback and finishing. The toolbar title text
 * also marks the current step, and both back handling and error retry read it. Callers must set
 * mDataProvider before launch, and onRelease clears both static hooks.
 */
package com.quarania.calistar.ui.brand

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.quarania.calistar.R
import com.mx.draberex.ext.color
import com.mx.draberex.ext.toMain
import com.mx.draberex.ui.BaseActivity
import com.mx.draberex.utils.FragmentSwitcher
import com.mx.draberex.utils.setViewGone
import com.mx.draberex.utils.setViewVisible
import com.uber.autodispose.AutoDispose
import io.reactivex.functions.Consumer

class SelectBrandActivity : BaseActivity() {

    companion object {
        private const val KEY_BRAND = "select_brand"
        private const val KEY_SERIES = "select_series"
        private const val KEY_MODEL = "select_model"

        private const val TITLE_BRAND = "选择品牌"
        private const val TITLE_SERIES = "选择车系"
        private const val TITLE_MODEL = "选择车型"

        /**
         * Called once just before finish with the brand, plus the series and model when those
         * steps are enabled. Because it is static it keeps its reference until onRelease clears
         * it.
         */
        var mResult: ((SelectBrand, SelectSeries?, SelectCarModel?) -> Unit)? = null
        /**
         * initView requires this to be non-null and throws with "missing data provider" otherwise.
         */
        var mDataProvider: ISelectBrandRepo? = null
    }

    private lateinit var mViewModel: SelectBrandViewModel
    private lateinit var fragmentSwitcher: FragmentSwitcher

    private var mTvTitle: TextView? = null
    private var selectSeries = true
    private var selectModel = true
    /**
     * Set only when a preset brand skipped the brand page. Back from the series page then closes
     * the activity instead of returning to the brand page.
     */
    private var hasDefaultBrand = false

    override fun getLayoutId(): Int = R.layout.activity_select_brand

    override fun initView() {
        mTvTitle = findViewById(R.id.base_toolbar_tv_title)
        val mTvRight = findViewById<TextView>(R.id.base_toolbar_right1)
        // These literal extra keys have the same values as the companion KEY_SERIES and KEY_MODEL
        // strings, but the two serve different purposes: extras here, fragment tags there.
        selectSeries = intent.getBooleanExtra("select_series", true)
        selectModel = intent.getBooleanExtra("select_model", true)
        val defaultBrandId = intent.getStringExtra("default_brand_id")
        val defaultBrandName = intent.getStringExtra("default_brand_name")
        val allBrand = intent.getBooleanExtra("all_brand", false)
        mViewModel = ViewModelProvider(this, SelectBrandViewModelFactory(requireNotNull(mDataProvider) { "missing data provider" })).get(SelectBrandViewModel::class.java)

        renderMultiState(mViewModel)
        renderDialogState(mViewModel)

        // Series and model fragments are registered only when their steps are enabled, and every
        // switch to them below checks the same flags first.
        fragmentSwitcher = FragmentSwitcher(R.id.fragment_container, supportFragmentManager).apply {
            addFragment(KEY_BRAND, SelectBrandFragment::class.java)
            if (selectSeries) addFragment(KEY_SERIES, SelectSeriesFragment::class.java)
            if (selectModel) addFragment(KEY_MODEL, SelectModelFragment::class.java)
        }

        // params
        if (selectSeries && !defaultBrandId.isNullOrEmpty() && !defaultBrandName.isNullOrEmpty()) {
            // Skips the brand page: the brand is preset in the view model and its series are
            // loaded directly. Without series selection the brand page is shown as usual.
            hasDefaultBrand = true
            mViewModel.selectBrand = SelectBrand(defaultBrandId, defaultBrandName, "", "", false)
            mViewModel.loadSeries(defaultBrandId)
            mTvTitle?.text = TITLE_SERIES
            fragmentSwitcher.switchFragment(KEY_SERIES)
        } else {
            mTvTitle?.text = TITLE_BRAND
            fragmentSwitcher.switchFragment(KEY_BRAND)
        }
        // All three checks run on every emission. For example, with selectSeries false, picking a
        // brand calls mResult(brand, null, null) and finishes. With it true, the series list loads
        // for that brand id and the series page is shown.
        mViewModel.observeSelectState()
                .toMain()
                .`as`(AutoDispose.autoDisposable<SelectState>(getScopeProvider()))
                .subscribe(Consumer {
                    if (it.selectBrand != null) {
                        val select = it.selectBrand!!
                        if (selectSeries) {
                            mViewModel.loadSeries(select.id)
                            mTvTitle?.text = TITLE_SERIES
                            fragmentSwitcher.switchFragment(KEY_SERIES)
                        } else {
                            mResult?.invoke(select, null, null)
                            finish()
                        }
                    }

                    if (it.selectSeries != null) {
                        val select = it.selectSeries!!
                        if (selectModel) {
                            mViewModel.loadModel(select.id)
                            mTvTitle?.text = TITLE_MODEL
                            fragmentSwitcher.switchFragment(KEY_MODEL)
                        } else {
                            // Needs the view model's selectBrand to be non-null here, or the
                            // double-bang throws.
                            mResult?.invoke(mViewModel.selectBrand!!, select, null)
                            finish()
                        }
                    }

                    if (it.selectModel != null) {
                        // Reaching the model step implies series selection is on, so both earlier
                        // picks are read back from the view model.
                        mResult?.invoke(mViewModel.selectBrand!!, mViewModel.selectSeries!!, it.selectModel)
                        finish()
                    }
                })

        // allBrand
        if (allBrand) {
            mTvRight.setViewVisible()
            mTvRight.text = "全部品牌"
            mTvRight.setTextColor(color(R.color.black_33))
            mTvRight.setOnClickListener {
                mResult?.invoke(SelectBrand("", "全部", "", "", false), null, null)
                finish()
            }
        } else {
            mTvRight.setViewGone()
        }
    }

    override fun initData() {/* do nothing*/
    }

    override fun getToolbarTitle(): String? = null
    override fun getMultiStateReplaceView(): View? = null

    /**
     * Walks back one page at a time based on the title: model goes to series, series goes to brand
     * (or exits if a brand was preset), and brand exits.
     */
    override fun onBackPressed() {
        val title = mTvTitle?.text
        if (title == TITLE_MODEL) {
            mTvTitle?.text = TITLE_SERIES
            fragmentSwitcher.switchFragment(KEY_SERIES)
        } else if (title == TITLE_SERIES) {
            if (hasDefaultBrand) super.onBackPressed()
            else {
                mTvTitle?.text = TITLE_BRAND
                fragmentSwitcher.switchFragment(KEY_BRAND)
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onRelease() {
        mResult = null
        mDataProvider = null
    }

    /**
     * The passed retryAction is not used. Retry instead reloads the current step's list, chosen by
     * title, using the id of the parent selection held in the view model.
     */
    override fun showError(errorMsg: String?, retryAction: (() -> Unit)?) {
        super.showError(errorMsg) {
            val title = mTvTitle?.text
            if (title == TITLE_MODEL) {
                val series = mViewModel.selectSeries!!
                mViewModel.loadModel(series.id)
            } else if (title == TITLE_SERIES) {
                val brand = mViewModel.selectBrand!!
                mViewModel.loadSeries(brand.id)
            } else {
                mViewModel.loadBrand()
            }
        }
    }
}
