/*
 * Lists category names as rows, each drawn in a color picked at random from the androidcolors
 * array on every bind. Tapping a row opens TypesActivity with that row's Types in the intent.
 */
package vn.lornerex.lovestory.activity

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.item_author_new.view.*

import vn.lornerex.lovestory.R
import vn.lornerex.lovestory.`object`.Types

class TypesAdapter(val listTypes: ArrayList<Types>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.item_author_new, parent, false)
        // An empty anonymous holder is enough, as binding reaches the row's views through
        // itemView.
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun getItemCount(): Int = listTypes.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemView = holder.itemView
        itemView.tvNameChapter.text = listTypes[position].name
        // The color is drawn again on each bind, so a recycled or rebound row can change color.
        itemView.tvNameChapter.setTextColor(itemView.resources.getIntArray(R.array.androidcolors)[randomColorIndex(itemView.context)])
        itemView.setOnClickListener {
            val intent = Intent(itemView.context, TypesActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // Types is Serializable, so TypesActivity reads it back with getSerializable.
            intent.putExtra("MYTYPE", listTypes[position])
            Log.e("DEV", listTypes[position].toString())
            itemView.context.startActivity(intent)
        }
    }

    // Returns a random index into the androidcolors array
    private fun randomColorIndex(context: Context): Int {
        val colorArray = context.resources.getIntArray(R.array.androidcolors)
        // For an array of size n this picks from 0 to n-1; an empty array would make random throw.
        return (0 until colorArray.size).random()
    }
}
