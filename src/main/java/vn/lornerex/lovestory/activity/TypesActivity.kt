/*
 * Shows a three-column grid of books for one category passed in the intent. The grid fills page by
 * page from the category's web listing, under one of two tabs. Each fetch runs in a background
 * block that parses the HTML into Book objects and hands them to pageLoaded on the main thread.
 * The scroll listener, the two tab buttons and pageLoaded share page, loading, isThinhHanh and
 * tabSwitches. A tab switch clears the list, bumps tabSwitches and restarts at page 1.
 */
package vn.lornerex.lovestory.activity

import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdRequest

import kotlinx.android.synthetic.main.activity_types.*

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.toast
import org.jetbrains.anko.uiThread
import org.jsoup.Jsoup

import vn.lornerex.lovestory.R
import vn.lornerex.lovestory.adapter.ChirldAdapter
import vn.lornerex.lovestory.`object`.Book
import vn.lornerex.lovestory.`object`.Types

import java.io.IOException

class TypesActivity : AppCompatActivity() {
    lateinit var type: Types
    var listBook: ArrayList<Book> = ArrayList()
    /**
     * The adapter holds this same list instance, so every change to listBook must be followed by
     * notifyDataSetChanged.
     */
    var adapter = ChirldAdapter(listBook)
    /**
     * Last page asked for in the current tab; it starts at 1 and goes back to 1 on each tab
     * switch.
     */
    private var page = 1
    // True while a page is being fetched; onCreate fetches the first one.
    private var loading = true
    // Raised on each tab switch, so that a page fetched for the tab before is dropped.
    private var tabSwitches = 0
    // false: "noi bat" tab (newest), true: "thinh hanh" tab (most viewed)
    private var isThinhHanh = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_types)
        // The launching intent must carry a Types under MYTYPE; if the extra is absent, the cast
        // throws.
        type = intent.extras?.getSerializable("MYTYPE") as Types
        tvDanhMuc.text = type.name
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
        adView1.loadAd(adRequest)
        // The first page is asked for before the adapter is attached, but its result reaches
        // pageLoaded only later on the main thread, by which time the adapter is set.
        downloadDataNoiBat(type.link, page)
        rclListBook.layoutManager = GridLayoutManager(this, 3)
        rclListBook.adapter = adapter
        // The cast to LinearLayoutManager in the listener holds because GridLayoutManager extends
        // it.
        rclListBook.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Load the next page of the current tab once the last item is fully visible and
                // no page is loading
                if (!loading && (recyclerView.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition() == listBook.size - 1) {
                    // loading is raised before the request so that further scroll events during
                    // the fetch do not ask for the next page again.
                    loading = true
                    page++
                    if (!isThinhHanh) {
                        downloadDataNoiBat(type.link, page)
                    } else {
                        downloadDataThinhHanh(type.link, page)
                    }
                }
            }
        })
        btnNoiBat.setOnClickListener {
            tvNoiBat.setTextColor(ContextCompat.getColor(this, R.color.orange))
            tvThinhHanh.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
            isThinhHanh = false
            listBook.clear()
            adapter.notifyDataSetChanged()
            // The counter must rise before the new download, because the download's default tab
            // argument reads it at call time. For example, with tabSwitches 0 and page 3 of this
            // tab in flight, a tap makes it 1, and the page 3 result, tagged 0, is then dropped by
            // pageLoaded.
            tabSwitches++
            loading = true
            page = 1
            downloadDataNoiBat(type.link, page)
        }
        btnThinhHanh.setOnClickListener {
            tvNoiBat.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
            tvThinhHanh.setTextColor(ContextCompat.getColor(this, R.color.orange))
            isThinhHanh = true
            listBook.clear()
            adapter.notifyDataSetChanged()
            tabSwitches++
            loading = true
            page = 1
            downloadDataThinhHanh(type.link, page)
        }
    }

    /**
     * tab takes the counter's value at call time, on the main thread, and travels with the result
     * so that pageLoaded can tell stale pages apart.
     */
    private fun downloadDataThinhHanh(danhmuc: String, pager: Int, tab: Int = tabSwitches) {
        // The Jsoup fetch runs off the main thread. The page's books go back through uiThread to
        // pageLoaded.
        doAsync {
            val url = "http://thichtruyen.vn$danhmuc" + "?tab=truyen-xem-nhieu&page=" + "${pager}"
            Log.e("DEV", url )
            val doc = try {
                Jsoup.connect("http://thichtruyen.vn$danhmuc" + "?tab=truyen-xem-nhieu&page=" + "${pager}").get()
            } catch (e: IOException) {
                // A network failure still reports back, with null books, so that loading is
                // released and the page counter rolled back.
                uiThread { pageLoaded(tab, pager, null) }
                return@doAsync
            }
            val books = ArrayList<Book>()
            // Each div.view-category-item on the page becomes one Book, in page order.
            val elements = doc.select("div.view-category-item")
            if (elements != null) {
                for (item in elements) {
                    val book = Book()
                    // Jsoup's attr gives the attribute of the first matching element that has it,
                    // or empty if none does, while text and html join all matches.
                    book.image = item.select("img").attr("src")
                    book.name = item.select("div.view-category-item-infor").select("a").select("h3").text()
                    book.author = item.select("div.view-category-item-infor").select("p").select("a").text()
                    book.description = item.select("div.view-category-item-infor").select("p").html()
                    book.link = item.select("div.view-category-item-infor").select("a").attr("href")
                    books.add(book)
                }
            }
            uiThread {
                pageLoaded(tab, pager, books)
            }
        }
    }

    private fun downloadDataNoiBat(danhmuc: String, pager: Int, tab: Int = tabSwitches) {
        doAsync {
            val doc = try {
                // Same parsing as downloadDataThinhHanh; only the tab query, truyen-moi, differs.
                Jsoup.connect("http://thichtruyen.vn$danhmuc" + "?tab=truyen-moi&page=" + "${pager}").get()
            } catch (e: IOException) {
                uiThread { pageLoaded(tab, pager, null) }
                return@doAsync
            }
            val books = ArrayList<Book>()
            val elements = doc.select("div.view-category-item")
            if (elements != null) {
                for (item in elements) {
                    val book = Book()
                    book.image = item.select("img").attr("src")
                    book.name = item.select("div.view-category-item-infor").select("a").select("h3").text()
                    book.author = item.select("div.view-category-item-infor").select("p").select("a").text()
                    book.description = item.select("div.view-category-item-infor").select("p").html()
                    book.link = item.select("div.view-category-item-infor").select("a").attr("href")
                    books.add(book)
                }
            }
            uiThread {
                pageLoaded(tab, pager, books)
            }
        }
    }

    /**
     * Appends a fetched page, unless the tab has been switched since it was asked for. When the
     * fetch failed (books is null), the page counter steps back so that the page is asked again.
     */
    private fun pageLoaded(tab: Int, pager: Int, books: List<Book>?) {
        // For a stale result, loading is left as the newer request set it.
        if (tab != tabSwitches) return
        loading = false
        if (books == null) {
            // For example, if page 2 fails, page goes back to 1, so the next scroll to the end
            // raises it to 2 again.
            page = pager - 1
            toast("Kiểm tra lại kết nối internet")
        } else {
            listBook.addAll(books)
            adapter.notifyDataSetChanged()
        }
    }

}
