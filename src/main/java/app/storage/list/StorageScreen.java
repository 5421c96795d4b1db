package app.storage.list;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lannerix.iphone.gallery.fullhdgallary.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Breadcrumb strip of the storage browser: one crumb for each entry of the path history, the last
 * one being the folder in view. The first crumb also carries a close button. The listener is
 * static, like StorageListAdapter's.
 */
public class StorageScreen extends RecyclerView.Adapter<StorageScreen.CrumbHolder> {

    public static StorageActionHandler clickListener;
    public Context context;
    public ArrayList<String> paths;

    public interface StorageActionHandler {
        void onItemClick(int pos, View v);
    }

    public class CrumbHolder extends RecyclerView.ViewHolder {
        public TextView close;
        public TextView name;
        public ImageView arrow;

        public CrumbHolder(View itemView) {
            super(itemView);
            close = itemView.findViewById(R.id.txt_close);
            name = itemView.findViewById(R.id.txt_crumb);
            arrow = itemView.findViewById(R.id.iv_arrow);
        }
    }

    public StorageScreen(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @NonNull
    @Override
    public CrumbHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CrumbHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_storage_header, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CrumbHolder holder, int position) {
        String path = paths.get(position);
        // The root of external storage is named as such; any other folder by its own name.
        holder.name.setText(path.equals(Environment.getExternalStorageDirectory().getAbsolutePath())
                ? context.getString(R.string.internal_storage) : new File(path).getName());
        holder.name.setOnClickListener(new PositionClickListener(this, position));
        holder.arrow.setOnClickListener(new PositionActionListener(this, position));
        // The arrow separates a crumb from the next one, so the last crumb has none.
        holder.arrow.setVisibility(position == paths.size() - 1 ? View.GONE : View.VISIBLE);
        holder.close.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        holder.close.setOnClickListener(new CloseClickListener(this, position));
    }
}
