/*
 * Shows a preview screen for one book: it styles the status bar, loads a banner ad, reads the Book
 * passed in the launching intent, and hosts tabs from TabPreviewAdapter in a view pager. The book
 * must be read before its name is written to the title.
 */
package vn.lornerex.lovestory.activity

import android.annotation.TargetApi
import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdRequest

import kotlinx.android.synthetic.main.activity_preview_book.*

import vn.lornerex.lovestory.R
import vn.lornerex.lovestory.adapter.TabPreviewAdapter
import vn.lornerex.lovestory.`object`.Book

class PreviewBookActivity : AppCompatActivity() {

    lateinit var book: Book
    private lateinit var mainAdapter: TabPreviewAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window styling is applied before the layout is set.
        setStatusBarGradiant(this)
        setContentView(R.layout.activity_preview_book)
        val adRequest =
            AdRequest.Builder().build()
        adView.loadAd(adRequest)
        // The intent must carry a Serializable Book under "MYBOOK"; without extras the cast of
        // null to Book throws, so the activity fails on start.
        book = intent.extras?.getSerializable("MYBOOK") as Book

        mainAdapter = TabPreviewAdapter(supportFragmentManager)
        viewpager.adapter = mainAdapter
        // Tabs are built from the adapter's pages, so the adapter has to be assigned first.
        tabLayout.setupWithViewPager(viewpager)

        imgBack.setOnClickListener {
            onBackPressed()
        }
        tvNameBook.text = book.name
        // Selecting the TextView lets a marquee-configured title scroll long names.
        tvNameBook.isSelected = true
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    fun setStatusBarGradiant(activity: Activity) {
        // Below Lollipop nothing is changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = activity.window
            val background = activity.resources.getDrawable(R.drawable.side_nav_bar)
            // This flag is needed for statusBarColor to take effect; with a transparent bar, the
            // side_nav_bar drawable set as window background shows through.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = activity.resources.getColor(android.R.color.transparent)
            window.setBackgroundDrawable(background)
        }
    }
}
