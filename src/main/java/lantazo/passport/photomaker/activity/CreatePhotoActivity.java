/*
 * Shows a searchable list of four fixed photo-size categories and, when one is tapped, opens
 * SizeSelectionActivity with that category as JSON once the interstitial ad has finished. onCreate
 * binds the layout and stores the search and action-bar bindings. setupSizeList then creates the
 * adapter and wires taps and search, and loadSizeCategories fills the adapter. That order is
 * required because the adapter only exists after setupSizeList has run. Ads are loaded and a
 * banner is shown only when SizeUtils reports ads as enabled.
 */
package lantazo.passport.photomaker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.RelativeLayout;

import com.google.gson.Gson;

import lantazo.passport.photomaker.R;

import java.util.ArrayList;

import adapters.SizeCategoryAdapter;

import ads.AdCompletionCallback;
import ads.AdHelper;

import base.BaseActivity;

import databinding.ActionBarView;
import databinding.CreatePhotoBinding;
import databinding.PhotoSizeBinding;

import model.SizeCategory;

import utils.SizeUtils;

public class CreatePhotoActivity extends BaseActivity {

    private SizeCategoryAdapter sizeAdapter;
    private CreatePhotoBinding binding;
    private PhotoSizeBinding searchInput;
    ActionBarView searchBar;

    private void setupSizeList() {
        binding.recyclerView.setHasFixedSize(true);
        // The adapter is created here and later used by loadSizeCategories and the search watcher,
        // so this method must run before either of them.
        sizeAdapter = new SizeCategoryAdapter(getActivityContext());
        binding.recyclerView.setAdapter(sizeAdapter);

        sizeAdapter.setOnCategoryClickListener(new SizeCategoryAdapter.OnCategoryClickListener() {
            @Override
            public void onCategorySelected(SizeCategory item) {
            }


            @Override
            public void onCategoryClick(final SizeCategory item) {

                // Opens the size screen once the interstitial ad has finished
                AdHelper.showInterstitial(getActivityContext(), false, new AdCompletionCallback() {
                    @Override
                    public void onComplete() {
                        // The tapped category is sent as Gson JSON under the key "bITEM_CLASS", so
                        // the receiving screen has to read that exact key.
                        openActivity(new Intent(CreatePhotoActivity.this, SizeSelectionActivity.class)
                                .putExtra("bITEM_CLASS", new Gson().toJson(item)));
                    }
                });
            }
        });

        searchInput.input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The whole current text is passed on each change, not only the inserted
                // characters, so the filter always matches against the full query.
                sizeAdapter.filter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

    }

    private void loadSizeCategories() {
        // This runs after onCreate has set the title from R.string.create, so this string is the
        // last title set.
        setToolbarTitle("Size Select");
        sizeAdapter.setItems(buildCategories());
    }

    public ArrayList buildCategories() {
        ArrayList items = new ArrayList();
        // Four categories are added in a fixed order, each pairing a display label with its
        // CategoryType.
        items.add(new SizeCategory("Your previous selection", SizeCategory.CategoryType.Your_previous_selection));
        items.add(new SizeCategory("Most common sizes", SizeCategory.CategoryType.Most_common_sizes));
        items.add(new SizeCategory("Choose your country", SizeCategory.CategoryType.Choose_your_country));
        items.add(new SizeCategory("Choose social network", SizeCategory.CategoryType.Choose_social_network));
        return items;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CreatePhotoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // This must be assigned before setupSizeList runs, because setupSizeList attaches the text
        // watcher to searchInput.input.
        searchInput = binding.searchBinding;
        searchBar = binding.actionBar;
        setBackButtonEnabled(true);
        setToolbarTitle(getResources().getString(R.string.create));
        setupSizeList();
        loadSizeCategories();

        // The interstitial is loaded here ahead of any tap, because a category tap shows it before
        // navigating.
        if (SizeUtils.isAdsEnabled(this)) {
            AdHelper.loadInterstitialAd(this);
            RelativeLayout adLayout = findViewById(R.id.adLayout);
            AdHelper.showBannerAd(this, adLayout, false);
        }
    }
}
