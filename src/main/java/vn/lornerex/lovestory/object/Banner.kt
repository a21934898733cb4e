/*
 * Four String fields; not Serializable, unlike Book, Author and Chapter.
 */
package vn.lornerex.lovestory.`object`

data class Banner (var id: String = "", var image: String = "", var targetid: String = "", var type: String = "")
