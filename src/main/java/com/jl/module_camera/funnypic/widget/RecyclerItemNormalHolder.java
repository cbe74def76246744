/*
 * Holds a video page's PlayerView, found once when the holder is built, so rebinding a recycled
 * holder needs no view search.
 */
package com.jl.module_camera.funnypic.widget;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.jl.module_camera.R;
import com.jl.module_camera.core.data.DressInfo;

/** A video page: its player is attached by the adapter when the page attaches. */
public class RecyclerItemNormalHolder extends RecyclerView.ViewHolder {
    public PlayerView playerView;
    private RecyclerView.Adapter<?> adapter;

    public RecyclerItemNormalHolder(Context context, @NonNull View itemView) {
        super(itemView);
        playerView = itemView.findViewById(R.id.player_view);
    }

    public void setRecyclerBaseAdapter(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }

    public void onBind(int position, DressInfo info) {
        // Binding only records the video URL as the player view's content description. A null
        // video_url leaves no description, and a null info throws NullPointerException.
        playerView.setContentDescription(info.video_url);
    }
}
