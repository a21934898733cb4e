/*
 * Shows a home screen with a banner pager, a three-column grid of books, and buttons for search,
 * sharing, rating and other screens. Books are scraped from a category listing web page with
 * Jsoup, one page at a time. onCreate asks for page 1 of the first feed, each tab button resets
 * the list and page counter and fetches page 1 of its feed, and the scroll listener fetches the
 * next page once the last item is fully shown. Both fetchers parse on a background thread and hand
 * their result to pageLoaded on the UI thread, which is the only place listBook grows. The loading
 * flag, page counter and tabSwitches are shared by these paths and are written only on the UI
 * thread.
 */
package vn.lornerex.lovestory.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdRequest

import kotlinx.android.synthetic.main.activity_main.*

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.toast
import org.jetbrains.anko.uiThread

import org.jsoup.Jsoup

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

import vn.lornerex.lovestory.R
import vn.lornerex.lovestory.adapter.ChirldAdapter
import vn.lornerex.lovestory.adapter.HomeBannerAdapter
import vn.lornerex.lovestory.`object`.Book
import vn.lornerex.lovestory.`object`.ImageModel

import java.io.IOException

class MainActivity : AppCompatActivity() {
    private var imageModelArrayList: ArrayList<ImageModel>? = null

    private var homeBannersAdapter: HomeBannerAdapter? = null
    /**
     * Backing list of the grid. The adapter below holds this same instance, so any change here
     * shows after a notifyDataSetChanged call.
     */
    var listBook = ArrayList<Book>()
    private var isThinhHanh: Boolean = false
    /**
     * Number of the last page asked for in the current feed. It starts at 1 and steps back by one
     * when a fetch fails.
     */
    private var page = 1
    // True while a page is being fetched; onCreate fetches the first one.
    private var loading = true
    // Raised on each tab switch, so that a page fetched for the tab before is dropped.
    private var tabSwitches = 0
    var adapter = ChirldAdapter(listBook)


