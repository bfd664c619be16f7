/*
 * Binds each passport photo item to one fixed-pixel cell that shows the photo inset by a border, a
 * tinted color layer or a pattern behind it, and eight short corner marks. The caller hands over
 * the list and the shared sizing settings in one addAll call, and onBindViewHolder reads those
 * fields for every row. Because of this, addAll must run before the rows are sized sensibly. Taps
 * are passed to the EventListener set through setEventListener. Binding position 0 also publishes
 * that row's container through a static field on EditorActivity.
 */
package lantazo.passport.photomaker.adapter;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.makeramen.roundedimageview.RoundedImageView;

import lantazo.passport.photomaker.R;
import lantazo.passport.photomaker.activity.EditorActivity;
import lantazo.passport.photomaker.items.PassportPhotoItems;

import java.util.ArrayList;

public class AdapterPassportPhotos extends RecyclerView.Adapter<AdapterPassportPhotos.MyViewHolder> {

    /**
     * Used both as the Glide request scope and as the source of dimension and color resources
     * during binding.
     */
    private Activity activity;

    /**
     * Replaced with a new list by addAll rather than cleared. A reference held from before addAll
     * keeps pointing at the old list.
     */
    public ArrayList<PassportPhotoItems> items = new ArrayList<>();
    private EventListener mEventListener;
    /**
     * Caps in pixels on each cell's width and height before scaling. Both stay 0 until addAll
     * runs, so a bind before that yields zero-sized cells.
     */
    private int maxHeight = 0;
    private int maxWidth = 0;
    private int calculatedColumns = 0;
    private boolean isForAutoMode;
    private boolean isForColorBorder;
    /**
     * Multiplier applied to every pixel size in a cell: the cell itself, the border, the corner
     * radius and the corner marks. A value of 2 doubles all of them.
     */
    private int imageQuality = 1;

    /**
     * Copies the caller's item references into a fresh list and stores the layout settings that
     * every later bind reads. It then rebinds everything, so the new settings apply to rows
     * already on screen.
     */
    public void addAll(ArrayList<PassportPhotoItems> items, int maxHeight, int maxWidth, int calculatedColumns, boolean isForAutoMode, boolean isForColorBorder, int imageQuality) {
        this.items = new ArrayList<>();
        this.items.addAll(items);
        this.maxHeight = maxHeight;
        this.maxWidth = maxWidth;
        // A non-positive column count is stored as 1, so 0 or -3 both become 1.
        this.calculatedColumns = calculatedColumns > 0 ? calculatedColumns : 1;
        this.isForAutoMode = isForAutoMode;
        this.isForColorBorder = isForColorBorder;
        this.imageQuality = imageQuality;
        notifyDataSetChanged();
    }

    public PassportPhotoItems getItem(int position) {
        return items.get(position);
    }

