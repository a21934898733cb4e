// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): nothing is fetched or shown.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.gms.ads.reward.RewardedVideoAd

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

/** An empty banner slot. */
class AdView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    fun loadAd(request: AdRequest) {}
}

object MobileAds {
    /**
     * Each call returns a new RewardedVideoAd, whereas the SDK returns one shared instance.
     */
    @JvmStatic
    fun getRewardedVideoAdInstance(context: Context) = RewardedVideoAd()
}
