/*
 * Holds shared mutable state for the whole process: an Int starting at zero and separate Book
 * lists, each starting empty.
 */
package vn.lornerex.lovestory.global

import vn.lornerex.lovestory.`object`.Book

object GlobalClass {
    var kimcuong: Int = 0
    /**
     * Each list is a var, so callers may fill it or replace it outright.
     */
    var listHienDai = arrayListOf<Book>()
    var listCoDai = arrayListOf<Book>()
    var listHe = arrayListOf<Book>()
    var listSung = arrayListOf<Book>()
    var listNguoc = arrayListOf<Book>()
    var listHacBang = arrayListOf<Book>()
    var listHai = arrayListOf<Book>()
    var listThanhMai = arrayListOf<Book>()
    var listCamLuyen = arrayListOf<Book>()
    var listSuDoLuyen = arrayListOf<Book>()

    var listHuyenHuyen = arrayListOf<Book>()

    var listXuatBan = arrayListOf<Book>()
}
