package lantazo.passport.photomaker.base;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import lantazo.passport.photomaker.R;

/**
 * Helpers shared by every screen: toasts, visibility, the top bar's title and back button, and
 * starting other screens.
 */
public class BaseActivity extends AppCompatActivity {

    public Activity getActivity() {
        return this;
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * VISIBLE when visible, else GONE.
     */
    public void setVisibility(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean isVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * Sets the text of the top bar's tvTitleText.
     */
    public void setTitleText(String title) {
        ((TextView) findViewById(R.id.tvTitleText)).setText(title);
    }

    /**
     * Shows the top bar's ivBack, which then acts as Back.
     */
    public void setBackButtonEnabled(boolean enabled) {
        View ivBack = findViewById(R.id.ivBack);
        setVisibility(ivBack, enabled);
        ivBack.setOnClickListener(!enabled ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void startNewActivity(Intent intent) {
        startActivity(intent);
    }

    public void startNewActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }
}
