/*
 * Shows pattern thumbnails with at most one selected overlay. The caller loads the list with
 * addAll and moves the highlight with setSelection. Taps are only reported through EventListener,
 * so tapping does not change the selection unless the listener calls setSelection.
 */
package lantazo.passport.photomaker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import lantazo.passport.photomaker.R;
import lantazo.passport.photomaker.items.PatternItems;

import java.util.ArrayList;

public class AdapterPattern extends RecyclerView.Adapter<AdapterPattern.MyViewHolder> {

    private Context context;

    public ArrayList<PatternItems> items = new ArrayList<>();
    private EventListener mEventListener;

    /**
     * Copies references into a new list. The item objects stay shared with the caller, so
     * selection flags set later are visible in the caller's list too.
     */
    public void addAll(ArrayList<PatternItems> items) {
        this.items = new ArrayList<>();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public PatternItems getItem(int position) {
        return items.get(position);
    }

    /**
     * Sets the flag on the matching index and clears it on every other item. A position outside
     * the list, such as -1, clears them all.
     */
    public void setSelection(int position) {
        for (int i = 0; i < items.size(); i++)
            items.get(i).setSelected(position == i);
        notifyDataSetChanged();
    }

    public AdapterPattern(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_pattern, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final PatternItems data = items.get(position);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin5 = (int) (context.getResources().getDimension(com.intuit.sdp.R.dimen._5sdp));
        int margin10 = (int) (context.getResources().getDimension(com.intuit.sdp.R.dimen._10sdp));
        // Position 0 gets a 10sdp start margin. Every other position, including the last, gets
        // 5sdp on both sides.
        if (position == 0)
            params.setMargins(margin10, 0, margin5, 0);
        else if (position == items.size() - 1)
            params.setMargins(margin5, 0, margin5, 0);
        else
            params.setMargins(margin5, 0, margin5, 0);
        holder.rowContainer.setLayoutParams(params);

        // The selection overlay follows the item's flag, so it only changes after setSelection
        // rebinds the rows.
        holder.ivRowOverlaySelection.setVisibility(data.isSelected() ? View.VISIBLE : View.GONE);

        // The pattern is a drawable resource ID, resolved to a Drawable before it is handed to
        // Glide.
        Glide.with(context)
                .load(context.getResources().getDrawable(data.getPatternImage()))
                .into(holder.ivRowPattern);

        // Reports the position captured when the row was bound.
        holder.rowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mEventListener != null)
                    mEventListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setEventListener(EventListener listener) {
        this.mEventListener = listener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        CardView rowContainer;
        ImageView ivRowPattern, ivRowOverlaySelection;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            rowContainer = itemView.findViewById(R.id.rowContainer);
            ivRowPattern = itemView.findViewById(R.id.ivRowPattern);
            ivRowOverlaySelection = itemView.findViewById(R.id.ivRowOverlaySelection);
        }
    }

    public interface EventListener {
        void onItemClick(int position);
    }
}
