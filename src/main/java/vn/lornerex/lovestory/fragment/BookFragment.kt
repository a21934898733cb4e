/*
 * Shows one book's cover, title, author and chapter from the hosting PreviewBookActivity, then
 * fetches the book's web page in the background to find its read link and description.
 * onCreateView must run first, because it sets rootView and book, which fillData and downloadData
 * both use. downloadData does the network fetch off the main thread, and its uiThread block writes
 * the results into the views and wires up the details button. The link field is shared by the
 * fetch, the fallback choice and the click listener, which reads it when tapped.
 */
package vn.lornerex.lovestory.fragment

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import kotlinx.android.synthetic.main.book_fragment.view.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.jsoup.Jsoup
import vn.lornerex.lovestory.R
import vn.lornerex.lovestory.activity.BookDetailsActivity
import vn.lornerex.lovestory.activity.PreviewBookActivity
import vn.lornerex.lovestory.loadImage
import vn.lornerex.lovestory.`object`.Book

class BookFragment : Fragment() {
    private lateinit var rootView: View
    lateinit var book: Book
    /**
     * The href scraped from the page's read button. It starts empty and is replaced by book.link
     * when its last dash-separated part does not parse as a number.
     */
    var link = ""
    /**
     * Starts true and is only ever set to false, when the tail of link fails to parse as a Double.
     */
    private var numeric = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.book_fragment, container, false)
        // Casts the host activity, so this fragment can only be attached to a PreviewBookActivity.
        book = (activity as PreviewBookActivity).book
        fillData(book)
        downloadData(book)
        return rootView
    }

    private fun fillData(book: Book) {
        rootView.imgBook.loadImage(book.image, false, 20)
        rootView.tvNameBook.text = book.name
        rootView.tvAuthor.text = book.author
        rootView.tvChapter.text = book.chapter
    }

    private fun downloadData(book: Book) {
        doAsync {
            var document = Jsoup.connect("http://thichtruyen.vn/${book.link}").get()
            val element = document.getElementsByClass("btn-read btn btn-default text-uppercase")
            link = element.attr("href")
            Log.e("LINK", link)
            uiThread {
                // If the read link doesn't end in a number, fall back to the book's own link
                val lastPart = link.substring(link.lastIndexOf("-") + 1)
                try {
                    // Only whether the parse succeeds matters; the parsed value is discarded.
                    lastPart.toDouble()
                } catch (e: NumberFormatException) {
                    numeric = false
                }
                if (numeric) {
                    // The listener reads link when it is tapped, so it sends whatever value the
                    // field holds at that moment.
                    rootView.btnShowBookDetails.setOnClickListener {
                        var intent = Intent(context, BookDetailsActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        intent.putExtra("NAME", book.name)
                        intent.putExtra("LINK", link)
                        Log.e("DEVbook", link)
                        rootView.context.startActivity(intent)
                    }
                } else {
                    // Overwrites link before the listener is set, so both branches pass LINK
                    // through the same field.
                    link = book.link
                    rootView.btnShowBookDetails.setOnClickListener {
                        var intent = Intent(context, BookDetailsActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        intent.putExtra("NAME", book.name)
                        intent.putExtra("LINK", link)
                        Log.e("DEVbook", link)
                        rootView.context.startActivity(intent)
                    }
                }

                // Html.FROM_HTML_MODE_COMPACT needs API 24 (N). On older devices tvNoidung keeps
                // its layout text.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Serializes the div elements inside the description tab back to HTML, which
                    // fromHtml turns into styled text.
                    var info = document.getElementsByClass("tab-text text-justify").select("div").toString()
                    rootView.tvNoidung.text = Html.fromHtml(info, Html.FROM_HTML_MODE_COMPACT)
                }
            }
        }
    }
}
