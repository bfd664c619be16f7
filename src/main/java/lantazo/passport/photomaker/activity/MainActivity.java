/*
 * Wires the two home buttons to one click handler that opens the next screen through
 * BaseActivity.startNewActivity. Back goes through ExitStrategy, so the activity finishes only
 * when canExit() reports true.
 */
package lantazo.passport.photomaker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import lantazo.passport.photomaker.R;
import lantazo.passport.photomaker.base.BaseActivity;
import lantazo.passport.photomaker.utils.ExitStrategy;

/**
 * Home screen: Start opens the size selection, My Creation the saved sheets. Back asks once and
 * leaves when pressed again within EXIT_DELAY.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Value passed to ExitStrategy.startExitDelay each time a Back press does not exit.
     */
    public static final long EXIT_DELAY = 2000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.ivStart).setOnClickListener(this);
        findViewById(R.id.ivMyCreation).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The switch works because R.id values are constants. Clicks from any other view match no
        // case and do nothing.
        switch (v.getId()) {
            case R.id.ivStart:
                startNewActivity(new Intent(getActivity(), PhotoSizeSelectionActivity.class));
                break;
            case R.id.ivMyCreation:
                startNewActivity(new Intent(getActivity(), MyCreationActivity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // When ExitStrategy allows exit, shutDown runs before finish. Otherwise the toast shows
        // and the delay starts again, so a refused Back never closes the screen.
        if (ExitStrategy.canExit()) {
            ExitStrategy.shutDown();
            finish();
        } else {
            showToast(getString(R.string.exit_msg));
            ExitStrategy.startExitDelay(EXIT_DELAY);
        }
    }
}
