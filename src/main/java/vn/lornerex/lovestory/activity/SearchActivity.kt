/*
 * Searches a story site by keyword and lists the matching books, showing a list of hot books until
 * a search is made. On create it starts a background scrape of the hot list, binds the results
 * list to listBookSearch and waits for the search button. Both downloads fetch HTML with Jsoup
 * inside doAsync, turn each div.view-category-item into a Book, and touch views only inside
 * uiThread. Clearing the search field switches back from the results to the hot list.
 */
package vn.lornerex.lovestory.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.gms.ads.AdRequest

import java.net.URLEncoder
import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_seach.*

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.toast
import org.jetbrains.anko.uiThread
import org.jsoup.Jsoup
import org.jsoup.nodes.Document

import vn.lornerex.lovestory.R
import vn.lornerex.lovestory.adapter.SearchAdapter
import vn.lornerex.lovestory.gone
import vn.lornerex.lovestory.hideKeyboard
import vn.lornerex.lovestory.`object`.Book
import vn.lornerex.lovestory.visible

class SearchActivity : AppCompatActivity() {
    /**
     * Bound once in onCreate to listBookSearch; downloadData refreshes it by changing that list in
     * place and notifying.
     */
    lateinit var bookListSearchAdapter: SearchAdapter
    var listBookSearch = ArrayList<Book>()
    /**
     * Filled off the UI thread, then handed to a new SearchAdapter when the download ends.
     */
    var listBookHot = ArrayList<Book>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Together with clearFocus below, keeps the soft keyboard hidden when the screen opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        setContentView(R.layout.activity_seach)
        val adRequest =
            AdRequest.Builder().build()
        adView.loadAd(adRequest)
        edtSearch.clearFocus()

        // Runs in the background; the hot list gets its adapter only once this download finishes.
        downloadDataHotBook()

        rclSearch.layoutManager = LinearLayoutManager(this)
        bookListSearchAdapter = SearchAdapter(listBookSearch)
        rclSearch.adapter = bookListSearchAdapter

        btnSearch.setOnClickListener {
            hideKeyboard(this)
            // The check is on the untrimmed text, while the keyword sent is trimmed.
            if (edtSearch.length() == 0) {
                toast("Vui lòng không để trống từ khóa tìm kiếm")
            } else {
                // Only page 1 is ever requested, though downloadData takes the page as a
                // parameter.
                downloadData(edtSearch.text.trim().toString(), 1)
            }
        }

        edtSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Show the hot books again when the search text is cleared
                if (s.isNullOrEmpty()) {
                    visible(lnlHotBook)
                    gone(rclSearch)
                }
            }
        })

        imgBack.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * An exception from Jsoup stops the body before uiThread, so the shown list is left as it was.
     */
    private fun downloadData(keyWord: String, page: Int) = doAsync {
        val link =
            "http://thichtruyen.vn" + "/site/search?key_word=" + keyWord + "&page="
        Log.e("DEV", link + page)
        // The keyword is form-encoded as UTF-8, e.g. "a b" becomes "a+b", so spaces and Vietnamese
        // letters survive the query string.
        val url = "http://thichtruyen.vn" + "/site/search?key_word=" + URLEncoder.encode(keyWord, "UTF-8") + "&page=" + page
        val doc: Document = Jsoup.connect(url).get()
        val books = ArrayList<Book>()
        // Each matching div becomes one Book; a missing child gives empty strings, since Jsoup's
        // text() and attr() return "" rather than null.
        var listInforBook = doc.select("div.view-category-item")
        if (listInforBook != null) {
            for (e in listInforBook) {
                val book = Book()
                book.image = e.select("img").attr("src")
                book.name = e.select("div.view-category-item-infor").select("a").select("h3").text()
                // html() keeps the paragraph's inner markup, unlike text() used for the name.
                book.description = e.select("div.view-category-item-infor").select("p").html()
                book.link = e.select("div.view-category-item-infor").select("a").attr("href")
                books.add(book)
            }
        }
        // The adapter holds listBookSearch, so results are cleared and refilled in place, here on
        // the UI thread; when two searches overlap, the last to finish is shown.
        uiThread {
            listBookSearch.clear()
            listBookSearch.addAll(books)
            bookListSearchAdapter.notifyDataSetChanged()
            visible(rclSearch)
            gone(lnlHotBook)
        }
    }

    private fun downloadDataHotBook() = doAsync {
        val url = " http://thichtruyen.vn/danh-muc/truyen-ngon-tinh?tab=truyen-hay&page=4"
        Log.e("DEV", url)
        val doc: Document = Jsoup.connect(url).get()
        var listInforBook = doc.select("div.view-category-item")
        if (listInforBook != null) {
            for (e in listInforBook) {
                val book = Book()
                book.image = e.select("img").attr("src")
                book.name = e.select("div.view-category-item-infor").select("a").select("h3").text()
                book.description = e.select("div.view-category-item-infor").select("p").html()
                book.link = e.select("div.view-category-item-infor").select("a").attr("href")
                listBookHot.add(book)
            }
        }
        uiThread {
            // The hot list gets its layout manager and adapter only here, after its data has
            // arrived, so it shows nothing until then.
            rclHotBook.layoutManager = LinearLayoutManager(this@SearchActivity)
            rclHotBook.adapter = SearchAdapter(listBookHot)
        }
    }
}
