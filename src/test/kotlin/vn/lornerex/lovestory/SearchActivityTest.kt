/*
 * Robolectric tests of the search screen against the site server. They cover the hot list loaded
 * on open, and keyword results that replace it and open a book. They also cover clearing the
 * keyword to bring the hot list back, two taps giving one result set, and an empty keyword refused
 * with a toast.
 */
package vn.lornerex.lovestory

import android.view.View
import kotlinx.android.synthetic.main.activity_seach.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import vn.lornerex.lovestory.activity.PreviewBookActivity
import vn.lornerex.lovestory.activity.SearchActivity
import vn.lornerex.lovestory.`object`.Book

@RunWith(RobolectricTestRunner::class)
class SearchActivityTest : SiteTest() {
    private fun search() = Robolectric.buildActivity(SearchActivity::class.java).setup().get()

    @Test
    fun hotBooksThenKeywordResultsThenHotBooksAgain() {
        val search = search()
        // The hot list counts as loaded once its adapter has been set.
        settle({ it != null }) { search.rclHotBook.adapter }
        // truyen-ngon-tinh, most viewed first, page 4: the seventh and eighth books
        assertEquals(listOf("Bạn Trai Hàng Xóm", "Ánh Trăng Bên Sông"), search.listBookHot.map { it.name })

        // The upper-case keyword must still match the two titles that contain it.
        search.edtSearch.setText("TRĂNG")
        search.btnSearch.performClick()
        settle({ it == View.VISIBLE }) { search.rclSearch.visibility }
        assertEquals(listOf("mot-doi-trang-sang", "anh-trang-ben-song"), search.listBookSearch.map { it.link })
        assertEquals(View.GONE, search.lnlHotBook.visibility)
        search.rclSearch.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("mot-doi-trang-sang", (nextStarted(PreviewBookActivity::class.java).getSerializableExtra("MYBOOK") as Book).link)

        // Clearing the text alone, with no tap, must switch back to the hot list.
        search.edtSearch.setText("")
        assertEquals(View.VISIBLE, search.lnlHotBook.visibility)
        assertEquals(View.GONE, search.rclSearch.visibility)

        // Two quick taps show one set of results.
        search.edtSearch.setText("SÔNG")
        search.btnSearch.performClick()
        search.btnSearch.performClick()
        // The second tap must not add a second copy of the results.
        assertEquals(listOf("anh-trang-ben-song"), settle { search.listBookSearch.map { it.link } })
    }

    @Test
    fun emptyKeywordAsksForOneAndFetchesNothing() {
        val search = search()
        search.btnSearch.performClick()
        assertEquals("Vui lòng không để trống từ khóa tìm kiếm", ShadowToast.getTextOfLatestToast())
        // Idles until the size holds still, so any fetch started anyway would have had time to add
        // rows.
        settle { search.listBookSearch.size }
        assertEquals(0, search.listBookSearch.size)
        assertEquals(View.GONE, search.rclSearch.visibility)
    }
}
