/*
 * Shared base for the app's screens. It prepares the screen on creation and offers helpers that
 * subclasses call after setContentView: top and bottom ad banners, an image banner and a popup,
 * all driven by remote config keys. Opening either remote link sets linkOpenState to 2 before
 * launching a view intent, and onDestroy releases whichever banners were loaded.
 */
package com.calvoria.qiblaacompass.activities;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.calvoria.qiblaacompass.R;
import com.calvoria.qiblaacompass.b.AdManager;
import com.calvoria.qiblaacompass.g.RemoteConfigHelper;
import com.calvoria.qiblaacompass.glidelib.GlideRequests;
import com.calvoria.qiblaacompass.utils.ActivityUtils;
import com.calvoria.qiblaacompass.utils.AppUtils;

import tech.oak.ad_facade.Banner;

public class BaseActivity extends AppCompatActivity {
    private Banner topBanner;
    private Banner bottomBanner;
    private LinearLayout customBannerLayout;
    private ImageView customBannerImage;
    /**
     * Starts at 0 and becomes 2 when the custom banner or the popup opens its link; this class
     * never resets it.
     */
    protected int linkOpenState = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs inside the subclass's super.onCreate call, so it happens before the subclass calls
        // setContentView.
        AppUtils.setupScreen(this);
    }

    /**
     * Needs a layout with topBannerContainer, so call it only after setContentView; the Banner is
     * kept so onDestroy can release it.
     */
    protected void loadTopBanner() {
        topBanner = AdManager.getTopBanner(this,
                (FrameLayout)findViewById(R.id.topBannerContainer));
    }

    protected void loadBottomBanner() {
        bottomBanner = AdManager.getBottomBanner(this,
                (FrameLayout)findViewById(R.id.bottomBannerContainer));
    }

    /**
     * The layout is looked up first because both the hide branch and the image load listeners use
     * it. When CUSTOM_BANNER_SHOW is false the banner is hidden and no image or click handler is
     * set up. When it is true, visibility stays as the layout declares until the image load ends.
     */
    protected void setupCustomBanner() {
        customBannerLayout = (LinearLayout) findViewById(R.id.customBannerLayout);
        if (RemoteConfigHelper.getRemoteBoolean("CUSTOM_BANNER_SHOW")) {
            customBannerImage = (ImageView) findViewById(R.id.customBannerImage);
            customBannerImage.setOnClickListener(this::onCustomBannerClicked);

            loadCustomBannerImage();
        } else {
            customBannerLayout.setVisibility(View.GONE);
        }
    }

    private void onCustomBannerClicked(View v) {
        openCustomBannerLink();
    }

    private void loadCustomBannerImage() {
        RequestOptions options = new RequestOptions();
        // ALL keeps both the downloaded data and the resized result in the disk cache; fitCenter
        // scales the image to fit inside the view.
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.fitCenter();

        GlideRequests.with(this)
                .load(RemoteConfigHelper.getRemoteString("CUSTOM_BANNER_IMAGE_URI"))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // A failed load hides the banner; returning false lets Glide still apply
                        // its own failure handling to the target.
                        customBannerLayout.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide put the drawable into the ImageView as usual.
                        customBannerLayout.setVisibility(View.VISIBLE);
                        return false;
                    }
                })
                .apply(options)
                .into(customBannerImage);
    }

    /**
     * linkOpenState is set before the intent starts, so it reads 2 even when no app handles the
     * URI.
     */
    private void openCustomBannerLink() {
        linkOpenState = 2;

        String packageUri = RemoteConfigHelper.getRemoteString("CUSTOM_BANNER_PACKAGE_URI");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The remote URI is opened with ACTION_VIEW. If no app can handle it, the failure is only
        // logged.
        intent.setData(Uri.parse(packageUri));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("BaseActivity", e.toString());
        }
    }

    /**
     * The title, body and both button labels come from remote strings. Any exception while
     * building or showing the dialog is logged and swallowed, so a failed popup never reaches the
     * caller.
     */
    protected void showHomepagePopup() {
        if (RemoteConfigHelper.getRemoteBoolean("HOMEPAGE_POPUP_SHOW")) {
            if(ActivityUtils.isActivityAlive(this)) {
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(RemoteConfigHelper.getRemoteString("HOMEPAGE_POPUP_TITLE"))
                            .setMessage(RemoteConfigHelper.getRemoteString("HOMEPAGE_POPUP_BODY"))
                            .setPositiveButton(RemoteConfigHelper.getRemoteString("HOMEPAGE_POPUP_YES_TEXT"), this::onPopupYesClicked)
                            .setNegativeButton(RemoteConfigHelper.getRemoteString("HOMEPAGE_POPUP_NO_TEXT"), this::onPopupNoClicked)
                            .create().show();
                } catch (Exception e) {
                    Log.e("WindowManagerBad ", e.toString());
                }
            }
        }
    }

    /**
     * Opens the link first, then dismisses the dialog unless the activity is no longer alive.
     */
    private void onPopupYesClicked(DialogInterface dialog, int id) {
        openHomepageLink();

        if (dialog != null && ActivityUtils.isActivityAlive(this)) {
            dialog.dismiss();
        }
    }

    private void onPopupNoClicked(DialogInterface dialog, int id) {
        if (dialog != null && ActivityUtils.isActivityAlive(this)) {
            dialog.dismiss();
        }
    }

    /**
     * Same flow as openCustomBannerLink, using the HOMEPAGE_POPUP_URL key.
     */
    private void openHomepageLink() {
        linkOpenState = 2;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(RemoteConfigHelper.getRemoteString("HOMEPAGE_POPUP_URL")));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("BaseActivity", e.toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each banner stays null unless its load method ran, so subclasses that skip one are
        // covered.
        if (topBanner != null) {
            topBanner.destroy();
        }
        if(bottomBanner != null) {
            bottomBanner.destroy();
        }
    }
}
