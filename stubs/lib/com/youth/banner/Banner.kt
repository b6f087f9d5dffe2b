// Stands in for Banner 1.4 (com.youth.banner.Banner): a ViewPager of images drawn by an ImageLoader, turning pages every
// delay while auto-play runs; style 1 shows a row of dots for the pages, style 0 none.
package com.youth.banner

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.loader.ImageLoader

class Banner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val pager = ViewPager(context)
    private val dots = LinearLayout(context).apply { gravity = Gravity.CENTER }
    private var images: List<*> = emptyList<Any>()
    private var imageLoader: ImageLoader? = null
    private var bannerListener: OnBannerListener? = null
    private var bannerStyle = 1
    private var delayTime = 2000
    private val next = object : Runnable {
        override fun run() {
            // After the last page this scrolls back to the first across every page; Banner 1.4
            // adds a copy of the first and last pages at the ends so paging keeps moving forward.
            if (images.size > 1) pager.currentItem = (pager.currentItem + 1) % images.size
            postDelayed(this, delayTime.toLong())
        }
    }

    init {
        addView(pager, LayoutParams(-1, -1))
        addView(dots, LayoutParams(-1, -2, Gravity.BOTTOM).apply { bottomMargin = dotSize() })
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = selectDot(position)
        })
    }

    private fun dotSize() = (6 * resources.displayMetrics.density).toInt()

    private fun selectDot(position: Int) {
        for (i in 0 until dots.childCount) dots.getChildAt(i).alpha = if (i == position) 1f else 0.4f
    }

    fun setBannerStyle(bannerStyle: Int): Banner = apply { this.bannerStyle = bannerStyle }

    fun setImageLoader(imageLoader: ImageLoader): Banner = apply { this.imageLoader = imageLoader }

    fun setImages(images: List<*>): Banner = apply { this.images = images }

    fun setDelayTime(delayTime: Int): Banner = apply { this.delayTime = delayTime }

    fun setOnBannerListener(listener: OnBannerListener): Banner = apply { bannerListener = listener }

    fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener): Banner = apply { pager.addOnPageChangeListener(listener) }

    fun update(images: List<*>) {
        setImages(images).start()
    }

    fun start(): Banner {
        val items = images
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = items.size
            override fun isViewFromObject(view: View, item: Any) = view === item
            override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
            override fun instantiateItem(container: ViewGroup, position: Int): Any = ImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                container.addView(this, -1, -1)
                items[position]?.let { imageLoader?.displayImage(context, it, this) }
                bannerListener?.let { listener -> setOnClickListener { listener.OnBannerClick(position) } }
            }
        }
        dots.removeAllViews()
        // Any style other than 1 shows no indicator here; in Banner 1.4 the other styles show a
        // page number or titles.
        if (bannerStyle == 1 && items.size > 1) repeat(items.size) {
            dots.addView(View(context).apply {
                background = GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(Color.WHITE) }
            }, LinearLayout.LayoutParams(dotSize(), dotSize()).apply { setMargins(dotSize() / 2, 0, dotSize() / 2, 0) })
        }
        selectDot(pager.currentItem)
        startAutoPlay()
        return this
    }

    /**
     * Touching the pager does not pause this here, while Banner 1.4 stops auto-play while a finger
     * is down.
     */
    fun startAutoPlay() {
        removeCallbacks(next)
        postDelayed(next, delayTime.toLong())
    }

    fun stopAutoPlay() {
        removeCallbacks(next)
    }
}
