/*
 * Shows chapter names from item_author_new rows. The anonymous ViewHolder keeps no view
 * references, so every bind looks views up through the synthetic accessors and sets a new click
 * listener for that row.
 */
package vn.lornerex.lovestory.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.item_author_new.view.*
import vn.lornerex.lovestory.R
import vn.lornerex.lovestory.activity.BookDetailsActivity
import vn.lornerex.lovestory.`object`.Chapter

/**
 * One row per chapter name; a tap opens BookDetailsActivity with the chapter's NAME and LINK.
 */
class ChapterAdapter(private val listChapter: ArrayList<Chapter>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_author_new, parent, false)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun getItemCount(): Int = listChapter.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemView = holder.itemView
        itemView.tvNameChapter.text = listChapter[position].name
        itemView.setOnClickListener {
            val intent = Intent(itemView.context, BookDetailsActivity::class.java)
            // NEW_TASK lets startActivity work when itemView's context is not an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // The position captured at bind is read only when the row is tapped. If the list
            // changes without notifying the adapter, the tap reads whatever entry is then at that
            // position.
            intent.putExtra("NAME", listChapter[position].name)
            intent.putExtra("LINK", listChapter[position].link)
            itemView.context.startActivity(intent)
        }
    }
}
