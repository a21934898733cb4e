/*
 * Robolectric tests of the main screen against the site server. They cover the two-tab book grid
 * with paging, scrolling to the top and opening a book. They also cover the banner, share, rate
 * and more buttons, each checked by the intent it starts. Assertions read laid-out rows or settled
 * lists because the app loads on a background thread.
 */
package vn.lornerex.lovestory

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.core.content.ContextCompat
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import vn.lornerex.lovestory.activity.MainActivity
import vn.lornerex.lovestory.activity.PreviewBookActivity
import vn.lornerex.lovestory.adapter.HomeBannerAdapter

@RunWith(RobolectricTestRunner::class)
class MainActivityTest : SiteTest() {
    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun gridSwitchesTabsPagesOnAndOpensABook() {
        val main = main()
        val noiBat = shownNames(main.rclListBook)
        assertEquals(listOf("Bạn Trai Hàng Xóm", "Vương Phi Ngang Ngược"), noiBat.take(2))
        main.btnThinhHanh.performClick()
        // Passing noiBat makes the wait skip the old tab's rows that are still on screen.
        assertEquals(listOf("Vương Phi Ngang Ngược", "Một Đời Trăng Sáng"), shownNames(main.rclListBook, noiBat).take(2))
        // The selected tab label turns orange, and the other label takes colorPrimaryDark.
        assertEquals(ContextCompat.getColor(main, R.color.orange), main.tvThinhHanh.currentTextColor)
        assertEquals(ContextCompat.getColor(main, R.color.colorPrimaryDark), main.tvNoiBat.currentTextColor)
        // Reaching the last item loads the next page; a page past the last adds nothing.
        repeat(4) {
            main.rclListBook.scrollBy(0, 10000)
            settle { main.listBook.size }
        }
        // Four scrolls ask for more pages than the tab has, yet the list must stop at six books.
        assertEquals(6, main.listBook.size)
        assertTrue(main.rclListBook.computeVerticalScrollOffset() > 0)
        main.fab.performClick()
        // fab must bring the offset back to 0. settle waits until the offset stops changing.
        assertEquals(0, settle { main.rclListBook.computeVerticalScrollOffset() })
        main.rclListBook.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The book sent under MYBOOK must equal the first list item.
        assertEquals(main.listBook[0], nextStarted(PreviewBookActivity::class.java).getSerializableExtra("MYBOOK"))

        // A page still loading for the tab left is dropped; a page that fails is reported.
        val thinhHanh = main.listBook.map { it.name }
        main.btnNoiBat.performClick()
        main.btnThinhHanh.performClick()
        val reloaded = settle({ it.isNotEmpty() }) { main.listBook.map { it.name } }
        // Only the reloaded prefix is compared, because paging may not have reached the same
        // length. Books from the tab that was left would break the order.
        assertEquals(thinhHanh.take(reloaded.size), reloaded)
        site.stop()
        main.btnNoiBat.performClick()
        // With the site stopped, the next load fails and must show the connection toast.
        assertEquals("Kiểm tra lại kết nối internet", settle({ it != null }) { ShadowToast.getTextOfLatestToast() })
    }

    @Test
    fun bannerShareRateAndMoreSendTheirIntents() {
        val main = main()
        // instantiateItem builds a new page with the activity's listener, so clicking it runs the
        // same code as tapping the pager. Page 0 must open a group URI, page 1 nothing, and page 2
        // a page URI.
        val banner = main.pager_banner.adapter as HomeBannerAdapter
        (banner.instantiateItem(main.pager_banner, 0) as View).performClick()
        assertEquals(Uri.parse("fb://group/1000000000000001"), nextStarted().data)
        (banner.instantiateItem(main.pager_banner, 1) as View).performClick()
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity())
        (banner.instantiateItem(main.pager_banner, 2) as View).performClick()
        assertEquals(Uri.parse("fb://page/1000000000000002"), nextStarted().data)

        main.btnShare.performClick()
        // The send intent arrives wrapped under EXTRA_INTENT, as in a chooser.
        val share = nextStarted().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("https://play.google.com/store/apps/details?id=vn.lornerex.truyenxuyenkhong", share.getStringExtra(Intent.EXTRA_TEXT))
        main.btnRate.performClick()
        // Rate and more open market URIs: the app's details page and a search by publisher.
        assertEquals(Uri.parse("market://details?id=vn.lornerex.truyenxuyenkhong"), nextStarted().data)
        main.btnMore.performClick()
        assertEquals(Uri.parse("market://search?q=pub:Example+Publisher"), nextStarted().data)
    }
}
