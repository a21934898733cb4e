/*
 * Shared view helpers: load a URL into an ImageView through Glide, show or hide a view, and close
 * the soft keyboard for an activity.
 */
package vn.lornerex.lovestory

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/**
 * Loads the picture at url into this view; isCircle crops it to a circle, otherwise a radius above
 * zero rounds its corners.
 */
fun ImageView.loadImage(url: String, isCircle: Boolean = false, radius: Int = 0) {
    var request = Glide.with(this).load(url)
    // isCircle wins over radius. isCircle true with radius 16 still gives a circle, because the
    // radius branch runs only when isCircle is false.
    if (isCircle) {
        request = request.circleCrop()
    } else if (radius > 0) {
        request = request.transform(RoundedCorners(radius))
    }
    request.into(this)
}

// Function values with a View receiver: callable as view.visible() and as visible(view).
val visible: View.() -> Unit = { visibility = View.VISIBLE }
val gone: View.() -> Unit = { visibility = View.GONE }

fun hideKeyboard(activity: Activity) {
    // With nothing focused, the fresh View is not attached to a window, so its window token is
    // null.
    val view = activity.currentFocus ?: View(activity)
    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}
