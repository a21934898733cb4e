/*
 * Builds the category screen by pairing twelve fixed tag links with twelve lists in GlobalClass by
 * index. The pairs go into two RecyclerViews: a vertical one of sections through ParentAdapter and
 * a horizontal row of names through TypesAdapter. The back image calls onBackPressed, and btnGift
 * opens GiftActivity.
 */
package vn.lornerex.lovestory.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.activity_danh_muc.*
import vn.lornerex.lovestory.R
import vn.lornerex.lovestory.adapter.ParentAdapter
import vn.lornerex.lovestory.global.GlobalClass
import vn.lornerex.lovestory.`object`.ListHome
import vn.lornerex.lovestory.`object`.Types

/**
 * The categories that SplashActivity downloads, in its order: a section each through ParentAdapter
 * and a row of names through TypesAdapter.
 */
class DanhMucActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_danh_muc)
        val listTypes = arrayListOf(
            Types("/tag/ngon-tinh-hien-dai", "Ngôn Tình Hiện Đại"),
            Types("/tag/ngon-tinh-co-dai", "Ngôn Tình Cổ Đại"),
            Types("/tag/ngon-tinh-he", "Ngôn Tình HE"),
            Types("/tag/ngon-tinh-sung", "Ngôn Tình Sủng"),
            Types("/tag/ngon-tinh-nguoc", "Ngôn Tình Ngược"),
            Types("/tag/ngon-tinh-hac-bang", "Ngôn Tình Hắc Bang"),
            Types("/tag/ngon-tinh-hai", "Ngôn Tình Hài"),
            Types("/tag/thanh-mai-truc-ma", "Thanh Mai Trúc Mã"),
            Types("/tag/cam-luyen", "Cấm Luyến"),
            Types("/tag/su-do-luyen", "Sư Đồ Luyến"),
            Types("/tag/huyen-huyen", "Huyền Huyễn"),
            Types("/tag/ngon-tinh-xuat-ban", "Ngôn Tình Xuất Bản")
        )
        // Must keep the same order as listTypes, because entry i here holds the books for tag i.
        // Swapping two entries would show one category's books under another category's title.
        val lists = arrayListOf(
            GlobalClass.listHienDai, GlobalClass.listCoDai, GlobalClass.listHe, GlobalClass.listSung,
            GlobalClass.listNguoc, GlobalClass.listHacBang, GlobalClass.listHai, GlobalClass.listThanhMai,
            GlobalClass.listCamLuyen, GlobalClass.listSuDoLuyen, GlobalClass.listHuyenHuyen, GlobalClass.listXuatBan
        )
        val listHome = ArrayList<ListHome>()
        // Both lists have 12 entries, so each section gets one tag and its list. If lists were
        // shorter than listTypes, lists[i] would throw.
        for (i in listTypes.indices) {
            listHome.add(ListHome(listTypes[i], lists[i]))
        }
        // ParentAdapter shows an ad row at positions 4 and 12: placeholders stand there.
        listHome.add(4, ListHome(Types(), ArrayList()))
        // The first insert shifts later sections down, so index 12 is counted after that shift.
        // With 12 categories plus the first placeholder, this placeholder lands between the
        // eleventh and twelfth categories, giving 14 rows.
        listHome.add(12, ListHome(Types(), ArrayList()))

        rclCategory.layoutManager = LinearLayoutManager(this)
        rclCategory.adapter = ParentAdapter(listHome)
        rclTypes.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // TypesAdapter gets listTypes without the placeholders, so its row holds exactly the
        // twelve tags in section order.
        rclTypes.adapter = TypesAdapter(listTypes)

        imgBack.setOnClickListener {
            onBackPressed()
        }
        btnGift.setOnClickListener {
            startActivity(Intent(this, GiftActivity::class.java))
        }
    }
}
