/*
 * Lists a book's chapters by scraping the list items under the page's tab-text element in a
 * background task. Each item becomes a Chapter whose name is the item's text and whose link is its
 * anchor href. onCreateView sets rootView and book before downloadData starts, and the uiThread
 * block attaches a vertical LinearLayoutManager and a ChapterAdapter over the filled listChapter.
 */
package vn.lornerex.lovestory.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.list_chapter_fragment.view.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.jsoup.Jsoup
import vn.lornerex.lovestory.R
import vn.lornerex.lovestory.activity.PreviewBookActivity
import vn.lornerex.lovestory.adapter.ChapterAdapter
import vn.lornerex.lovestory.`object`.Book
import vn.lornerex.lovestory.`object`.Chapter

class ListChapterFragment : Fragment() {
    private lateinit var rootView: View
    lateinit var book: Book
    /**
     * Filled only by the background loop and handed to the adapter once that loop finishes.
     */
    private var listChapter: ArrayList<Chapter> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.list_chapter_fragment, container, false)
        book = (activity as PreviewBookActivity).book
        downloadData(book)
        return rootView
    }

    private fun downloadData(book: Book) {
        doAsync {
            var elements = Jsoup.connect("http://thichtruyen.vn/${book.link}").get().getElementsByClass("tab-text").select("ul").select("li")
            for (i in 0 until elements.size) {
                val chapter = Chapter()
                chapter.name = elements[i].text()
                // Takes the href of the first anchor in the item that has one.
                chapter.link = elements[i].select("a").attr("href")
                listChapter.add(chapter)
            }
            uiThread {
                rootView.rclListChapter.layoutManager = LinearLayoutManager(context)
                rootView.rclListChapter.adapter = ChapterAdapter(listChapter)
            }
        }
    }
}
