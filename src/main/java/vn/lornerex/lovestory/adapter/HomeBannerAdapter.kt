/*
 * Supplies a ViewPager with one ImageView per ImageModel. instantiateItem builds each page, adds
 * it to the container and returns it as its own key, and destroyItem removes it again. Clicks go
 * back through OnItemBannerListener with the page index, so the caller decides what each banner
 * does.
 */
package vn.lornerex.lovestory.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import vn.lornerex.lovestory.`object`.ImageModel

/**
 * Pages of banner pictures, each ImageModel's drawable (its imageId); a tap reports the page's position.
 */
class HomeBannerAdapter(
    private val context: Context,
    private val imageModelArrayList: ArrayList<ImageModel>,
    private val listener: OnItemBannerListener
) : PagerAdapter() {

    interface OnItemBannerListener {
        fun onItemBannerClickListener(position: Int)
    }

    override fun getCount(): Int = imageModelArrayList.size

    /**
     * instantiateItem returns the ImageView itself as the key, so a view matches only its own
     * object.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.setImageResource(imageModelArrayList[position].imageId)
        // Each page view keeps the position it was built for. A page rebuilt later gets a new
        // listener.
        imageView.setOnClickListener { listener.onItemBannerClickListener(position) }
        container.addView(imageView)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The page must be removed here because instantiateItem added it. Without this, dropped
        // pages would pile up in the container.
        container.removeView(`object` as View)
    }
}
