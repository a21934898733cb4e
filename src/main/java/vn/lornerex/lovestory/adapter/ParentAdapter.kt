/*
 * Builds the home screen as a vertical list of sections, with banner ads at fixed rows. Each
 * section has a title, a horizontal carousel of books and see-more controls. getItemViewType marks
 * rows 4 and 12 as ads, onCreateViewHolder inflates the ad or section layout for that type, and
 * onBindViewHolder either loads an ad or wires up the section from listHome. The two position
 * checks must stay identical, because an ad row has no tvName and a section row has no adView.
 */
package vn.lornerex.lovestory.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.leochuan.ScaleLayoutManager
import vn.lornerex.lovestory.R
import vn.lornerex.lovestory.activity.ListBookActivity
import vn.lornerex.lovestory.global.GlobalClass
import vn.lornerex.lovestory.`object`.ListHome

class ParentAdapter(val listHome: ArrayList<ListHome>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = if (viewType == 0) {
            layoutInflater.inflate(R.layout.item_book_home, parent, false)
        } else {
            layoutInflater.inflate(R.layout.item_admod, parent, false)
        }
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun getItemCount(): Int {
        return listHome.size
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemView = holder.itemView
        // Rows 4 and 12 count toward listHome.size but show an ad, so the entries stored at those
        // indices are never displayed. With 14 entries, 12 sections and 2 ads appear.
        if (position == 4 || position == 12) {
            val adRequest =
                AdRequest.Builder().build()
            itemView.findViewById<AdView>(R.id.adView).loadAd(adRequest)
        } else {
            itemView.findViewById<TextView>(R.id.tvName).setText(listHome[position].types.name)
            // The second builder argument and the alpha, scale and visible-count settings go to
            // the ScaleLayoutManager library. The resulting manager is built on every bind but is
            // only installed for the first section.
            val builder: ScaleLayoutManager.Builder = ScaleLayoutManager.Builder(itemView.context, 5)
            val layoutManager = builder.setOrientation(LinearLayoutManager.HORIZONTAL)
                .setDistanceToBottom(1)
                .setMaxAlpha(1000f)
                .setMinAlpha(1000f)
                .setMaxVisibleItemCount(3)
                .setMinScale(0.8f)
                .setReverseLayout(false)
                .build()
            val linearSnapHelper = LinearSnapHelper()
            // A recycled row keeps the snap helper attached at its first bind.
            if (itemView.findViewById<RecyclerView>(R.id.tclChirl).onFlingListener == null) {
                linearSnapHelper.attachToRecyclerView(itemView.findViewById<RecyclerView>(R.id.tclChirl))
            }
            // The first section gets the scaling carousel, and every other section gets a plain
            // horizontal LinearLayoutManager. Both branches replace whatever manager and adapter a
            // recycled row held.
            if (position == 0) {
                itemView.findViewById<RecyclerView>(R.id.tclChirl).layoutManager = layoutManager
                itemView.findViewById<RecyclerView>(R.id.tclChirl).adapter =
                    ChirldAdapter(listHome[position].arrayList)
                // When GlobalClass.listHienDai has more than three items, the carousel starts
                // scrolled to index 2. With 5 items, the third book is shown first.
                if (GlobalClass.listHienDai.size > 3) {
                    itemView.findViewById<RecyclerView>(R.id.tclChirl).scrollToPosition(2)
                }
            } else {
                itemView.findViewById<RecyclerView>(R.id.tclChirl).layoutManager =
                    LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
                itemView.findViewById<RecyclerView>(R.id.tclChirl).adapter =
                    ChirldAdapter(listHome[position].arrayList)
            }
            // The see-more layout, its text and the imgg1 image each open ListBookActivity with
            // the section's link under TYPE and its name under NAME. FLAG_ACTIVITY_NEW_TASK lets
            // the start succeed even from a context that is not an Activity.
            itemView.findViewById<RelativeLayout>(R.id.rltXemThem)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val intent = Intent(itemView.context, ListBookActivity::class.java)
                        intent.putExtra("TYPE", listHome[position].types.link)
                        intent.putExtra("NAME", listHome[position].types.name)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        itemView.context.startActivity(intent)
                    }

                })
            itemView.findViewById<TextView>(R.id.tvXemThem)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val intent = Intent(itemView.context, ListBookActivity::class.java)
                        intent.putExtra("TYPE", listHome[position].types.link)
                        intent.putExtra("NAME", listHome[position].types.name)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        itemView.context.startActivity(intent)
                    }

                })
            itemView.findViewById<ImageView>(R.id.imgg1).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    val intent = Intent(itemView.context, ListBookActivity::class.java)
                    intent.putExtra("TYPE", listHome[position].types.link)
                    intent.putExtra("NAME", listHome[position].types.name)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    itemView.context.startActivity(intent)
                }

            })
        }
    }

    /**
     * Must match the ad rows handled in onBindViewHolder: type 1 inflates item_admod, and type 0
     * inflates the section layout.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 4 || position == 12) {
            1
        } else {
            0
        }
    }

}
