/*
 * Supplies the two home tabs to a ViewPager: page 0 is NoiBatFragment and page 1 is
 * ThinhHanhFragment, each with a fixed title. getItem builds a new fragment on each call. getCount
 * must stay 2, because getItem assigns no fragment for any other position.
 */
package vn.lornerex.lovestory.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import vn.lornerex.lovestory.fragment.NoiBatFragment
import vn.lornerex.lovestory.fragment.ThinhHanhFragment

class TabHomeAdapter(fm:FragmentManager) : FragmentStatePagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        lateinit var frag: Fragment
        when(position)
        {
            0 ->  frag = NoiBatFragment()
            1 ->  frag = ThinhHanhFragment()

        }
        return frag
    }

    override fun getPageTitle(position: Int): CharSequence?{
        var title = ""
        when(position)
        {
            0 ->  title = "Nổi Bật"
            1 ->  title = "Thịnh Hành"

        }
        return title
    }

    override fun getCount(): Int {
        return 2
    }
}
