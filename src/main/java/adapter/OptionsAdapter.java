/*
 * Shows a list of OptionItem rows, each an icon and a title inflated from item_option, and hands
 * every tap to the ClickListener given when the adapter is built. Callers fill the public items
 * list directly and must notify the adapter themselves; clear is the one method here that empties
 * it and redraws.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import rk.android.app.searchbarwidget.R;

/**
 * The rows of an option sheet; a tap reports the row to clickListener.
 */
public class OptionsAdapter extends RecyclerView.Adapter<OptionsAdapter.OptionHolder> {

    /**
     * Receives the tapped view, the row's position at tap time and the item that row was bound to.
     */
    public interface ClickListener {
        void onClick(View view, int position, OptionItem item);
    }

    public final Context context;
    public final List<OptionItem> items = new ArrayList<>();
    public ClickListener clickListener;

    public OptionsAdapter(Context context, ClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    /**
     * Empties the rows and redraws the whole list in one step.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public OptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OptionHolder(LayoutInflater.from(context).inflate(R.layout.item_option, parent, false));
    }

    @Override
    public void onBindViewHolder(OptionHolder holder, int position) {
        OptionItem item = items.get(position);
        holder.title.setText(item.title);
        holder.icon.setImageResource(item.icon);
        // The position is read when the tap happens rather than when the row is bound, so it still
        // matches after rows move; the item is the one captured at bind time.
        holder.itemView.setOnClickListener(v -> clickListener.onClick(v, holder.getAdapterPosition(), item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class OptionHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView title;

        public OptionHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.icon);
            title = view.findViewById(R.id.title);
        }
    }
}
