package vn.lornerex.lovestory.`object`

import java.io.Serializable

/**
 * Chapter here is a String, not the Chapter class. Serializable, and data-class equality compares
 * all six fields.
 */
data class Book(var Image: String = "", var Name: String = "", var Author: String = "", var Description: String = "", var Chapter: String = "", var Link: String = "") : Serializable
