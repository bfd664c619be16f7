/*
 * Shows size choices whose margins, card height and label visibility alternate by even and odd
 * position. The list is loaded with addAll, and each tap is reported to the EventListener with its
 * position. The label text passes through Utils.nullSafe, and the card background comes from each
 * item's gradient drawable.
 */
package lantazo.passport.photomaker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import lantazo.passport.photomaker.R;
import lantazo.passport.photomaker.items.SizeItems;
import lantazo.passport.photomaker.utils.Utils;

import java.util.ArrayList;

public class AdapterSize extends RecyclerView.Adapter<AdapterSize.MyViewHolder> {

    private Context context;

    public ArrayList<SizeItems> items = new ArrayList<>();
    private EventListener mEventListener;

    /**
     * Replaces the list with a fresh copy of the references and rebinds every row.
     */
    public void addAll(ArrayList<SizeItems> items) {
        this.items = new ArrayList<>();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public SizeItems getItem(int position) {
        return items.get(position);
    }

    public AdapterSize(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_size, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final SizeItems data = items.get(position);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin5 = (int) (context.getResources().getDimension(com.intuit.sdp.R.dimen._5sdp));
        int margin15 = (int) (context.getResources().getDimension(com.intuit.sdp.R.dimen._15sdp));
        int margin20 = (int) (context.getResources().getDimension(com.intuit.sdp.R.dimen._20sdp));
        // All three branches set the same values, so in effect only parity matters. Even positions
        // get a 20sdp start margin and 0 end margin, odd positions get 5sdp start and 20sdp end,
        // and all get 15sdp top and bottom. For example, position 3 gets 5/15/20/15.
        if (position == 0 | position == 1) {
            if (position % 2 == 0)
                params.setMargins(margin20, margin15, 0, margin15);
            else
                params.setMargins(margin5, margin15, margin20, margin15);
        } else if (position == items.size() - 1 | position == items.size() - 2) {
            if (position % 2 == 0)
                params.setMargins(margin20, margin15, 0, margin15);
            else
                params.setMargins(margin5, margin15, margin20, margin15);
        } else {
            if (position % 2 == 0)
                params.setMargins(margin20, margin15, 0, margin15);
            else
                params.setMargins(margin5, margin15, margin20, margin15);
        }
        holder.rowContainer.setLayoutParams(params);

        holder.tvRowSize.setText(Utils.nullSafe(data.getSize()));

        // Even positions show the OR label and use a 110sdp card. Odd positions hide the label and
        // use a 95sdp card. The weight of 1 makes the card take the leftover space along the row's
        // orientation.
        LinearLayout.LayoutParams cardParams;
        if (position % 2 == 0) {
            holder.tvRowORLabel.setVisibility(View.VISIBLE);
            cardParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(com.intuit.sdp.R.dimen._110sdp), 1.0f);
        } else {
            holder.tvRowORLabel.setVisibility(View.GONE);
            cardParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(com.intuit.sdp.R.dimen._95sdp), 1.0f);
        }
        // The card gets an even 5sdp margin on every side, on top of the outer row margins.
        int margin = (int) context.getResources().getDimension(com.intuit.sdp.R.dimen._5sdp);
        cardParams.setMargins(margin, margin, margin, margin);
        // The gradient is a drawable resource ID resolved through the context resources and set as
        // the card's image.
        holder.ivRowSizeChild.setImageDrawable(context.getResources().getDrawable(data.getSizeBGGradient()));
        holder.cvRowSize.setLayoutParams(cardParams);

        // Reports the position captured at bind time, which addAll keeps current by rebinding all
        // rows.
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

        LinearLayout rowContainer;
        CardView cvRowSize;
        ImageView ivRowSizeChild;
        TextView tvRowORLabel, tvRowSize;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            rowContainer = itemView.findViewById(R.id.rowContainer);
            cvRowSize = itemView.findViewById(R.id.cvRowSize);
            ivRowSizeChild = itemView.findViewById(R.id.ivRowSizeChild);
            tvRowORLabel = itemView.findViewById(R.id.tvRowORLabel);
            tvRowSize = itemView.findViewById(R.id.tvRowSize);
        }
    }

    public interface EventListener {
        void onItemClick(int position);
    }
}
