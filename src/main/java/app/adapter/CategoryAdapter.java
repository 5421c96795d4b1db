/*
 * Shows a list of category names in which one row, the one at selectedPosition, is drawn with a
 * visible dot and primary-dark text, while every other row gets black text and no dot. Items are
 * put into the public list from outside. A tap on a row records its position, tells the listener,
 * then rebinds all rows so that the old highlight is cleared.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lannerix.iphone.gallery.fullhdgallary.R;

import e7.CategoryItem;
import listener.CategoryClickListener;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    public List<CategoryItem> items = new ArrayList<>();
    public CategoryClickListener listener;
    /**
     * Starts at 0, so the first row is highlighted before any tap.
     */
    public int selectedPosition = 0;
    public Context context;

    public CategoryAdapter(Context context, CategoryClickListener listener) {
        this.listener = listener;
        items = new ArrayList<>();
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_category_quotes, parent, false);
        return new CategoryViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            ((CategoryViewHolder) holder).bind(items.get(position));

        // Both branches set the dot and the text color, because a recycled holder otherwise keeps
        // the look of the row it showed before.
        if (selectedPosition == position) {
            ((CategoryViewHolder) holder).dotView.setVisibility(View.VISIBLE);
            ((CategoryViewHolder) holder).nameView.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
        } else {
            ((CategoryViewHolder) holder).nameView.setTextColor(context.getResources().getColor(R.color.black));
            ((CategoryViewHolder) holder).dotView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public RelativeLayout dotView;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvNameCategory);
            dotView = itemView.findViewById(R.id.rl_dot);

            itemView.setOnClickListener(view -> {
                // Stored before the listener runs, so the new selection is already in place when
                // the listener is called.
                selectedPosition=getAdapterPosition();
                if (listener != null)
                    listener.onCategoryClick(view, getAdapterPosition());
                // The index of the previous selection was just overwritten, so the whole list is
                // rebound to clear that row's highlight.
                notifyDataSetChanged();
            });
        }

        void bind(CategoryItem item) {
            // A null name leaves the text view untouched, so a recycled row keeps its previous
            // label.
            if (item.name != null) {
                String categoryName = item.name;
                try {
                    // Upper-cases only the first character, e.g. "nature" becomes "Nature"; the
                    // rest keeps its case.
                    categoryName = categoryName.substring(0, 1).toUpperCase() + categoryName.substring(1);
                } catch (Exception e) {
                    // Empty name: shown unchanged
                }
                nameView.setText(categoryName);
            }
        }
    }

}
