package vn.lornerex.lovestory.`object`

import java.io.Serializable

/**
 * Data-class equality compares link and name only. Defaults give a no-argument constructor for
 * deserializers.
 */
data class Chapter(var link: String = "", var name: String = ""):Serializable
