/*
 * Shows a list of image urls as swipeable full-screen pages, opened at a chosen page. A caller
 * starts it through the companion's startActivity, which packs the urls and the start index into
 * the intent. onCreate reads them back, gives the ViewPager an adapter that makes one ImageView
 * per page and loads it with Glide, and only then moves to the start index.
 */
package com.fenvevan.mxui.image

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.fenvevan.mxui.R

/**
 * Full-screen pager over image urls, opened at the given index.
 */
class ImagePagerActivity : AppCompatActivity() {

    companion object {
        private const val EXTRA_URLS = "extra_urls"
        private const val EXTRA_INDEX = "extra_index"

        /**
         * Static so that Java callers can use it as ImagePagerActivity.startActivity(...).
         */
        @JvmStatic
        fun startActivity(context: Context, urls: ArrayList<String>, index: Int) {
            context.startActivity(
                Intent(context, ImagePagerActivity::class.java)
                    .putStringArrayListExtra(EXTRA_URLS, urls)
                    .putExtra(EXTRA_INDEX, index)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mxui_activity_image_pager)
        // The url list is required; the activity fails at once if it was started without one.
        val urls = intent.getStringArrayListExtra(EXTRA_URLS)!!
        val viewPager = findViewById<ViewPager>(R.id.view_pager)!!
        viewPager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = urls.size

            override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

            // Each page's object is its ImageView itself, which is why isViewFromObject compares
            // by identity and destroyItem can cast it back to a View.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val imageView = ImageView(container.context)
                Glide.with(imageView).load(urls[position]).placeholder(R.drawable.mxui_base_ph).into(imageView)
                container.addView(imageView)
                return imageView
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as View)
            }
        }
        // Set after the adapter so the pager has pages to move to; a missing index extra opens the
        // first page.
        viewPager.currentItem = intent.getIntExtra(EXTRA_INDEX, 0)
    }

}
