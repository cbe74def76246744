/*
 * Binds a picture page by loading its pic_url with Glide into the holder's ImageView, which is
 * found once when the holder is built.
 */
package com.jl.module_camera.funnypic.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jl.module_camera.R;
import com.jl.module_camera.core.data.DressInfo;

/** A picture page. */
public class RecyclerItemNormalPictureHolder extends RecyclerView.ViewHolder {
    private final Context context;
    private final ImageView imageView;
    private RecyclerView.Adapter<?> adapter;

    public RecyclerItemNormalPictureHolder(Context context, @NonNull View itemView) {
        super(itemView);
        this.context = context;
        imageView = itemView.findViewById(R.id.item_change_clothing_picture_iv);
    }

    public void setRecyclerBaseAdapter(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }

    public void onBind(int position, DressInfo info) {
        // into() on a recycled view cancels that view's earlier Glide request, so a picture from a
        // previous position can't land late. Glide.with(context) ties the load to that context's
        // lifecycle.
        Glide.with(context).load(info.pic_url).into(imageView);
    }
}
