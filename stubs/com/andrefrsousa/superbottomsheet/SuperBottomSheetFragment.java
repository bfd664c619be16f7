package com.andrefrsousa.superbottomsheet;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Replacement for SuperBottomSheet (stubs/, see README; no registry serves it): a material bottom
 * sheet whose top corners are rounded by getCornerRadius().
 */
public class SuperBottomSheetFragment extends BottomSheetDialogFragment {

    public float getCornerRadius() {
        return 0;
    }

    @Override
    public void onStart() {
        super.onStart();
        View sheet = getDialog().findViewById(com.google.android.material.R.id.design_bottom_sheet);
        float radius = getCornerRadius();
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        sheet.setBackground(background);
    }
}
