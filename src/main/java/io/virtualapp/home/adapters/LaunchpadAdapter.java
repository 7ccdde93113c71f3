/*
 * Grid adapter for the launcher's app models. It keeps an AddAppButton, if present, as the last
 * item, shows the user id label for multi-copy apps and dims items that are loading. Edits to the
 * list go through add, replace, remove and moveItem, each of which sends the matching fine-grained
 * notification so RecyclerView can animate.
 */
package io.virtualapp.home.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.virtualapp.R;
import io.virtualapp.home.models.AddAppButton;
import io.virtualapp.home.models.AppData;
import io.virtualapp.home.models.MultiplePackageAppData;

public class LaunchpadAdapter extends RecyclerView.Adapter<LaunchpadAdapter.ViewHolder> {
    private final LayoutInflater mInflater;
    private List<AppData> mList = new ArrayList<>();
    private OnAppClickListener mAppClickListener;

    public LaunchpadAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public List<AppData> getList() {
        return mList;
    }

    public void setList(List<AppData> list) {
        // The caller's list is stored by reference, not copied. Changes made through getList() are
        // seen here but are not announced to RecyclerView.
        mList = list;
        notifyDataSetChanged();
    }

    public void add(AppData model) {
        int index = mList.size();
        // New items go before a trailing add button so it stays last. For [A, B, Add], index 3
        // becomes 2 and the result is [A, B, new, Add]. An empty list inserts at 0.
        if (index > 0 && mList.get(index - 1) instanceof AddAppButton) {
            index--;
        }
        mList.add(index, model);
        notifyItemInserted(index);
    }

    public void replace(int index, AppData data) {
        mList.set(index, data);
        notifyItemChanged(index);
    }

    public void remove(AppData data) {
        int index = mList.indexOf(data);
        if (index >= 0) {
            mList.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void refresh(AppData model) {
        notifyItemChanged(mList.indexOf(model));
    }

    public void moveItem(int pos, int targetPos) {
        // The item is removed first and then added at targetPos in the shortened list. Moving
        // position 0 to 2 in [A, B, C] gives [B, C, A].
        mList.add(targetPos, mList.remove(pos));
        notifyItemMoved(pos, targetPos);
    }

    public void setAppClickListener(OnAppClickListener listener) {
        mAppClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_launcher_app, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AppData data = mList.get(position);
        holder.iconView.setImageDrawable(data.getIcon());
        holder.nameView.setText(data.getName());
        // Only multi-copy models show a label, and it holds their user id. The text is cleared for
        // the others so a reused holder does not keep a stale label.
        holder.spaceLabelView.setText(data instanceof MultiplePackageAppData
                ? String.valueOf(((MultiplePackageAppData) data).userId) : "");
        // Loading placeholders are drawn at 40% opacity. Alpha is set every time, so a reused
        // holder does not stay dimmed.
        holder.itemView.setAlpha(data.isLoading() ? 0.4f : 1f);
        holder.itemView.setOnClickListener(v -> {
            if (mAppClickListener != null) {
                // The position is read at click time because the bound position can be stale after
                // moves. The model is the one captured at bind time.
                mAppClickListener.onAppClick(holder.getAdapterPosition(), data);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface OnAppClickListener {
        void onAppClick(int position, AppData model);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public int color = Color.TRANSPARENT;
        public ImageView iconView;
        public TextView nameView;
        public TextView spaceLabelView;

        ViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.item_app_icon);
            nameView = itemView.findViewById(R.id.item_app_name);
            spaceLabelView = itemView.findViewById(R.id.item_app_space_label);
        }
    }
}
