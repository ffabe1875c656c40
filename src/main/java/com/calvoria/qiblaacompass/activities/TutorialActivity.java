/*
 * Two-page tutorial whose last page carries a proceed button. When opened from the splash screen
 * (preScreen 1), the button stays disabled until the tutorial interstitial is ready or there is no
 * ad. Finishing then shows the ad if it is loaded, the main screen opens when the ad closes, and
 * back is ignored. Opened any other way, the button is always enabled, and finishing or back
 * simply closes the screen.
 */
package com.calvoria.qiblaacompass.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.calvoria.qiblaacompass.R;
import com.calvoria.qiblaacompass.adapters.TutorialPagerAdapter;
import com.calvoria.qiblaacompass.b.AdManager;
import com.calvoria.qiblaacompass.d.TutorialFragment;

import tech.oak.ad_facade.InterstitialAd;

public class TutorialActivity extends BaseActivity {
    public ViewPager pager;
    // 1 when opened from the splash screen, 2 otherwise
    private int preScreen;
    private InterstitialAd interstitialAd;
    /**
     * Set by onAdReady and never cleared; updateButtonState reads it when the last page is
     * selected.
     */
    private boolean canProceed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        Intent incomingIntent = getIntent();
        preScreen = incomingIntent.getIntExtra("preScreen", 2);

        // Instantiate a ViewPager and a PagerAdapter.
        pager = (ViewPager) findViewById(R.id.taTutorialPageView);
        TutorialPagerAdapter pagerAdapter = new TutorialPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the last page's button changes. On a FragmentPagerAdapter, instantiateItem
                // returns the fragment already created for that position, so the visible button is
                // the one updated.
                if(pager != null && pager.getAdapter() != null && position == pager.getAdapter().getCount() - 1) {
                    Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, position);
                    updateButtonState(fragment);
                }
            }
        });

        loadTopBanner();
        loadBottomBanner();

        interstitialAd = AdManager.getTutorialAd(this);
        if(interstitialAd != null) {
            // Readiness enables the button, and closing the ad leads to the main screen. With no
            // ad, onAdReady runs at once, so canProceed is true before any page is selected.
            interstitialAd.setOnReadyListener(this::onAdReady).setOnClosedListener(this::openMainAndFinish).load();
        } else {
            onAdReady();
        }
    }

    private void onAdReady() {
        canProceed = true;
        // The ad may become ready while the user is already on the last page, where onPageSelected
        // will not fire again, so the button is enabled here.
        if(pager != null && pager.getAdapter() != null && pager.getCurrentItem() == pager.getAdapter().getCount() - 1) {
            enableButton((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem()));
        }
    }

    private void enableButton(Fragment fragment) {
        if(fragment != null) {
            TutorialFragment tutorialFragment = (TutorialFragment) fragment;
            tutorialFragment.getButton().setEnabled(true);
            tutorialFragment.getButton().setClickable(true);
            tutorialFragment.getButton().setTextColor(Color.WHITE);
            // Resource 0 clears the background in both states; only the enabled flags and the text
            // color differ.
            tutorialFragment.getButton().setBackgroundResource(0);
        }
    }

    private void disableButton(Fragment fragment) {
        if(fragment != null) {
            TutorialFragment tutorialFragment = (TutorialFragment) fragment;
            tutorialFragment.getButton().setEnabled(false);
            tutorialFragment.getButton().setClickable(false);
            tutorialFragment.getButton().setTextColor(getResources().getColor(R.color.silver));
            tutorialFragment.getButton().setBackgroundResource(0);
        }
    }

    private void updateButtonState(Fragment fragment) {
        if(preScreen == 1) {
            if(canProceed) {
                enableButton(fragment);
            } else {
                disableButton(fragment);
            }
        } else {
            enableButton(fragment);
        }
    }

    public void finishTutorial() {
        if (preScreen == 1) {
            // If the ad has not loaded yet, the main screen opens right away without waiting for
            // it.
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                openMainAndFinish();
            }
        } else {
            finish();
        }
    }

    private void openMainAndFinish() {
        // Only the splash path starts MainActivity; otherwise the activity just closes.
        if (preScreen == 1) {
            Intent mainIntent = new Intent(TutorialActivity.this, MainActivity.class);
            startActivity(mainIntent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // No super call: on the splash path back does nothing, so the user must leave through the
        // button.
        if(preScreen != 1) {
            finish();
        }
    }
}
