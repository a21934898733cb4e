/*
 * A serializable link and name pair, with the same fields and defaults as LoveStory.
 */
package vn.lornerex.lovestory.`object`

import java.io.Serializable

data class Types(
    var link: String = "",
    var name: String = ""
) : Serializable
