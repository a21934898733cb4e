/*
 * Binds one cover and title per Book into item_chirld cells. The anonymous ViewHolder keeps
 * nothing, so each bind finds its views with findViewById and sets a new listener. A tap starts
 * PreviewBookActivity with the Book itself as an extra, and the tests read it back with
 * getSerializableExtra.
 */
package vn.lornerex.lovestory.adapter

import android.content.Intent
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

/**
 * One cover and name per book; a tap opens PreviewBookActivity with the book under "MYBOOK".
 */
class ChirldAdapter(private val listBook: ArrayList<Book>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chirld, parent, false)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder.itemView) {
            findViewById<TextView>(R.id.tvNameBook).text = listBook[position].name
            // No isCircle or radius is passed, so the cover loads without a circle crop or rounded
            // corners.
            findViewById<ImageView>(R.id.imgBook).loadImage(listBook[position].image)
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val intent = Intent(context, PreviewBookActivity::class.java)
                    // NEW_TASK lets the start succeed from a non-Activity context.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    // As in ChapterAdapter, position is read when the row is tapped, so the list
                    // must not change without notifying the adapter.
                    intent.putExtra("MYBOOK", listBook[position])
                    context.startActivity(intent)
                }
            })
        }
    }

    override fun getItemCount(): Int = listBook.size
}
