/*
 * Runs a reward screen that adds one to a stored count under "DATA" each time a rewarded video
 * finishes, and shows a banner ad and a group link. Tapping btnShow requests a rewarded ad,
 * onRewardedVideoAdLoaded shows it, and onRewardedVideoCompleted writes the new count back and
 * refreshes tvQuality. The count is kept in MySharedPreferences as a string, so each update reads,
 * parses, increments and stores it again.
 */
package vn.lornerex.lovestory.activity

import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener

import kotlinx.android.synthetic.main.activity_gift.*

import org.jetbrains.anko.toast

import vn.lornerex.lovestory.MySharedPreferences
import vn.lornerex.lovestory.R

class GiftActivity : AppCompatActivity(), RewardedVideoAdListener {
    private lateinit var rewardedVideoAd: RewardedVideoAd
    private lateinit var sharedPreferences: MySharedPreferences
    override fun onRewarded(p0: RewardItem?) {

    }

    override fun onRewardedVideoAdClosed() {

    }

    /**
     * Showing the ad here means each successful load from btnShow is displayed right away.
     */
    override fun onRewardedVideoAdLoaded() {
        rewardedVideoAd.show()
    }

    override fun onRewardedVideoAdOpened() {

    }

    override fun onRewardedVideoStarted() {
    }

    override fun onRewardedVideoAdLeftApplication() {

    }

    override fun onRewardedVideoAdFailedToLoad(p0: Int) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gift)
        setStatusBarGradiant(this)
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this)
        sharedPreferences = MySharedPreferences(this)
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
        tvVerSion.text = "1.0.1"
        tvQuality.text = "Bạn có " + sharedPreferences.getValueString("DATA") + " viên kim cương"
        imgBack.setOnClickListener {
            onBackPressed()
        }
        // The listener is set before any load can start, because loads begin only from btnShow
        // clicks.
        rewardedVideoAd.setRewardedVideoAdListener(this)
        btnShow.setOnClickListener {
            loadRewardedVideoAd()
        }

        btnDoi.setOnClickListener {
            toast("Mời bạn tham gia group để được hỗ trợ đổi thưởng")
        }
        btnJoin.setOnClickListener {
            // The app-scheme URI goes first; if no activity can handle it, startActivity throws
            // and the catch opens the web address instead.
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("fb://group/1000000000000000"))
                startActivity(intent)

            } catch (e: Exception) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://www.facebook.com/groups/1000000000000000")
                    )
                )

            }
        }

    }

    override fun onDestroy() {
        // The rewarded ad is released before the activity finishes tearing down.
        rewardedVideoAd.destroy(this)
        super.onDestroy()
    }

    private fun loadRewardedVideoAd() {
        val adRequest = AdRequest.Builder().build()
        rewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000000", adRequest)
    }

    override fun onRewardedVideoCompleted() {
        // For example, a stored "4" becomes 5 and is saved as "5"; DATA must already hold an
        // integer string.
        val i = sharedPreferences.getValueString("DATA")!!.toInt() + 1
        sharedPreferences.putValueString("DATA", i.toString())
        tvQuality.text = "Bạn có " + sharedPreferences.getValueString("DATA") + " viên kim cương"
    }

    @TargetApi(21)
    fun setStatusBarGradiant(activity: Activity) {
        // statusBarColor exists only from API 21. The flag lets the window draw behind a
        // transparent status bar, so the side_nav_bar background shows through it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = activity.window
            val background = activity.resources.getDrawable(R.drawable.side_nav_bar)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = activity.resources.getColor(android.R.color.transparent)
            window.setBackgroundDrawable(background)
        }
    }
}
