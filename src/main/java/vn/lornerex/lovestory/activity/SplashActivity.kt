/*
 * Shows a splash screen while book listings for twelve tag categories are scraped from a web site
 * in parallel background tasks. Each task passes a tag key, a list field and a page number to
 * downloadData, which appends the parsed Book entries to that list. The task then copies the list
 * into the matching shared list on GlobalClass. When the "ngon-tinh-xuat-ban" task finishes, the
 * UI thread opens MainActivity and closes the splash, without waiting on the other tasks. A
 * separate 6-second timer checks five of the shared lists and, if any is empty, shows a toast and
 * finishes the activity.
 */
package vn.lornerex.lovestory.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.WindowManager
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.toast
import org.jetbrains.anko.uiThread
import org.jsoup.Jsoup
import org.jsoup.select.Elements
import vn.lornerex.lovestory.R
import vn.lornerex.lovestory.global.GlobalClass
import vn.lornerex.lovestory.`object`.Book

class SplashActivity : AppCompatActivity() {
    /**
     * Per-category buffers that each background task fills before copying the contents into
     * GlobalClass.
     */
    private var listHienDai: ArrayList<Book> = ArrayList()
    private var listCoDai: ArrayList<Book> = ArrayList()
    private var listHe: ArrayList<Book> = ArrayList()
    private var listSung: ArrayList<Book> = ArrayList()
    private var listNguoc: ArrayList<Book> = ArrayList()
    private var listHacBang: ArrayList<Book> = ArrayList()
    private var listHai: ArrayList<Book> = ArrayList()
    private var listThanhMai: ArrayList<Book> = ArrayList()
    private var listCamLuyen: ArrayList<Book> = ArrayList()
    private var listSuDoLuyen: ArrayList<Book> = ArrayList()
    private var listHuyenHuyen: ArrayList<Book> = ArrayList()
    var listXuatBan: ArrayList<Book> = ArrayList()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        backGroundColor()

        // Each block runs on its own background thread, so the categories download at the same
        // time and finish in no fixed order.
        doAsync {
            downloadData("ngon-tinh-hien-dai", listHienDai, 4)
            GlobalClass.listHienDai.addAll(listHienDai)
        }
        doAsync {
            downloadData("ngon-tinh-co-dai", listCoDai, 4)
            GlobalClass.listCoDai.addAll(listCoDai)
        }
        doAsync {
            downloadData("ngon-tinh-he", listHe, 4)
            GlobalClass.listHe.addAll(listHe)
        }
        doAsync {
            downloadData("ngon-tinh-sung", listSung, 4)
            GlobalClass.listSung.addAll(listSung)
        }
        doAsync {
            downloadData("ngon-tinh-nguoc", listNguoc, 4)
            GlobalClass.listNguoc.addAll(listNguoc)
        }
        doAsync {
            downloadData("ngon-tinh-hac-bang", listHacBang, 4)
            GlobalClass.listHacBang.addAll(listHacBang)
        }
        doAsync {
            downloadData("ngon-tinh-hai", listHai, 4)
            GlobalClass.listHai.addAll(listHai)
        }
        doAsync {
            downloadData("thanh-mai-truc-ma", listThanhMai, 4)
            GlobalClass.listThanhMai.addAll(listThanhMai)
        }
        doAsync {
            // The cam-luyen and su-do-luyen tags request page 1, while every other tag requests
            // page 4.
            downloadData("cam-luyen", listCamLuyen, 1)
            GlobalClass.listCamLuyen.addAll(listCamLuyen)
        }
        doAsync {
            downloadData("su-do-luyen", listSuDoLuyen, 1)
            GlobalClass.listSuDoLuyen.addAll(listSuDoLuyen)
        }
        doAsync {
            downloadData("huyen-huyen", listHuyenHuyen, 4)
            GlobalClass.listHuyenHuyen.addAll(listHuyenHuyen)
        }
        doAsync {
            downloadData("ngon-tinh-xuat-ban", listXuatBan, 4)
            GlobalClass.listXuatBan.addAll(listXuatBan)
            // This is the only path to MainActivity, and it runs only after the xuat-ban download
            // and copy succeed; finish() keeps the splash out of the back stack.
            uiThread {
                val i = Intent(this@SplashActivity, MainActivity::class.java)
                i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(i)
                finish()
            }
        }

        // Give up if the main categories are still empty after 6 seconds
        Handler().postDelayed({
            // Only these five categories are checked; for example, if listCamLuyen is still empty
            // at 6000 ms, the toast is shown and the activity finishes.
            if(GlobalClass.listHienDai.size == 0 || GlobalClass.listCamLuyen.size == 0 || GlobalClass.listCoDai.size == 0 || GlobalClass.listHuyenHuyen.size == 0 || GlobalClass.listXuatBan.size == 0) {
                toast("Kiểm tra lại kết nối internet")
                finish()
            }
        },6000)
    }

    override fun onResume() {
        super.onResume()
    }


    /**
     * Blocks on the network with a 1000 ms timeout, so it must run off the main thread. If Jsoup's
     * get throws on a failed or timed-out request, the caller's addAll is never reached and that
     * category's shared list stays empty.
     */
    fun downloadData(key: String, list: ArrayList<Book>, page: Int) {
        Log.e("SplashLog", "http://thichtruyen.vn/tag/$key?&page=$page")
        val doc =
            Jsoup.connect("http://thichtruyen.vn/tag/$key?&page=$page").timeout(1000).get()
        val contents: Elements? = doc.select("div.view-category-item")
        if (contents != null) {
            // Each matching item becomes one Book: the image src, the h3 text as name, the link
            // text in the info paragraph as author, that paragraph's inner HTML as description and
            // the first info link's href as link.
            for (result in contents) {
                val book = Book()
                book.image = result.select("img").attr("src")
                book.name = result.select("div.view-category-item-infor").select("a").select("h3").text()
                book.author = result.select("div.view-category-item-infor").select("p").select("a").text()
                book.description = result.select("div.view-category-item-infor").select("p").html()
                book.link = result.select("div.view-category-item-infor").select("a").attr("href")
                list.add(book)
            }
        }
    }

    /**
     * Sets the status and navigation bars to transparent and uses the side_nav_bar drawable as the
     * window background, so the drawable shows through the bars; the added flag lets the window
     * draw the bar colours.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun backGroundColor() {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        val background = ContextCompat.getDrawable(this@SplashActivity, R.drawable.side_nav_bar)

        window.statusBarColor = ContextCompat.getColor(this@SplashActivity, android.R.color.transparent)
        window.navigationBarColor = ContextCompat.getColor(this@SplashActivity, android.R.color.transparent)
        window.setBackgroundDrawable(background)
    }
}
