/*
 * Binds a list of CategoriesModel entries to tiles inflated from item_category in a RecyclerView.
 * onCreateViewHolder inflates a tile and looks up its three child views once. onBindViewHolder
 * fills them for a position and attaches a click listener that calls onItemClick. By default
 * onItemClick hands the tile's title and image to the CategoriesActivity; subclasses override it,
 * so the activity may be null in one that never reaches the base method, as BridgeAdapter's is.
 */
package com.gartaza.englishforkidsuk.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gartaza.englishforkidsuk.Model.CategoriesModel;
import com.gartaza.englishforkidsuk.R;
import com.gartaza.englishforkidsuk.View.CategoriesActivity;

import java.util.List;

/** The topic grid: each tile shows its picture, title and translation, and a tap opens the topic. */
public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.ViewHolder> {

    /**
     * Read only by the default onItemClick; null is acceptable when a subclass overrides that
     * method.
     */
    private final CategoriesActivity activity;
    /**
     * Kept as passed in, not copied, so getItemCount and binding always read the caller's current
     * list.
     */
    private final List<CategoriesModel> list;

    public CategoriesAdapter(CategoriesActivity activity, List<CategoriesModel> list) {
        this.activity = activity;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the tile itself; the parent is still
        // passed so the tile's root layout params are applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CategoriesModel model = list.get(position);
        holder.imgCategory.setImageResource(model.getImage());
        holder.txtTitle.setText(model.getTitle());
        // Only the topics have a translation; the tiles of a topic show their title alone.
        holder.txtTranslate.setVisibility(model.getTranslate() == null ? View.GONE : View.VISIBLE);
        holder.txtTranslate.setText(model.getTranslate());
        // Holders are recycled, so each bind replaces the listener; a tap therefore reports the
        // model bound last, not one shown earlier in this holder.
        holder.itemView.setOnClickListener(view -> onItemClick(model));
    }

    /**
     * Override point for subclasses; the default passes the title and the image resource id.
     */
    protected void onItemClick(CategoriesModel model) {
        activity.intentToBridgeActivity(model.getTitle(), model.getImage());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgCategory;
        final TextView txtTitle;
        final TextView txtTranslate;

        ViewHolder(View itemView) {
            super(itemView);
            imgCategory = itemView.findViewById(R.id.imgCategory);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtTranslate = itemView.findViewById(R.id.txtTranslate);
        }
    }
}
