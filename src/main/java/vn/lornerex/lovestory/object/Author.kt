/*
 * Serializable holder of a link and a name; defaults allow no-argument construction.
 */
package vn.lornerex.lovestory.`object`

import java.io.Serializable

data class Author(var link: String = "", var name: String = ""): Serializable
