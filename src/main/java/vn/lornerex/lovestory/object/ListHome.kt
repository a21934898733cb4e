/*
 * Holds one Types value together with a mutable list of Book entries.
 */
package vn.lornerex.lovestory.`object`

data class ListHome(
    var types : Types,
    var arrayList: ArrayList<Book>
)
