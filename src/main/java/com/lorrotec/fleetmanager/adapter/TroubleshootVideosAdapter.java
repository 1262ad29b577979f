/*
 * Binds GetTroubleVideos entries into a RecyclerView. onBindViewHolder sets each row's name, loads
 * its thumbnail with Picasso and attaches a click listener that works out a video id and passes
 * it, with the position, to TroubleshootVideos.clickVideosData. ViewHolder caches the two views so
 * binding does not look them up again.
 */
package com.lorrotec.fleetmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrotec.fleetmanager.R;
import com.lorrotec.fleetmanager.fragments.TroubleShootVideoFragment;
import com.lorrotec.fleetmanager.fragments.TroubleshootVideos;
import com.lorrotec.fleetmanager.model.GetTroubleVideos;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Horizontal list of troubleshooting videos: thumbnail and name. A tap hands the YouTube id of the
 * row's LINK (or V_ID when LINK holds none) to the fragment, which plays it embedded.
 */
public class TroubleshootVideosAdapter extends RecyclerView.Adapter<TroubleshootVideosAdapter.ViewHolder> {
    Context context;
    ArrayList<GetTroubleVideos> videosList;
    /**
     * Receiver of row taps; clickVideosData is its only use here.
     */
    TroubleshootVideos troubleshootVideos;

    public TroubleshootVideosAdapter(Context context, ArrayList<GetTroubleVideos> videosList, TroubleshootVideos troubleshootVideos) {
        this.context = context;
        this.videosList = videosList;
        this.troubleshootVideos = troubleshootVideos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.troubleshoot_video_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final GetTroubleVideos video = videosList.get(position);
        holder.tvLinkName.setText(video.getLINK_NAME());
        // Shows the loading drawable while fetching, and no_image when the thumbnail fails to
        // load.
        Picasso.with(context).load(video.getThumbNails()).placeholder(R.drawable.loading).error(R.drawable.no_image).into(holder.ivThumbNail);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null result here selects V_ID on the next line.
                String videoId = TroubleShootVideoFragment.getYoutubeVideoIdFromUrl(video.getLINK());
                // position is final, so the listener keeps the bound row's index; for example,
                // tapping the third row sends 2.
                troubleshootVideos.clickVideosData(position, videoId != null ? videoId : video.getV_ID());
            }
        });
    }

    @Override
    public int getItemCount() {
        return videosList.size();
    }

    /**
     * A non-static inner class, so each holder also holds a reference to the adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivThumbNail;
        TextView tvLinkName;

        public ViewHolder(View itemView) {
            super(itemView);
            ivThumbNail = (ImageView) itemView.findViewById(R.id.ivThumbNail);
            tvLinkName = (TextView) itemView.findViewById(R.id.tvLinkName);
        }
    }
}