    /**
     * Drawable ids in banner order; populateList reads them by index.
     */
    private val myImageList = intArrayOf(R.drawable.grrr,R.drawable.itembanner,R.drawable.fanpage)
    /**
     * Wraps the base context with CalligraphyContextWrapper so that views inflated here go through
     * that library's font handling.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase))
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // statusBarColor only exists from API 21, so on 19 and 20 the status bar can only be made
        // translucent.
        if (Build.VERSION.SDK_INT in 19..20) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        if (Build.VERSION.SDK_INT >= 19) {
            // Lets the layout draw behind the status bar while keeping its insets stable.
            window.decorView.systemUiVisibility =View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        //make fully Android Transparent Status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor=Color.TRANSPARENT
        }
        setContentView(R.layout.activity_main)
        // The result comes back through a post to the UI thread, so it is handled after onCreate
        // has attached the adapter.
        downloadDataNoiBat(page)
        imageModelArrayList = this.populateList()
        homeBannersAdapter = HomeBannerAdapter(this, imageModelArrayList!!, object : HomeBannerAdapter.OnItemBannerListener {
            override fun onItemBannerClickListener(position: Int) {
               // Positions follow the order built in populateList: 0 is the group banner and 2 is
               // the fanpage banner.
               when(position){
                   0->{
                       intentGroup()
                   }
                   2->{
                       intentFanPage()
                   }

               }
            }
        })

        // Turns off nested scrolling for the banner pager, so its scrolls are not dispatched to
        // nested-scrolling parents.
        ViewCompat.setNestedScrollingEnabled(pager_banner, false)

        pager_banner.adapter = homeBannersAdapter

        edtSearch.setOnClickListener {
            val intent = Intent(this, SearchActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
        btnNoiBat.setOnClickListener {
            tvNoiBat.setTextColor(ContextCompat.getColor(this,R.color.orange))
            tvThinhHanh.setTextColor(ContextCompat.getColor(this,R.color.colorPrimaryDark))
            // isThinhHanh picks which feed the scroll listener pages through: false for NoiBat, true
            // for ThinhHanh.
            isThinhHanh= false
            // Clearing and notifying first empties the grid at once. tabSwitches++ makes
            // pageLoaded drop any fetch still running for the old tab, and loading = true stops
            // the scroll listener from asking for page 2 before page 1 arrives.
            listBook.clear()
            adapter.notifyDataSetChanged()
            tabSwitches++
            loading = true
            page = 1
            downloadDataNoiBat(page)
        }
        btnThinhHanh.setOnClickListener {
            tvNoiBat.setTextColor(ContextCompat.getColor(this,R.color.colorPrimaryDark))
            tvThinhHanh.setTextColor(ContextCompat.getColor(this,R.color.orange))
            isThinhHanh = true
            listBook.clear()
            adapter.notifyDataSetChanged()
            // Same reset as the other tab, followed by page 1 of the second feed.
            tabSwitches++
            loading = true
            page = 1
            downloadDataThinhHanh(page)
        }
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)

        fab.setOnClickListener {
            rclListBook.scrollToPosition(0)
        }
        btnShare.setOnClickListener {
            val share = Intent(Intent.ACTION_SEND)
            share.type = "text/plain"
            share.putExtra(Intent.EXTRA_SUBJECT, "Subject/Title")
            share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=vn.lornerex.truyenxuyenkhong")
            startActivity(Intent.createChooser(share, "Choose sharing method"))
        }
        btnRate.setOnClickListener {
            // If no app handles the market: URI, startActivity throws and the catch opens the web
            // page instead.
            try {
                val uri = Uri.parse("market://details?id=" + "vn.lornerex.truyenxuyenkhong")
                val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                startActivity(goToMarket)
            } catch (e: Exception) {
                val uri = Uri.parse("http://play.google.com/store/apps/details?id=" + "vn.lornerex.truyenxuyenkhong")
                val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                startActivity(goToMarket)
            }
        }
        btnMore.setOnClickListener {
            try {
                // Same fallback as above: the store search URI first, then the web page if that
                // throws.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + "Example+Publisher")))
            } catch (anfe: Exception) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + "Example+Publisher")))
            }

        }
        btnGift.setOnClickListener {
            val intent = Intent(this, DanhMucActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }


        //khoi tao danh sách
        rclListBook.layoutManager = GridLayoutManager(this, 3)
        // Because the adapter shares listBook, pageLoaded only has to add items and notify.
        rclListBook.adapter = adapter
        rclListBook.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // GridLayoutManager extends LinearLayoutManager, so this cast holds for the
                // manager set above.
                val mLayoutManager = recyclerView.layoutManager as LinearLayoutManager?
                // load the next page once the last item is fully visible and no page is loading
                if (!loading && mLayoutManager?.findLastCompletelyVisibleItemPosition() == listBook.size - 1) {
                    // Set before the fetch so that further scroll events do not queue the same
                    // page again. For example, once page 2 is shown, page becomes 3 and the
                    // listener stays quiet until pageLoaded clears the flag. With an empty list,
                    // size - 1 is -1, which matches the no-position result.
                    loading = true
                    page += 1
                    if (!isThinhHanh) {
                        downloadDataNoiBat(page)
                    } else {
                        downloadDataThinhHanh(page)
                    }

                }
            }
        })

    }

    /**
     * Builds the three banner items in display order; each index is the position the click
     * listener switches on.
     */
    private fun populateList(): ArrayList<ImageModel> {

        val list = ArrayList<ImageModel>()

        val group = ImageModel(myImageList[0],"group")
        val huy = ImageModel(myImageList[1],"huy")
        val fanpage = ImageModel(myImageList[2],"fanpage")
        list.add(group)
        list.add(huy)
        list.add(fanpage)
        return list
    }

