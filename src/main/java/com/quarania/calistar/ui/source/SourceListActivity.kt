/*
 * Shows a paged list of SimpleCar items filtered by parameters read from the launch extras. The
 * source type picks the repo in obtainViewModel, where dealer uses ShopSourceListRepo, and picks
 * which keys initView puts into the view model's params. SourceScreenView shows the filters and
 * sends back changed parameter maps, which are merged into params before initData reloads. The
 * view model's screen model flows the other way and fills the screen view. The companion start
 * helpers write the extras that are read here.
 */
package com.quarania.calistar.ui.source

import android.content.Context
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R
import com.quarania.calistar.model.SimpleCar
import com.quarania.calistar.ui.source.adapter.SourceAdapter
import com.mx.draberex.ext.toMain
import com.mx.draberex.ui.list.BaseListActivity
import com.uber.autodispose.AutoDispose
import org.jetbrains.anko.startActivity

class SourceListActivity : BaseListActivity<SimpleCar, SourceListViewModel>() {

    /**
     * Assigned in initView; any use before that throws.
     */
    private lateinit var mScreenView: SourceScreenView

    private var sourceAdapter = SourceAdapter()

    override fun initView() {
        super.initView()
        // Falls back to 0 when the extra is absent; a value that matches no SourceType branch
        // below adds no parameters.
        val source_type = intent.getIntExtra(KEY_SOURCE_TYPE, 0)
        val title = intent.getStringExtra(KEY_SOURCE_TITLE) ?: ""
        val keywords = intent.getStringExtra(KEY_SOURCE_KEYWORDS) ?: ""
        // Missing extras become empty strings, so these keys are still sent with "" rather than
        // left out.
        val brandId = intent.getStringExtra("brandId")?:""
        val seriesId = intent.getStringExtra("seriesId")?:""
        val shopCategoryId = intent.getStringExtra("shopCategoryId")?:""
        val portId = intent.getStringExtra("portId")?:""
        val sourceRegionType =intent.getStringExtra("sourceRegionType")?:""
        when (source_type) {
            SourceType.BRAND -> {
                mViewModel.putParams("brandId" to brandId,"seriesId" to seriesId,"portId" to portId)
            }
            SourceType.DEALER -> {
                // In dealer mode the keywords extra carries the dealer id.
                mViewModel.putParams("dealerId" to keywords)
                mViewModel.putParams("brandId" to brandId,"seriesId" to seriesId)
            }
            SourceType.PORT->{
                //口岸
                mViewModel.putParams("shopCategoryId" to shopCategoryId,"portId" to portId)
                mViewModel.putParams("brandId" to brandId,"seriesId" to seriesId)
            }
            SourceType.SEARCH -> {
                mViewModel.putParams("keywords" to keywords,"sourceRegionType" to sourceRegionType,"portId" to portId)
            }
        }
        mScreenView = findViewById(R.id.layout_screen)
        mScreenView.initSourceType(source_type,title, keywords, brandId, seriesId,shopCategoryId,portId,sourceRegionType)
        mScreenView.setOnBackClickListener { onBackPressed() }
        // skip(1) ignores the first emitted map. Each later map is merged over params, replacing
        // any equal keys, and then reloads the list.
        mScreenView.observeScreenParamsState()
            .skip(1)
            .toMain()
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe {
                mViewModel.params.putAll(it)
                initData()
            }
        mViewModel.observeScreenModel()
            .toMain()
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe {
                // Passes the same source_type so the screen view can render the model for this
                // mode.
                mScreenView.initSourceScreenModel(source_type, it)
            }
    }

    /**
     * Reads the same extra as initView, so the repo always matches the parameter set built there.
     */
    override fun obtainViewModel(): SourceListViewModel {
        val type = intent.getIntExtra(KEY_SOURCE_TYPE, 0)
        val repo = if (type == SourceType.DEALER) {
            ShopSourceListRepo()
        } else {
            SourceListRepo()
        }
        val mViewModel = ViewModelProvider(this, SourceListViewModelFactory(repo))
            .get(SourceListViewModel::class.java)
        renderMultiState(mViewModel)
        renderDialogState(mViewModel)
        return mViewModel
    }

    /**
     * Opens the detail page using the data_id of the tapped row.
     */
    private val carItemClickListener = object : OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            // Reads from sourceAdapter, which is the adapter returned by obtainAdapter, so the
            // position refers to the same list.
            val item = sourceAdapter.getItem(position)
            SourceDetailActivity.start(this@SourceListActivity,item.data_id)
        }
    }

    override fun obtainAdapter(): BaseQuickAdapter<SimpleCar, out BaseViewHolder> {
        sourceAdapter.setOnItemClickListener(carItemClickListener)
        return sourceAdapter
    }

    override fun getToolbarTitle(): String? = null
    override fun getLayoutId(): Int = R.layout.activity_source_list

    companion object {
        const val KEY_SOURCE_TYPE = "source_type"
        const val KEY_SOURCE_KEYWORDS = "source_keywords"
        const val KEY_SOURCE_TITLE = "source_title"

        /**
         * For the DEALER type, callers pass the dealer id as keywords; a null extra is read back
         * as "".
         */
        fun start(context:Context, sourceType:Int, title: String? = null, keywords: String? = null,brandId: String? = null,seriesId: String? = null,regionType: String? = null,portId: String? = null) {
            context.startActivity<SourceListActivity>(KEY_SOURCE_TYPE to sourceType, KEY_SOURCE_TITLE to title,
                KEY_SOURCE_KEYWORDS to keywords,
                "brandId" to brandId,"seriesId" to seriesId,"sourceRegionType" to regionType,"portId" to portId)
        }
        /**
         * portType is stored as shopCategoryId, and no keywords extra is written.
         */
        fun startPort(context: Context, title: String? = null, portType:String?=null, portId: String?=null, brandId: String? = null, seriesId: String? = null) {
            context.startActivity<SourceListActivity>(KEY_SOURCE_TYPE to SourceType.PORT, KEY_SOURCE_TITLE to title,
                "shopCategoryId" to portType,"portId" to portId, "brandId" to brandId,"seriesId" to seriesId)
        }
    }
}
