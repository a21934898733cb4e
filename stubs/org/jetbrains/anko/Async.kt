// Stand-in for the Anko library (not served): doAsync, uiThread and toast, the members the app calls.
package org.jetbrains.anko

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

class AnkoAsyncContext<T>(val receiver: T)

private val executor: ExecutorService = Executors.newCachedThreadPool()

/** Runs task on a background thread; an exception in it is printed, not thrown. */
fun <T> T.doAsync(task: AnkoAsyncContext<T>.() -> Unit): Future<Unit> {
    val context = AnkoAsyncContext(this)
    return executor.submit<Unit> {
        try {
            context.task()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}

/** Runs f with the receiver on the main looper. */
fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    // Always posts f and returns true; Anko keeps the receiver only weakly and returns false
    // without calling f once it has been collected.
    Handler(Looper.getMainLooper()).post { f(receiver) }
    return true
}

fun Context.toast(message: CharSequence): Toast = Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }
