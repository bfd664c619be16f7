package lantazo.passport.photomaker.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import lantazo.passport.photomaker.R;

/**
 * A one-line text that shrinks its text size, down to minTextSize, until the text fits the view's
 * width. precision is how close the search gets to the largest size that fits; sizeToFit turns
 * the shrinking on.
 */
public class AutofitTextView extends AppCompatTextView {

    private float maxTextSize, minTextSize, precision;
    private boolean sizeToFit;

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutofitTextView);
        minTextSize = a.getDimension(R.styleable.AutofitTextView_minTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics()));
        precision = a.getFloat(R.styleable.AutofitTextView_precision, 0.5f);
        sizeToFit = a.getBoolean(R.styleable.AutofitTextView_sizeToFit, true);
        a.recycle();
        setMaxLines(1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refitText(w);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refitText(getWidth());
    }

    private void refitText(int viewWidth) {
        int available = viewWidth - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // sizeToFit is still false while the TextView constructor sets the first text.
        if (!sizeToFit || available <= 0) return;
        String text = getText().toString();
        TextPaint paint = new TextPaint(getPaint());
        float low = minTextSize, high = maxTextSize;
        paint.setTextSize(high);
        if (paint.measureText(text) > available) {
            while (high - low > precision) {
                float mid = (low + high) / 2;
                paint.setTextSize(mid);
                if (paint.measureText(text) > available) high = mid;
                else low = mid;
            }
            high = low;
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, high);
    }
}
