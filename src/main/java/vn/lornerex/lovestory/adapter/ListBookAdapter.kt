/*
 * Shows a list of books in a RecyclerView, alternating two row layouts by position parity, with
 * each row showing the book's name, image and HTML description. getItemViewType picks the type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the row. Tapping a
 * row opens PreviewBookActivity with the whole Book attached.
 */
package vn.lornerex.lovestory.adapter

import android.content.Intent
import android.os.Build
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import vn.lornerex.lovestory.R
import vn.lornerex.lovestory.activity.PreviewBookActivity
import vn.lornerex.lovestory.loadImage
import vn.lornerex.lovestory.`object`.Book

class ListBookAdapter(private val listBook: ArrayList<Book>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var view: View
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var inflate = LayoutInflater.from(parent.context)
        if (viewType == 0) {
            view = inflate.inflate(R.layout.item_list_book_author_left, parent, false)
        } else {
            view = inflate.inflate(R.layout.item_list_book_author_right, parent, false)
        }
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder.itemView) {
            findViewById<TextView>(R.id.tvNameBook).text=listBook[position].name
            findViewById<ImageView>(R.id.imgBook).loadImage(listBook[position].image)
            // Html.FROM_HTML_MODE_COMPACT needs API 24. Older devices fall back to the
            // single-argument fromHtml, so the description renders as styled text on both.
            if(Build.VERSION.SDK_INT >= 24) {
                findViewById<TextView>(R.id.tvDescription).text = Html.fromHtml(listBook[position].description, Html.FROM_HTML_MODE_COMPACT)
            } else {
                findViewById<TextView>(R.id.tvDescription).text = Html.fromHtml(listBook[position].description)
            }
            setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    val intent = Intent(context, PreviewBookActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    // The whole Book goes into the extra under the key MYBOOK, and the receiving
                    // activity must read it back with the same key.
                    intent.putExtra("MYBOOK", listBook[position])
                    Log.e("BOOK11",listBook[position].toString())
                    context.startActivity(intent)
                }

            })
        }
    }

    /**
     * Even positions get type 0 and the _left layout, and odd ones get type 1 and the _right
     * layout, so rows 0, 2, 4 alternate with rows 1, 3, 5.
     */
    override fun getItemViewType(position: Int): Int = if (position % 2 == 0) 0 else 1
    override fun getItemCount(): Int = listBook.size
}
