package vn.lornerex.lovestory.`object`

/**
 * A plain class, so equals compares identity. imageId is a drawable resource, unlike the String
 * links elsewhere.
 */
class ImageModel(var imageId: Int = 0, var name: String = "")
