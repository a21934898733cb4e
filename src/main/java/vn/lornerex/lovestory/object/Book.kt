/*
 * Serializable book record of six String fields; data-class equality compares all six.
 */
package vn.lornerex.lovestory.`object`

import java.io.Serializable

data class Book(var image: String = "", var name: String = "", var author: String = "", var description: String = "", var chapter: String = "", var link: String = "") : Serializable
