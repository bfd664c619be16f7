/*
 * Keeps a list of MyCreationItems and binds each one to a row whose image Glide loads from the
 * item's file path. Taps and long presses go to an EventListener as adapter positions. Selection
 * state is stored on the items themselves. manageSelectionMode and addRemoveSelection change it,
 * refresh the rows, and then cast the given Activity to MyCreationActivity to report whether all
 * items are selected, so both need that activity type.
 */
package lantazo.passport.photomaker.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import lantazo.passport.photomaker.R;
import lantazo.passport.photomaker.activity.MyCreationActivity;
import lantazo.passport.photomaker.items.MyCreationItems;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of saved sheets. In selection mode each cell shows whether it is selected, and every change
 * of the selection tells MyCreationActivity whether all items are now selected.
 */
public class AdapterMyCreation extends RecyclerView.Adapter<AdapterMyCreation.MyViewHolder> {

    /**
     * Used as the Glide context when binding rows.
     */
    private Activity activity;

    /**
     * Public, and replaced by a new list in addAll, so an outside reference to the old list stops
     * following the adapter.
     */
    public ArrayList<MyCreationItems> items = new ArrayList<>();
    private EventListener mEventListener;
    /**
     * Decides only whether the selection icon shows. Each item's own flag holds whether it is
     * selected.
     */
    private boolean isSelectionMode = false;

    public AdapterMyCreation(Activity activity) {
        this.activity = activity;
    }

    /**
     * Copies into a new list so the caller's list stays separate; the items themselves are shared.
     */
    public void addAll(ArrayList<MyCreationItems> items) {
        this.items = new ArrayList<>();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Removes by object, not by index, then notifies at position. The caller is expected to pass
     * the item's current index so that the animation matches the data.
     */
    public void removeAt(int position, MyCreationItems item) {
        items.remove(item);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, items.size());
    }

    /**
     * Entering selection mode selects only the item at position; leaving it (position -1) clears
     * every selection.
     */
    public void manageSelectionMode(int position, boolean isSelectionMode, Activity activity) {
        // Example: leaving with -1 matches no index, and isSelectionMode is false anyway, so every
        // flag becomes false. Entering with 2 on four items sets only item 2.
        this.isSelectionMode = isSelectionMode;
        for (int i = 0; i < items.size(); i++)
            items.get(i).setSelected(isSelectionMode && i == position);
        notifyDataSetChanged();
        // Only entering reports to the activity. With a single item, entering selects it, so
        // isAllSelected returns true.
        if (isSelectionMode)
            ((MyCreationActivity) activity).manageSelectAll(isAllSelected());
    }

    /**
     * Toggles one item's flag. A bad position throws, and an activity that is not a
     * MyCreationActivity fails at the cast.
     */
    public void addRemoveSelection(int position, Activity activity) {
        items.get(position).setSelected(!items.get(position).isSelected());
        notifyItemChanged(position);
        ((MyCreationActivity) activity).manageSelectAll(isAllSelected());
    }

    /**
     * Returns true for an empty list, because the loop finds no unselected item.
     */
    private boolean isAllSelected() {
        for (int i = 0; i < items.size(); i++)
            if (!items.get(i).isSelected()) return false;
        return true;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_creation, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final MyCreationItems data = items.get(position);

        Glide.with(activity).load(new File(data.getImagePath())).into(holder.ivRowMyCreation);

        // Rows change their icon visibility only when they are rebound, which is why mode changes
        // call notifyDataSetChanged.
        holder.ivRowSelection.setVisibility(isSelectionMode ? View.VISIBLE : View.GONE);
        holder.ivRowSelection.setImageResource(data.isSelected() ? R.drawable.ic_selection_circle : R.drawable.ic_de_selection_circle);

        // Both listeners read getAdapterPosition at the moment of the tap instead of capturing
        // position. Rows moved by removeAt therefore report their current index, which can be
        // NO_POSITION (-1) while a layout is pending.
        holder.rowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mEventListener != null)
                    mEventListener.onItemClick(holder.getAdapterPosition());
            }
        });
        // Returning true consumes the long press, so no plain click follows it.
        holder.rowContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mEventListener != null)
                    mEventListener.onItemLongClick(holder.getAdapterPosition());
                return true;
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

    /**
     * Looks up the three views once per row, so binding does not search the view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        View rowContainer;
        ImageView ivRowMyCreation, ivRowSelection;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            rowContainer = itemView.findViewById(R.id.rowContainer);
            ivRowMyCreation = itemView.findViewById(R.id.ivRowMyCreation);
            ivRowSelection = itemView.findViewById(R.id.ivRowSelection);
        }
    }

    /**
     * Implemented by the screen that owns the grid. Each method gets the adapter position read at
     * the time of the tap.
     */
    public interface EventListener {
        void onItemClick(int position);

        void onItemLongClick(int position);
    }
}
