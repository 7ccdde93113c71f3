/*
 * RecyclerView adapter that shows each App in the list as a padded TextView holding its name. It
 * reports taps through the optional Onitemclick callback, which gets the view and the position
 * current at the moment of the tap.
 */
package io.virtualapp;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class DialogAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final List<App> mList;
    private Onitemclick mOnItemClick;

    public DialogAppAdapter(Context context, List<App> list) {
        mContext = context;
        mList = list;
    }

    public interface Onitemclick {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(Onitemclick onItemClick) {
        mOnItemClick = onItemClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(mContext);
        // The padding is in raw pixels, not dp, so the on-screen spacing changes with the screen
        // density.
        view.setPadding(24, 24, 24, 24);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(mList.get(position).getName());
        // The listener reads getAdapterPosition when the tap happens instead of using the bound
        // position, so it stays right after items move. It does nothing if no callback has been
        // set.
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClick != null) {
                mOnItemClick.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
