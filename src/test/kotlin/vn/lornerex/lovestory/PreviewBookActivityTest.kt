/*
 * Robolectric tests of the book preview, started with a Book under MYBOOK. It must show the name,
 * and a BookFragment with author, chapter count, cover and an intro loaded from the site. It must
 * also show a ListChapterFragment whose rows open BookDetailsActivity. The tests build
 * BookDetailsActivity from the intent the read button starts and check the downloaded text.
 */
package vn.lornerex.lovestory

import android.content.Intent
import androidx.fragment.app.Fragment
import kotlinx.android.synthetic.main.activity_book_details.*
import kotlinx.android.synthetic.main.book_fragment.view.*
import kotlinx.android.synthetic.main.list_chapter_fragment.view.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import vn.lornerex.lovestory.activity.BookDetailsActivity
import vn.lornerex.lovestory.activity.PreviewBookActivity
import vn.lornerex.lovestory.fragment.BookFragment
import vn.lornerex.lovestory.fragment.ListChapterFragment
import vn.lornerex.lovestory.`object`.Book

@RunWith(RobolectricTestRunner::class)
class PreviewBookActivityTest : SiteTest() {
    private fun preview(book: Book): PreviewBookActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), PreviewBookActivity::class.java).putExtra("MYBOOK", book)
        return Robolectric.buildActivity(PreviewBookActivity::class.java, intent).setup().get()
    }

    /**
     * Finds the single fragment of type T and returns its view. single fails if there are none or
     * several.
     */
    private inline fun <reified T : Fragment> PreviewBookActivity.tab() = supportFragmentManager.fragments.filterIsInstance<T>().single().requireView()

    @Test
    fun previewShowsTheBookAndItsChaptersAndReadsThem() {
        val book = Book("http://thichtruyen.vn/images/hoa-dao-nam-ay.png", "Hoa Đào Năm Ấy", "Mạc Liên", "", "2 chương", "hoa-dao-nam-ay")
        val preview = preview(book)
        assertEquals("Hoa Đào Năm Ấy", preview.findViewById<android.widget.TextView>(R.id.tvNameBook).text.toString())
        val intro = preview.tab<BookFragment>()
        assertEquals("Mạc Liên", intro.tvAuthor.text.toString())
        assertEquals("2 chương", intro.tvChapter.text.toString())
        // Waits until Glide has set a drawable on the cover.
        settle({ it != null }) { intro.imgBook.drawable }
        assertEquals("Hoa Đào Năm Ấy kể về một mối tình nhiều thử thách của Mạc Liên.", settle({ it.isNotEmpty() }) { intro.tvNoidung.text.toString().trim() })

        intro.btnShowBookDetails.performClick()
        // Builds BookDetailsActivity from the intent the read button started, so it downloads the
        // same LINK.
        val details = Robolectric.buildActivity(BookDetailsActivity::class.java, nextStarted(BookDetailsActivity::class.java)).setup().get()
        assertEquals("Hoa Đào Năm Ấy", details.tvName.text.toString())
        val text = settle({ it.isNotEmpty() }) { details.tvContent.text.toString() }
        // Paragraphs must be split by single line breaks. The full text is passed as the failure
        // message.
        assertTrue(text, text.startsWith("Đoạn 1 của Hoa Đào Năm Ấy, lần thứ nhất.\nĐoạn 1 của Hoa Đào Năm Ấy, lần thứ hai."))
        details.imgBack.performClick()
        assertTrue(details.isFinishing)

        val chapters = preview.tab<ListChapterFragment>().rclListChapter
        // A null adapter gives null, which is not 2, so the wait continues until both chapter rows
        // exist.
        settle({ it == 2 }) { chapters.adapter?.itemCount }
        chapters.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val chapter = nextStarted(BookDetailsActivity::class.java)
        assertEquals("Chương 2", chapter.getStringExtra("NAME"))
        // LINK is relative to the site root, which BookDetailsActivity adds in front.
        assertEquals("hoa-dao-nam-ay/chuong-2", chapter.getStringExtra("LINK"))
    }

    @Test
    fun readLinkNotEndingInANumberOpensTheBookItself() {
        val preview = preview(Book(name = "Thư Cuối Cùng", link = "thu-cuoi-cung"))
        val intro = preview.tab<BookFragment>()
        // Waits for the intro, so the book page has loaded before the read button is used.
        settle({ it.isNotEmpty() }) { intro.tvNoidung.text.toString() }
        intro.btnShowBookDetails.performClick()
        // For such a book, the read button must pass the book's own link.
        assertEquals("thu-cuoi-cung", nextStarted(BookDetailsActivity::class.java).getStringExtra("LINK"))
    }
}
