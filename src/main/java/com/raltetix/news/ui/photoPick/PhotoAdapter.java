/*
 * Shows the paths in photoPaths as thumbnails and adds one trailing "add" cell while the list
 * holds fewer than MAX entries. The list is stored as given, not copied, so the caller edits it
 * and then notifies the adapter. Both kinds of cell share one layout, and binding switches which
 * view is visible.
 */
package com.raltetix.news.ui.photoPick;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.raltetix.news.yangjiangrb.R;

import java.io.File;
import java.util.ArrayList;

/** The picked photos as thumbnails, followed by an "add" cell (view type 1) while fewer than 9. */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {
    public static final int TYPE_ADD = 1;
    public static final int TYPE_PHOTO = 2;
    public static final int MAX = 9;

    private final Context context;
    private final ArrayList<String> photoPaths;

    public PhotoAdapter(Context context, ArrayList<String> photoPaths) {
        this.context = context;
        this.photoPaths = photoPaths;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder has both the image and the add view, so a recycled holder can turn into
        // either kind of cell.
        return new PhotoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_photo_pick, parent, false));
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        boolean add = getItemViewType(position) == TYPE_ADD;
        holder.add.setVisibility(add ? View.VISIBLE : View.GONE);
        holder.image.setVisibility(add ? View.GONE : View.VISIBLE);
        if (!add) {
            // Glide loads the local file through a file Uri into the thumbnail view.
            Glide.with(context).load(Uri.fromFile(new File(photoPaths.get(position)))).into(holder.image);
        }
    }

    @Override
    public int getItemCount() {
        // With 3 paths this gives 4 items, where position 3 is the add cell. With 9 or more paths
        // it gives exactly the path count, with no add cell.
        return photoPaths.size() < MAX ? photoPaths.size() + 1 : photoPaths.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The add cell is always the position just past the last path. The MAX check keeps it from
        // showing once 9 photos are picked.
        return position == photoPaths.size() && position < MAX ? TYPE_ADD : TYPE_PHOTO;
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final View add;

        PhotoViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.photo_pick_image);
            add = itemView.findViewById(R.id.photo_pick_add);
        }
    }
}
