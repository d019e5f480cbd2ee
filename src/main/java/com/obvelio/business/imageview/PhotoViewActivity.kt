/*
 * Shows the intent's pictures in a ViewPager, one full-size ImageView per page, with a 1-based
 * "index / count" label kept in step by a page listener. The start index comes from the intent.
 * The label is also set once after the first page is chosen, because that selection may not fire
 * the listener. start opens the screen only with a context and at least one picture.
 */
package com.obvelio.business.imageview

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.obvelio.business.R
import com.obvelio.lib_core.base.activity.BaseConfigActivity
import com.obvelio.lib_core.image.load.ImageManager

/**
 * Full-screen pager of pictures (addresses or local paths) with "index / count" below; a tap closes it.
 */
class PhotoViewActivity : BaseConfigActivity() {

    /**
     * Read once from the intent. A missing list becomes empty, which gives zero pages and an empty
     * label.
     */
    private val urls by lazy { intent.getStringArrayListExtra(KEY_URLS) ?: ArrayList() }

    override fun getLayoutId(): Int = R.layout.activity_photo_view

    override fun isShowTitleBar() = false

    override fun isDarkMode() = false

    override fun initView() {
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        viewPager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = urls.size

            override fun isViewFromObject(view: View, any: Any): Boolean = view === any

            // Each page is a new ImageView added at full size. The pager keeps only pages near the
            // current one and removes the rest through destroyItem.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val imageView = ImageView(container.context)
                imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                imageView.setOnClickListener { finish() }
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                ImageManager.getInstance().load(this@PhotoViewActivity, urls[position], imageView)
                return imageView
            }

            override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
                container.removeView(any as View)
            }
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                showIndex(position)
            }
        })
        // ViewPager clamps an index past the end, so the label reads currentItem back rather than
        // index. With index 0, the page does not change and onPageSelected does not fire.
        val index = intent.getIntExtra(KEY_INDEX, 0)
        viewPager.currentItem = index
        showIndex(viewPager.currentItem)
    }

    private fun showIndex(position: Int) {
        // The label is 1-based: position 0 of 4 pictures reads "1 / 4".
        findViewById<TextView>(R.id.tvIndex).text = if (urls.isEmpty()) "" else "${position + 1} / ${urls.size}"
    }

    override fun initData() {
    }

    companion object {
        private const val KEY_URLS = "urls"
        private const val KEY_INDEX = "index"

        /**
         * Nothing opens without a context or pictures.
         */
        @JvmStatic
        @JvmOverloads
        fun start(context: Context?, urls: ArrayList<String>?, index: Int = 0) {
            if (context == null || urls.isNullOrEmpty()) return
            context.startActivity(
                Intent(context, PhotoViewActivity::class.java)
                    .putStringArrayListExtra(KEY_URLS, urls)
                    .putExtra(KEY_INDEX, index)
            )
        }
    }
}
