/*
 * Looks up one filter row's image and name views once, so the adapter can reuse them when binding.
 */
package app.filter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.resources.ResourceIds

class FilterViewHolder(itemView: View):RecyclerView.ViewHolder(itemView) {
    /**
     * The cast throws if the row layout lacks this id or the view has another type.
     */
    var filterImage: ImageView = itemView.findViewById<View>(ResourceIds.filter_image) as ImageView
    var filterName: TextView = itemView.findViewById<View>(ResourceIds.filter_name) as TextView
}
