/*
 * Robolectric tests of the category screen, run against the SiteServer that SiteTest starts. They
 * check that the sections and the type row match the downloaded categories, that the more link
 * opens a paged tag list, and that a type row opens the category with two tabs. Each test moves to
 * the next screen by building an activity from the intent the app started, and uses settle to wait
 * for background loads.
 */
package vn.lornerex.lovestory

import android.view.View
import android.widget.TextView
import kotlinx.android.synthetic.main.activity_danh_muc.*
import kotlinx.android.synthetic.main.activity_list_book.*
import kotlinx.android.synthetic.main.activity_types.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import site.SiteServer
import vn.lornerex.lovestory.activity.DanhMucActivity
import vn.lornerex.lovestory.activity.GiftActivity
import vn.lornerex.lovestory.activity.ListBookActivity
import vn.lornerex.lovestory.activity.MainActivity
import vn.lornerex.lovestory.activity.TypesActivity
import vn.lornerex.lovestory.activity.TypesAdapter
import vn.lornerex.lovestory.adapter.ParentAdapter
import vn.lornerex.lovestory.global.GlobalClass

@RunWith(RobolectricTestRunner::class)
class DanhMucActivityTest : SiteTest() {
    /**
     * The value 0 never changes, so settle just runs the main looper for half a second and lets
     * posted work finish after setup.
     */
    private fun danhMuc() = Robolectric.buildActivity(DanhMucActivity::class.java).setup().get().also { settle { 0 } }

    @Test
    fun categoriesScreenShowsEachDownloadedCategoryAndOpensGift() {
        // Starts from MainActivity. follow then fails unless its btnGift opens DanhMucActivity.
        Robolectric.buildActivity(MainActivity::class.java).setup().get().findViewById<View>(R.id.btnGift).performClick()
        val danhMuc = follow(DanhMucActivity::class.java)
        val sections = (danhMuc.rclCategory.adapter as ParentAdapter).listHome
        assertEquals(14, sections.size)
        // View type 1 is the placeholder row, and it must appear only at positions 4 and 12.
        assertEquals(listOf(4, 12), sections.indices.filter { danhMuc.rclCategory.adapter!!.getItemViewType(it) == 1 })
        val categories = sections.filterIndexed { i, _ -> i != 4 && i != 12 }
        assertEquals("/tag/ngon-tinh-hien-dai", categories.first().types.link)
        assertEquals("/tag/ngon-tinh-xuat-ban", categories.last().types.link)
        // assertSame requires the section to hold GlobalClass's own list object.
        assertSame(GlobalClass.listXuatBan, categories.last().arrayList)
        // The type row must hold the same tags, in the same order, as the sections without the
        // placeholders.
        assertEquals(categories.map { it.types }, (danhMuc.rclTypes.adapter as TypesAdapter).listTypes)
        settle { 0 }
        // Rows scrolled away and back are bound again.
        danhMuc.rclCategory.scrollBy(0, 100000)
        danhMuc.rclCategory.scrollBy(0, -100000)
        // Position 0 must be bound again after the round trip. Otherwise
        // findViewHolderForAdapterPosition returns null and the !! throws.
        assertEquals("Ngôn Tình Hiện Đại", danhMuc.rclCategory.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvName).text)
        danhMuc.btnGift.performClick()
        nextStarted(GiftActivity::class.java)
    }

    @Test
    fun xemThemOpensTheTagListPageByPage() {
        val danhMuc = danhMuc()
        // Position 1 is the second category, because the first placeholder sits at 4.
        danhMuc.rclCategory.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.tvXemThem).performClick()
        val list = follow(ListBookActivity::class.java)
        assertEquals("Ngôn Tình Cổ Đại", list.tvType.text)
        // The small upward scroll makes each call end with a downward scroll that reaches the
        // bottom, even when the list is already there.
        val toEnd = { list.rclBookByAuthor.scrollBy(0, -30); list.rclBookByAuthor.scrollBy(0, 10000) }
        val shown = settle({ it > 0 }) { list.listBook.size }
        // Reaching the end twice while the next page loads asks for it once.
        toEnd()
        toEnd()
        // Exactly one more page of PAGE_SIZE books is expected, not two.
        assertEquals(shown + SiteServer.PAGE_SIZE, settle { list.listBook.size })
        // A page that fails hides the spinner and is asked for again.
        site.stop()
        toEnd()
        // settle returns the visibility only once it is stable, so a spinner left showing fails
        // here.
        assertEquals(View.GONE, settle { list.progress.visibility })
        assertEquals("Kiểm tra lại kết nối internet", ShadowToast.getTextOfLatestToast())
        // Binds a new server on the same port and replaces the stopped one in site.
        startSite()
        repeat(3) {
            toEnd()
            settle { list.listBook.size }
        }
        // The expected list comes from the server's own data: every book tagged ngon-tinh-co-dai,
        // newest first, compared by slug to each loaded link. This means the failed page must be
        // fetched again and no page fetched twice.
        val newest = site.books.filter { "ngon-tinh-co-dai" in it.tags }.sortedByDescending { it.added }
        assertEquals(newest.map { it.slug }, list.listBook.map { it.link })
        assertEquals(View.GONE, list.progress.visibility)
    }

    @Test
    fun typeRowOpensTheCategoryWithItsTwoTabs() {
        val danhMuc = danhMuc()
        // The first type row is the first tag, so TypesActivity should show that tag's name.
        danhMuc.rclTypes.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val types = follow(TypesActivity::class.java)
        assertEquals("Ngôn Tình Hiện Đại", types.tvDanhMuc.text)
        val noiBat = shownNames(types.rclListBook)
        assertEquals("Bạn Trai Hàng Xóm", noiBat[0])
        types.btnThinhHanh.performClick()
        // Passing the previous names keeps shownNames from returning the old tab's rows before the
        // switch takes effect.
        assertEquals("Vương Phi Ngang Ngược", shownNames(types.rclListBook, noiBat)[0])
        // A page still loading for the tab left is dropped.
        val thinhHanh = settle { types.listBook.map { it.name } }
        types.btnNoiBat.performClick()
        // Switching away and straight back starts a load for the first tab. The settled list must
        // still equal the one from before, so that load's books must not get mixed in.
        types.btnThinhHanh.performClick()
        assertEquals(thinhHanh, settle { types.listBook.map { it.name } })
    }
}
