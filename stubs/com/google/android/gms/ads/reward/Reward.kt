// Stand-in for the Google Mobile Ads rewarded video (an ad service, not rebuilt): a load reports the
// video loaded at once, and show() plays it through to the end.
package com.google.android.gms.ads.reward

import android.content.Context
import com.google.android.gms.ads.AdRequest

class RewardItem

interface RewardedVideoAdListener {
    fun onRewarded(p0: RewardItem?)
    fun onRewardedVideoAdClosed()
    fun onRewardedVideoAdLoaded()
    fun onRewardedVideoAdOpened()
    fun onRewardedVideoStarted()
    fun onRewardedVideoAdLeftApplication()
    fun onRewardedVideoAdFailedToLoad(p0: Int)
    fun onRewardedVideoCompleted()
}

class RewardedVideoAd {
    private var listener: RewardedVideoAdListener? = null

    fun setRewardedVideoAdListener(listener: RewardedVideoAdListener) {
        this.listener = listener
    }

    fun loadAd(adUnitId: String, request: AdRequest) {
        // Ignores adUnitId and request and never calls onRewardedVideoAdFailedToLoad; the real SDK
        // fetches the ad for that unit and can report a failure.
        listener?.onRewardedVideoAdLoaded()
    }

    fun show() {
        listener?.apply {
            onRewardedVideoAdOpened()
            onRewardedVideoStarted()
            onRewarded(RewardItem())
            onRewardedVideoCompleted()
            onRewardedVideoAdClosed()
        }
    }

    /** Drops the listener, so that the ad no longer calls back into a destroyed screen. */
    fun destroy(context: Context) {
        listener = null
    }
}
