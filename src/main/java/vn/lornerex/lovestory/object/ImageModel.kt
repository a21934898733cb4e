package vn.lornerex.lovestory.`object`

/**
 * A plain class, so equals compares identity. Link is an Int here, unlike the String Link
 * elsewhere.
 */
class ImageModel(var Link: Int = 0, var Name: String = "")
