/*
 * Sets the title before the download starts, so the title shows while the page is fetched on a
 * background thread. Only the update of the text view goes back to the UI thread.
 */
package vn.lornerex.lovestory.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat
import kotlinx.android.synthetic.main.activity_book_details.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.jsoup.Jsoup
import vn.lornerex.lovestory.R

/**
 * Reads one chapter: NAME is the title shown, LINK the page under the site root whose content
 * block holds the text.
 */
class BookDetailsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_book_details)
        tvName.text = intent.getStringExtra("NAME")
        imgBack.setOnClickListener {
            onBackPressed()
        }
        downloadData(intent.getStringExtra("LINK"))
    }

    private fun downloadData(link: String?) = doAsync {
        // getElementsByClass joins the inner HTML of every element with that class. When no
        // element matches, the result is an empty string and the view stays blank.
        val content = Jsoup.connect("http://thichtruyen.vn/$link").get().getElementsByClass("chapter-content").html()
        uiThread {
            // FROM_HTML_MODE_COMPACT separates block elements such as paragraphs with single line
            // breaks.
            tvContent.text = HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_COMPACT)
        }
    }
}