    /**
     * Jsoup's get() blocks on the network, so it runs inside doAsync. The page's books are
     * collected there and handed to pageLoaded on the UI thread.
     */
    private fun downloadDataNoiBat(pager: Int, tab: Int = tabSwitches) = doAsync {
        // The default for tab is read on the calling UI thread at call time. A tab switch made
        // during the fetch therefore marks this result as stale.
        val doc = try {
            Jsoup.connect("http://thichtruyen.vn/danh-muc/xuyen-khong?tab=truyen-moi&page=" + pager).get()
        } catch (e: IOException) {
            // A network failure reports null so that pageLoaded can step the page back;
            // return@doAsync skips the parsing.
            uiThread { pageLoaded(tab, pager, null) }
            return@doAsync
        }
        val books = ArrayList<Book>()

        if (doc != null) {
            // Each matching card becomes one Book. A page with no cards gives an empty list, which
            // still counts as a success and clears loading.
            val elements = doc.select("div.view-category-item")
            if (elements != null) {
                for (element in elements) {
                    val book = Book()
                    book.image = element.select("img").attr("src")
                    book.name = element.select("div.view-category-item-infor").select("a").select("h3").text()
                    book.author = element.select("div.view-category-item-infor").select("p").select("a").text()
                    // description keeps the paragraph's inner HTML, while name and author are
                    // plain text.
                    book.description = element.select("div.view-category-item-infor").select("p").html()
                    book.link = element.select("div.view-category-item-infor").select("a").attr("href")
                    books.add(book)
                }
            }
        }

        uiThread {

            pageLoaded(tab, pager, books)
        }
    }

    /**
     * Works like downloadDataNoiBat, differing only in the tab value of the query.
     */
    private fun downloadDataThinhHanh(pager: Int, tab: Int = tabSwitches) = doAsync {
        val doc = try {
            Jsoup.connect("http://thichtruyen.vn/danh-muc/xuyen-khong?tab=truyen-xem-nhieu&page=" + pager).get()
        } catch (e: IOException) {
            uiThread { pageLoaded(tab, pager, null) }
            return@doAsync
        }
        val books = ArrayList<Book>()
        val elements = doc.select("div.view-category-item")
        if (elements != null) {
            for (element in elements) {
                val book = Book()
                book.image = element.select("img").attr("src")
                book.name = element.select("div.view-category-item-infor").select("a").select("h3").text()
                book.author = element.select("div.view-category-item-infor").select("p").select("a").text()
                book.description = element.select("div.view-category-item-infor").select("p").html()
                book.link = element.select("div.view-category-item-infor").select("a").attr("href")
                books.add(book)
            }
        }

        uiThread {

            pageLoaded(tab, pager, books)
        }
    }

    /**
     * Appends a fetched page, unless the tab has been switched since it was asked for. When the
     * fetch failed (books is null), the page counter steps back so that the page is asked again.
     */
    private fun pageLoaded(tab: Int, pager: Int, books: List<Book>?) {
        // Example: page 2 is requested with tab 0, then a tab switch makes tabSwitches 1. The
        // result arrives with tab 0 and is dropped, leaving the loading flag set by the switch
        // untouched.
        if (tab != tabSwitches) return
        loading = false
        if (books == null) {
            // Example: page 3 fails, so page becomes 2 and the next scroll to the end raises it
            // back to 3 and retries. If page 1 fails, page becomes 0 and the next trigger asks for
            // page 1 again.
            page = pager - 1
            toast("Kiểm tra lại kết nối internet")
        } else {
            listBook.addAll(books)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Tries an app URI for the group first. If nothing handles it, startActivity throws and the
     * web address opens instead.
     */
    private fun intentGroup(){
        try {
            startActivity(Intent(Intent.ACTION_VIEW,Uri.parse("fb://group/1000000000000001")))
        }catch (e:Exception){
            startActivity(Intent(Intent.ACTION_VIEW,Uri.parse("https://www.facebook.com/groups/1000000000000001")))
        }
    }
    /**
     * Same fallback as intentGroup, used for the page banner.
     */
    private fun intentFanPage(){
        try {
            startActivity(Intent(Intent.ACTION_VIEW,Uri.parse("fb://page/1000000000000002")))
        }catch (e:Exception){
            startActivity(Intent(Intent.ACTION_VIEW,Uri.parse("https://www.facebook.com/1000000000000002")))
        }
    }


}
