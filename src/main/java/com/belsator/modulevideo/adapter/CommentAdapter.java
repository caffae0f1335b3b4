/*
 * Binds comment records to RecyclerView rows showing avatar, nickname, like count, text, time, a
 * like icon and a delete label. Taps on the like icon and delete label go from each row's holder
 * to one adapter-level listener, with the row position. A rebind carrying any payload refreshes
 * only the count and like icon, so a like toggle leaves the avatar and text alone. The list is
 * stored as given, so callers change it and then notify the adapter.
 */
package com.belsator.modulevideo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsator.modulevideo.R;
import com.belsator.modulevideo.bean.CommentInfo;
import com.uzmap.pkg.uzkit.request.APICloudHttpClient;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {
    private final List<CommentInfo> list;
    private final Context context;
    private final APICloudHttpClient httpClient;
    private final LayoutInflater inflater;
    /**
     * Read only when a holder is created, so set it before rows are made. Holders created earlier
     * keep whatever listener they received.
     */
    private RecyclerItemClickListener recyclerItemClickListener;

    public interface RecyclerItemClickListener {
        void onCommentDeleteClick(View view, int position);

        void onCommentFabulousClick(View view, int position);
    }

    public CommentAdapter(Context context, List<CommentInfo> list) {
        this.list = list;
        this.context = context;
        this.httpClient = APICloudHttpClient.instance();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentViewHolder(inflater.inflate(R.layout.item_comment_view, parent, false), recyclerItemClickListener);
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        // The avatar is loaded from the record's cover path through the shared APICloud client.
        APICloudHttpClient.ImageOption imageOption = APICloudHttpClient.builder(list.get(position).getCover_path());
        httpClient.disPlayImage(imageOption, holder.iv_head);
        holder.tv_name.setText(list.get(position).getNickname());
        holder.tv_number.setText(list.get(position).getDing());
        holder.tv_content.setText(list.get(position).getContent());
        holder.tv_time.setText(list.get(position).getCreated_at());
        // Status "2" shows the normal like icon. Any other value, e.g. "1", shows the selected
        // icon.
        if (list.get(position).getUserCommentStatus().equals("2")) {
            holder.iv_fabulous.setImageDrawable(context.getResources().getDrawable(R.mipmap.comment_fabulous_normal));
        } else {
            holder.iv_fabulous.setImageDrawable(context.getResources().getDrawable(R.mipmap.fabulous_selected));
        }
        // Both branches set visibility because holders are recycled: without the GONE branch a row
        // could keep the delete label of an earlier own comment.
        if (list.get(position).getIsSelf().equals("1")) {
            holder.tv_delete.setVisibility(View.VISIBLE);
        } else {
            holder.tv_delete.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position, List<Object> payloads) {
        // With no payload, RecyclerView's default forwards to the full bind above. Any non-empty
        // payload, whatever it holds, updates just the count and icon.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.tv_number.setText(list.get(position).getDing());
            if (list.get(position).getUserCommentStatus().equals("2")) {
                holder.iv_fabulous.setImageDrawable(context.getResources().getDrawable(R.mipmap.comment_fabulous_normal));
            } else {
                holder.iv_fabulous.setImageDrawable(context.getResources().getDrawable(R.mipmap.fabulous_selected));
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * One click handler serves both clickable views and dispatches on the view id.
     */
    static class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView iv_head;
        private final TextView tv_name;
        private final TextView tv_number;
        private final ImageView iv_fabulous;
        private final TextView tv_content;
        private final TextView tv_time;
        private final TextView tv_delete;
        private final RecyclerItemClickListener recyclerItemClickListener;

        public CommentViewHolder(View itemView, RecyclerItemClickListener recyclerItemClickListener) {
            super(itemView);
            this.recyclerItemClickListener = recyclerItemClickListener;
            iv_head = itemView.findViewById(R.id.iv_head);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_number = itemView.findViewById(R.id.tv_number);
            iv_fabulous = itemView.findViewById(R.id.iv_fabulous);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_delete = itemView.findViewById(R.id.tv_delete);
            iv_fabulous.setOnClickListener(this);
            tv_delete.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set at creation time, taps are ignored.
            if (recyclerItemClickListener != null) {
                int id =v.getId();
                if (id == R.id.iv_fabulous) {
                    // The holder's current adapter position is passed so the listener can index
                    // into the same list.
                    recyclerItemClickListener.onCommentFabulousClick(v, getPosition());
                } else if (id == R.id.tv_delete) {
                    recyclerItemClickListener.onCommentDeleteClick(v, getPosition());
                }
            }
        }
    }

    /**
     * Affects only holders created after this call; see the field above.
     */
    public void setClickListener(RecyclerItemClickListener recyclerItemClickListener) {
        this.recyclerItemClickListener = recyclerItemClickListener;
    }
}
