/*
 * Robolectric tests of the launch path. The package's launch intent must name SplashActivity. With
 * the site up, SplashActivity fills the GlobalClass lists and opens MainActivity. With the site
 * down, it shows the connection toast and finishes without opening anything. The first test also
 * draws the main screen into a PNG.
 */
package vn.lornerex.lovestory

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import vn.lornerex.lovestory.activity.MainActivity
import vn.lornerex.lovestory.activity.SplashActivity
import vn.lornerex.lovestory.global.GlobalClass
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest : SiteTest() {
    private fun launch(): SplashActivity {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Checks the manifest's launcher entry, so the test starts the same activity a device
        // would.
        assertEquals(SplashActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
    }

    // Also the README's start command: prints what the main screen shows and saves a screenshot.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun launcherOpensMainWithBooksFromTheSite() {
        launch()
        val main = follow(MainActivity::class.java)
        assertTrue(GlobalClass.listXuatBan.isNotEmpty())
        val titles = shownNames(main.rclListBook)
        println("Main screen, newest xuyen-khong books: " + titles.joinToString(" | "))
        assertEquals("Bạn Trai Hàng Xóm", titles[0])

        val root = main.window.decorView
        // NATIVE graphics mode makes draw produce real pixels. setup has laid the view out, so its
        // width and height are nonzero.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The relative path resolves against the test run's working directory.
        val file = File("target/main-screen.png")
        file.outputStream().use { assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)) }
        println("Screenshot: " + file.absolutePath)
    }

    @Test
    fun siteDownShowsTheMessageAndFinishes() {
        site.stop()
        // Cleared so that nothing left in these lists can pass for a finished download.
        listOf(GlobalClass.listHienDai, GlobalClass.listCamLuyen, GlobalClass.listCoDai, GlobalClass.listHuyenHuyen, GlobalClass.listXuatBan).forEach { it.clear() }
        val splash = launch()
        // Six seconds of main-looper time let delayed steps of the splash run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals("Kiểm tra lại kết nối internet", ShadowToast.getTextOfLatestToast())
        assertTrue(splash.isFinishing)
        // Null means no activity was started.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity == null)
    }
}
