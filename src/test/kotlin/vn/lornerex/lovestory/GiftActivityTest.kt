/*
 * Robolectric tests of GiftActivity with no site needed. A tap on btnShow adds one to the shown
 * count, and a new activity instance still shows the new count. The exchange, join and back
 * buttons give a toast, a group intent and a finish.
 */
package vn.lornerex.lovestory

import android.net.Uri
import kotlinx.android.synthetic.main.activity_gift.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import vn.lornerex.lovestory.activity.GiftActivity

@RunWith(RobolectricTestRunner::class)
class GiftActivityTest {
    private fun gift() = Robolectric.buildActivity(GiftActivity::class.java).setup().get()

    @Test
    fun rewardedVideoEarnsADiamondThatIsKept() {
        val gift = gift()
        // With nothing stored, the count starts at 0.
        assertEquals("Bạn có 0 viên kim cương", gift.tvQuality.text.toString())
        assertEquals("1.0.1", gift.tvVerSion.text.toString())
        gift.btnShow.performClick()
        assertEquals("Bạn có 1 viên kim cương", gift.tvQuality.text.toString())
        // A second GiftActivity reads 1 as well, so the count is stored rather than held by the
        // first instance.
        assertEquals("Bạn có 1 viên kim cương", gift().tvQuality.text.toString())
    }

    @Test
    fun exchangeJoinAndBack() {
        val gift = gift()
        gift.btnDoi.performClick()
        assertEquals("Mời bạn tham gia group để được hỗ trợ đổi thưởng", ShadowToast.getTextOfLatestToast())
        gift.btnJoin.performClick()
        // nextStartedActivity also removes the intent from the queue.
        assertEquals(Uri.parse("fb://group/1000000000000000"), shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.data)
        gift.imgBack.performClick()
        assertTrue(gift.isFinishing)
    }
}