    public AdapterPassportPhotos(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_passport_photos, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final PassportPhotoItems data = items.get(position);

        // Sizes arrive as strings and may carry fractions. They are parsed as doubles, truncated,
        // then capped, so "413.7" with maxWidth 400 gives 400. A non-numeric string throws
        // NumberFormatException.
        int width = Math.min((int) Double.parseDouble(data.getWidth()), maxWidth);
        int height = Math.min((int) Double.parseDouble(data.getHeight()), maxHeight);
        // Scaling happens after the cap. In the example above, imageQuality 2 gives an 800 px wide
        // cell.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width * imageQuality, height * imageQuality);
        holder.rowContainer.setLayoutParams(params);

        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Parsed as an integer, so a value such as "2.5" throws NumberFormatException instead of
        // rounding.
        int borderThickness = Integer.parseInt(data.getBorderThickness());
        borderThickness = borderThickness * imageQuality;
        // Insets the photo on all four sides, exposing the border layer around it. For example, a
        // thickness of 3 at quality 2 leaves a 6 px band.
        cardParams.setMargins(borderThickness, borderThickness, borderThickness, borderThickness);
        holder.cvRowPassportPhoto.setLayoutParams(cardParams);
        // The corner radius is scaled by the same factor, so rounding stays in proportion to the
        // enlarged cell.
        holder.cvRowPassportPhoto.setCornerRadius(Integer.parseInt(data.getCornerRadius()) * imageQuality);

        // Each corner gets a vertical and a horizontal mark that is 1 px thick and _2sdp long. The
        // float dimension is truncated to int before the quality multiplier is applied.
        FrameLayout.LayoutParams topStartVerticalParams = new FrameLayout.LayoutParams(1 * imageQuality, (int) activity.getResources().getDimension(com.intuit.sdp.R.dimen._2sdp) * imageQuality);
        FrameLayout.LayoutParams bottomStartVerticalParams = new FrameLayout.LayoutParams(1 * imageQuality, (int) activity.getResources().getDimension(com.intuit.sdp.R.dimen._2sdp) * imageQuality);
        FrameLayout.LayoutParams topEndVerticalParams = new FrameLayout.LayoutParams(1 * imageQuality, (int) activity.getResources().getDimension(com.intuit.sdp.R.dimen._2sdp) * imageQuality);
        FrameLayout.LayoutParams bottomEndVerticalParams = new FrameLayout.LayoutParams(1 * imageQuality, (int) activity.getResources().getDimension(com.intuit.sdp.R.dimen._2sdp) * imageQuality);
        FrameLayout.LayoutParams topStartHorizontalParams = new FrameLayout.LayoutParams((int) activity.getResources().getDimension(com.intuit.sdp.R.dimen._2sdp) * imageQuality, 1 * imageQuality);
        FrameLayout.LayoutParams bottomStartHorizontalParams = new FrameLayout.LayoutParams((int) activity.getResources().getDimension(com.intuit.sdp.R.dimen._2sdp) * imageQuality, 1 * imageQuality);
        FrameLayout.LayoutParams topEndHorizontalParams = new FrameLayout.LayoutParams((int) activity.getResources().getDimension(com.intuit.sdp.R.dimen._2sdp) * imageQuality, 1 * imageQuality);
        FrameLayout.LayoutParams bottomEndHorizontalParams = new FrameLayout.LayoutParams((int) activity.getResources().getDimension(com.intuit.sdp.R.dimen._2sdp) * imageQuality, 1 * imageQuality);
        // The gravity pins each pair to its own corner of the frame, so the two marks at a corner
        // meet in an L shape.
        topStartVerticalParams.gravity = Gravity.TOP | Gravity.START;
        holder.viewRowStartTopVertical.setLayoutParams(topStartVerticalParams);
        bottomStartVerticalParams.gravity = Gravity.BOTTOM | Gravity.START;
        holder.viewRowStartBottomVertical.setLayoutParams(bottomStartVerticalParams);
        topEndVerticalParams.gravity = Gravity.TOP | Gravity.END;
        holder.viewRowEndTopVertical.setLayoutParams(topEndVerticalParams);
        bottomEndVerticalParams.gravity = Gravity.BOTTOM | Gravity.END;
        holder.viewRowEndBottomVertical.setLayoutParams(bottomEndVerticalParams);
        topStartHorizontalParams.gravity = Gravity.TOP | Gravity.START;
        holder.viewRowStartTopHorizontal.setLayoutParams(topStartHorizontalParams);
        bottomStartHorizontalParams.gravity = Gravity.BOTTOM | Gravity.START;
        holder.viewRowStartBottomHorizontal.setLayoutParams(bottomStartHorizontalParams);
        topEndHorizontalParams.gravity = Gravity.TOP | Gravity.END;
        holder.viewRowEndTopHorizontal.setLayoutParams(topEndHorizontalParams);
        bottomEndHorizontalParams.gravity = Gravity.BOTTOM | Gravity.END;
        holder.viewRowEndBottomHorizontal.setLayoutParams(bottomEndHorizontalParams);

        // All eight marks share one resource color, which is looked up again for each view on
        // every bind.
        holder.viewRowStartTopVertical.setBackgroundColor(activity.getResources().getColor(R.color.colorCuttingGuideLine));
        holder.viewRowStartBottomVertical.setBackgroundColor(activity.getResources().getColor(R.color.colorCuttingGuideLine));
        holder.viewRowEndTopVertical.setBackgroundColor(activity.getResources().getColor(R.color.colorCuttingGuideLine));
        holder.viewRowEndBottomVertical.setBackgroundColor(activity.getResources().getColor(R.color.colorCuttingGuideLine));
        holder.viewRowStartTopHorizontal.setBackgroundColor(activity.getResources().getColor(R.color.colorCuttingGuideLine));
        holder.viewRowStartBottomHorizontal.setBackgroundColor(activity.getResources().getColor(R.color.colorCuttingGuideLine));
        holder.viewRowEndTopHorizontal.setBackgroundColor(activity.getResources().getColor(R.color.colorCuttingGuideLine));
        holder.viewRowEndBottomHorizontal.setBackgroundColor(activity.getResources().getColor(R.color.colorCuttingGuideLine));

        // Only one of the two border layers is visible at a time. The choice is adapter-wide, not
        // per item.
        if (isForColorBorder) {
            holder.ivRowPassportPhotoColor.setVisibility(View.VISIBLE);
            holder.ivRowPassportPhotoPattern.setVisibility(View.GONE);
        } else {
            holder.ivRowPassportPhotoColor.setVisibility(View.GONE);
            holder.ivRowPassportPhotoPattern.setVisibility(View.VISIBLE);
        }

        // Both layers are configured whichever is visible. SRC_IN replaces the image's colors with
        // the border color and keeps its alpha, so the color layer takes the tint in the image's
        // shape.
        holder.ivRowPassportPhotoColor.setColorFilter(data.getBorderColor(), PorterDuff.Mode.SRC_IN);
        holder.ivRowPassportPhotoPattern.setBackgroundResource(data.getBorderPatternImage());

        // Loads at the source's full size with no transformation and in ARGB_8888. The cell
        // therefore gets undownsampled, full-color pixels, and memory use grows with the source
        // image.
        Glide.with(activity)
                .load(data.getImageURI())
                .apply(new RequestOptions()
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .dontTransform()
                        .format(DecodeFormat.PREFER_ARGB_8888))
                .into(holder.cvRowPassportPhoto);

        // Reports the position captured at bind time. This stays accurate because every list
        // change here goes through notifyDataSetChanged, which rebinds the rows.
        holder.rowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mEventListener != null)
                    mEventListener.onItemClick(position);
            }
        });
        // Whichever holder last bound position 0 is the view left there.
        if (position == 0) {
            EditorActivity.singlePortionView = holder.rowContainer;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setEventListener(EventListener listener) {
        this.mEventListener = listener;
    }

    /**
     * Looks up all twelve child views once per inflated row, so binding only sets their
     * properties.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout rowContainer;
        RoundedImageView cvRowPassportPhoto;
        ImageView ivRowPassportPhotoColor, ivRowPassportPhotoPattern;
        View viewRowStartTopVertical, viewRowStartBottomVertical, viewRowEndTopVertical, viewRowEndBottomVertical;
        View viewRowStartTopHorizontal, viewRowStartBottomHorizontal, viewRowEndTopHorizontal, viewRowEndBottomHorizontal;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            rowContainer = itemView.findViewById(R.id.rowContainer);
            cvRowPassportPhoto = itemView.findViewById(R.id.cvRowPassportPhoto);
            ivRowPassportPhotoPattern = itemView.findViewById(R.id.ivRowPassportPhotoPattern);
            ivRowPassportPhotoColor = itemView.findViewById(R.id.ivRowPassportPhotoColor);
            viewRowStartTopVertical = itemView.findViewById(R.id.viewRowStartTopVertical);
            viewRowStartBottomVertical = itemView.findViewById(R.id.viewRowStartBottomVertical);
            viewRowEndTopVertical = itemView.findViewById(R.id.viewRowEndTopVertical);
            viewRowEndBottomVertical = itemView.findViewById(R.id.viewRowEndBottomVertical);
            viewRowStartTopHorizontal = itemView.findViewById(R.id.viewRowStartTopHorizontal);
            viewRowStartBottomHorizontal = itemView.findViewById(R.id.viewRowStartBottomHorizontal);
            viewRowEndTopHorizontal = itemView.findViewById(R.id.viewRowEndTopHorizontal);
            viewRowEndBottomHorizontal = itemView.findViewById(R.id.viewRowEndBottomHorizontal);

        }
    }

    /**
     * Receives the adapter position of a tapped cell.
     */
    public interface EventListener {
        void onItemClick(int position);
    }
}
