package vn.lornerex.lovestory.`object`

import java.io.Serializable

/**
 * Data-class equality compares Link and Name only. Defaults give a no-argument constructor for
 * deserializers.
 */
data class Chapter(var Link: String = "", var Name: String = ""):Serializable
