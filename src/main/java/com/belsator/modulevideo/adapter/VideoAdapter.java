/*
 * Binds video records to RecyclerView rows. Each row has a VideoStdTikTok player given the video
 * path, a poster image, nickname, title, and collect and like icons chosen from status strings.
 * Share, comment, collect and like taps go from each holder to one adapter-level listener, with
 * the row position. A rebind with a payload refreshes only the two icons and leaves the player and
 * poster untouched. The adapter also creates an HttpProxyCacheServer on demand, which callers
 * obtain through getProxy.
 */
package com.belsator.modulevideo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.danikula.videocache.HttpProxyCacheServer;
import com.belsator.modulevideo.R;
import com.belsator.modulevideo.bean.VideoListInfo;
import com.belsator.modulevideo.widget.VideoStdTikTok;
import com.uzmap.pkg.uzkit.request.APICloudHttpClient;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.TikTokViewHolder> {
    private final Context context;
    private final List<VideoListInfo> videoList;
    private final LayoutInflater inflater;
    private final APICloudHttpClient httpClient;
    /**
     * Captured by each holder when it is created, so it must be set before rows are laid out to
     * reach every row.
     */
    private RecyclerItemClickListener recyclerItemClickListener;

    public interface RecyclerItemClickListener {
        void onCommentClick(View view, int position);

        void onShareClick(View view, int position);

        void onFabulousClick(View view, int position);

        void onCollectClick(View view, int position);
    }

    /**
     * Null until the first getProxy call, then kept and reused for the adapter's lifetime.
     */
    private HttpProxyCacheServer proxy;

    public HttpProxyCacheServer getProxy() {
        // The first call builds the proxy. Later calls return that same instance.
        return proxy == null ? (proxy = newProxy()) : proxy;
    }

    private HttpProxyCacheServer newProxy() {
        // Built from the adapter's context, with the on-disk cache limited to 20 files.
        return new HttpProxyCacheServer.Builder(context)
                .maxCacheFilesCount(20)
                .build();
    }

    public VideoAdapter(Context mContext, List<VideoListInfo> videoList) {
        this.context = mContext;
        this.videoList = videoList;
        inflater = LayoutInflater.from(mContext);
        httpClient = APICloudHttpClient.instance();
    }

    @Override
    public TikTokViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TikTokViewHolder(inflater.inflate(R.layout.item_tik_tok_view, parent, false), recyclerItemClickListener);
    }

    @Override
    public void onBindViewHolder(TikTokViewHolder holder, int position) {
        // Each bind passes this row's video path to the recycled player, with an empty string and
        // 0 as the other two arguments.
        holder.tikTok.setUp(videoList.get(position).getVideo_path(), "", 0);
        APICloudHttpClient.ImageOption imageOption = APICloudHttpClient.builder(videoList.get(position).getCover_path());
        // The poster goes into the player's own poster view rather than a separate ImageView.
        httpClient.disPlayImage(imageOption, holder.tikTok.posterImageView);
        // Collect status "2" shows the normal icon. Any other value shows the selected one.
        if (videoList.get(position).getCollectStatus().equals("2")) {
            holder.iv_collect.setImageDrawable(context.getResources().getDrawable(R.mipmap.collection_normal));
        } else {
            holder.iv_collect.setImageDrawable(context.getResources().getDrawable(R.mipmap.collection_selected));
        }
        // Like status follows the same rule: "2" is normal, anything else selected.
        if (videoList.get(position).getZanStatus().equals("2")) {
            holder.iv_fabulous.setImageDrawable(context.getResources().getDrawable(R.mipmap.fabulous_normal));
        } else {
            holder.iv_fabulous.setImageDrawable(context.getResources().getDrawable(R.mipmap.fabulous_selected));
        }
        // tv_title shows the nickname, and tv_content shows the record's title.
        holder.tv_title.setText(videoList.get(position).getNickname());
        holder.tv_content.setText(videoList.get(position).getTitle());

    }

    @Override
    public void onBindViewHolder(TikTokViewHolder holder, int position, List<Object> payloads) {
        // Empty payloads fall through to the full bind via RecyclerView's default. Any payload
        // refreshes only the collect and like icons, so playback state is not reset.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            if (videoList.get(position).getCollectStatus().equals("2")) {
                holder.iv_collect.setImageDrawable(context.getResources().getDrawable(R.mipmap.collection_normal));
            } else {
                holder.iv_collect.setImageDrawable(context.getResources().getDrawable(R.mipmap.collection_selected));
            }
            if (videoList.get(position).getZanStatus().equals("2")) {
                holder.iv_fabulous.setImageDrawable(context.getResources().getDrawable(R.mipmap.fabulous_normal));
            } else {
                holder.iv_fabulous.setImageDrawable(context.getResources().getDrawable(R.mipmap.fabulous_selected));
            }
        }
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    //视频分享、点赞、收藏、评论的点击实现事件
    static class TikTokViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final VideoStdTikTok tikTok;
        private final ImageView iv_collect;
        private final ImageView iv_fabulous;
        private final TextView tv_title;
        private final TextView tv_content;
        private final RecyclerItemClickListener recyclerItemClickListener;

        public TikTokViewHolder(View itemView, RecyclerItemClickListener recyclerItemClickListener) {
            super(itemView);
            this.recyclerItemClickListener = recyclerItemClickListener;
            tikTok = itemView.findViewById(R.id.tikTok);
            // The user, share and comment views are locals because binds never change them; only
            // views updated on bind are kept as fields.
            ImageView iv_user = itemView.findViewById(R.id.iv_user);
            tv_title = itemView.findViewById(R.id.tv_title);
            ImageView iv_share = itemView.findViewById(R.id.iv_share);
            tv_content = itemView.findViewById(R.id.tv_content);
            ImageView iv_comment = itemView.findViewById(R.id.iv_comment);
            iv_collect = itemView.findViewById(R.id.iv_collect);
            iv_fabulous = itemView.findViewById(R.id.iv_fabulous);
            iv_user.setOnClickListener(this);
            iv_share.setOnClickListener(this);
            iv_comment.setOnClickListener(this);
            iv_collect.setOnClickListener(this);
            iv_fabulous.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps do nothing when no listener was set before this holder was created.
            if (recyclerItemClickListener != null) {
                int id = v.getId();
                // Dispatch is by view id, and the holder's current position is passed so the
                // listener can look up the same record.
                if (id == R.id.iv_share) {
                    recyclerItemClickListener.onShareClick(v, getPosition());
                } else if (id == R.id.iv_comment) {
                    recyclerItemClickListener.onCommentClick(v, getPosition());
                } else if (id == R.id.iv_collect) {
                    recyclerItemClickListener.onCollectClick(v, getPosition());
                } else if (id == R.id.iv_fabulous) {
                    recyclerItemClickListener.onFabulousClick(v, getPosition());
                }
            }
        }
    }

    /**
     * Only holders created after this call receive the listener.
     */
    public void setClickListener(RecyclerItemClickListener recyclerItemClickListener) {
        this.recyclerItemClickListener = recyclerItemClickListener;
    }
}
