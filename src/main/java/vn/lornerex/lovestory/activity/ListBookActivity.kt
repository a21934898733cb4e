package vn.lornerex.lovestory.activity

import android.os.Bundle
import android.util.Log
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdRequest

import kotlinx.android.synthetic.main.activity_list_book.*

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.toast
import org.jetbrains.anko.uiThread
import org.jsoup.Jsoup

import vn.lornerex.lovestory.R
import vn.lornerex.lovestory.adapter.ListBookAdapter
import vn.lornerex.lovestory.`object`.Book
import vn.lornerex.lovestory.gone
import vn.lornerex.lovestory.visible

import java.io.IOException

/**
 * Lists the books of one category, fetched from the site page by page. The TYPE extra is the path
 * appended to the site root, and NAME is the title shown.
 */
class ListBookActivity : AppCompatActivity() {
    lateinit var listBookAdapter: ListBookAdapter
    lateinit var progress: ProgressBar
    private var page = 1
    // True while a page is being fetched; onCreate fetches the first one.
    private var loading = true
    var listBook: ArrayList<Book> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list_book)
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
        progress = findViewById(R.id.progress)
        val type = intent.getStringExtra("TYPE")
        val name = intent.getStringExtra("NAME")
        tvType.text = name
        rclBookByAuthor.layoutManager = LinearLayoutManager(this)
        listBookAdapter = ListBookAdapter(listBook)
        rclBookByAuthor.adapter = listBookAdapter
        imgBack.setOnClickListener {
            onBackPressed()
        }
        downloadDataHotBook(type, page)

        rclBookByAuthor.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                var layoutManager = recyclerView.layoutManager as LinearLayoutManager
                // The next page is requested when the last loaded item is fully visible. For
                // example, with 20 items loaded, position 19 triggers page 2, unless a page is
                // still loading.
                if (!loading && layoutManager.findLastCompletelyVisibleItemPosition() == listBook.size - 1) {
                    //bottom of list!
                    loading = true
                    progress.visible()
                    page++
                    downloadDataHotBook(type, page)
                }
            }
        })
    }

    private fun downloadDataHotBook(type: String, page: Int) {
        doAsync {
            // The page number is appended at the end, so page 3 gives "...$type?&page=3".
            val url =
                " http://thichtruyen.vn$type?&page="
            Log.e("ListBook", url + page)
            // The fetch and parsing run off the main thread. listBook is appended and the adapter
            // notified afterwards on the UI thread. A failed fetch steps the page counter back so
            // that the page is asked again.
            val doc = try {
                Jsoup.connect(url + page).get()
            } catch (e: IOException) {
                uiThread {
                    progress.gone()
                    loading = false
                    this@ListBookActivity.page = page - 1
                    toast("Kiểm tra lại kết nối internet")
                }
                return@doAsync
            }
            val books = ArrayList<Book>()
            val elements = doc.select("div.view-category-item")
            if (elements != null) {
                for (i in elements) {
                    val book = Book()
                    // The cover comes from the img src. The title is the h3 in the info block's anchor,
                    // the link is that anchor's href, and the description is the raw HTML of its paragraphs.
                    book.image = i.select("img").attr("src")
                    book.name = i.select("div.view-category-item-infor").select("a").select("h3").text()
                    book.description = i.select("div.view-category-item-infor").select("p").html()
                    book.link = i.select("div.view-category-item-infor").select("a").attr("href")
                    books.add(book)
                }
            }
            // Hides the spinner shown by the scroll listener and redraws the whole list with the
            // appended items.
            uiThread {
                progress.gone()
                loading = false
                listBook.addAll(books)
                listBookAdapter.notifyDataSetChanged()

            }
        }
    }
}
