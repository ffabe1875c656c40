/*
 * A five-star rating dialog that the user can only close with its rate button, because back and
 * outside touches are disabled. Tapping a star records its rank and redraws the row. The rate
 * button opens the app's store listing for ratings of 4 or 5, then dismisses the dialog.
 */
package com.calvoria.qiblaacompass.c;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.calvoria.qiblaacompass.R;

public class RateDialog extends Dialog
{

    private final Context context;
    private ImageView[] stars;
    /**
     * Stays 0 until a star is tapped, so pressing the rate button without a tap just dismisses the
     * dialog.
     */
    private int rating = 0;

    public RateDialog(Context context)
    {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Blocks both outside taps and back presses, so every close goes through onRateClicked.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(R.layout.rateme_dialog_layout);
        stars = new ImageView[]{
                this.findViewById(R.id.rdStar1),
                findViewById(R.id.rdStar2),
                findViewById(R.id.rdStar3),
                findViewById(R.id.rdStar4),
                findViewById(R.id.rdStar5),
        };
        // Tags store ranks 1 to 5, one more than the array index, and onStarClicked reads the
        // rating from them.
        for (int i = 0; i < stars.length; i++) {
            stars[i].setTag(i + 1);
        }
        for (int i = 0; i < stars.length; i++) {
            stars[i].setOnClickListener(v -> onStarClicked(v));
        }
        findViewById(R.id.rdRateUsButton).setOnClickListener(v -> onRateClicked(v));
    }

    private void onStarClicked(View v)
    {
        // Example: tapping the third star gives rating 3, so indexes 0 to 2 are drawn filled and 3
        // to 4 empty. Tapping a lower star later empties the higher ones.
        rating = (int) v.getTag();
        for (int i = 0; i < rating; i++)
        {
            stars[i].setImageDrawable(context.getResources().getDrawable(R.drawable.rate_star_filled));
        }
        for (int i = rating; i < stars.length; i++)
        {
            stars[i].setImageDrawable(context.getResources().getDrawable(R.drawable.rate_star_empty));
        }
    }

    private void onRateClicked(View v)
    {
        // The store is opened before dismiss, and for ratings below 4 the dialog only closes.
        if (rating >= 4) {
            openStore();
        }
        dismiss();
    }

    private void openStore()
    {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // These flags open the store in its own task without keeping it in history; below Lollipop
        // the intent is sent unflagged.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        {
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        }
        try
        {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e)
        {
            // Used when no app handles the market: scheme, falling back to the web listing for the
            // same package name.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }
}
