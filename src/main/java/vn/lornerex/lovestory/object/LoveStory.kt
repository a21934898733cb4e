/*
 * A serializable pair of link and name strings, each empty unless given.
 */
package vn.lornerex.lovestory.`object`

import java.io.Serializable

data class LoveStory(
    var link: String = "",
    var name: String = ""
) : Serializable
