/*
 * Feeds the book preview screen's two tabs to a ViewPager, with BookFragment at page 0 and
 * ListChapterFragment at page 1, along with their titles. As a FragmentStatePagerAdapter, it
 * creates each fragment on demand and keeps only the saved state of pages it drops. getItem and
 * getPageTitle cover only positions 0 and 1, matching getCount.
 */
package vn.lornerex.lovestory.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import vn.lornerex.lovestory.fragment.BookFragment
import vn.lornerex.lovestory.fragment.ListChapterFragment

class TabPreviewAdapter(fm:FragmentManager) : FragmentStatePagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        lateinit var frag: Fragment
        when(position)
        {
            0 ->  frag = BookFragment()
            1 ->  frag = ListChapterFragment()

        }
        return frag
    }

    override fun getPageTitle(position: Int): CharSequence?{
        var title = ""
        when(position)
        {
            0 ->  title = "Giới Thiệu"
            1 ->  title = "Danh sách chương"

        }
        return title
    }

    override fun getCount(): Int {
        return 2
    }
}
