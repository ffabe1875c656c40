/*
 * One page of a two-page tutorial, picked by the position in its arguments. Page 0 shows a Next
 * button that moves the host's pager to page 1. Page 1 shows a Start button that starts out
 * disabled and, when clicked, asks the host activity to finish the tutorial. After the view is
 * built, a banner is loaded only if the remote config flag allows it.
 */
package com.calvoria.qiblaacompass.d;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvoria.qiblaacompass.R;
import com.calvoria.qiblaacompass.activities.TutorialActivity;
import com.calvoria.qiblaacompass.g.RemoteConfigHelper;
import com.calvoria.qiblaacompass.h.AdUtils;
import com.calvoria.qiblaacompass.utils.AppUtils;
import com.google.android.gms.ads.AdView;

public class TutorialFragment extends Fragment {
    private AdView adView;
    /**
     * Read from the "tutorial_pos" argument and stays 0 when the fragment has no arguments, so it
     * then renders as page 0.
     */
    private int position;
    private TextView button;

    public TutorialFragment() {
    }

    public static TutorialFragment newInstance(int position) {
        TutorialFragment fragment = new TutorialFragment();
        Bundle args = new Bundle();
        args.putInt("tutorial_pos", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt("tutorial_pos");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragmentLayout = inflater.inflate(R.layout.fragment_tutorial, container, false);
        ImageView image = fragmentLayout.findViewById(R.id.tfImage);
        TextView text = fragmentLayout.findViewById(R.id.tfText);
        button = fragmentLayout.findViewById(R.id.tfButton);
        AppUtils.setupButtonLayout(fragmentLayout.findViewById(R.id.tfButtonLayout), button);
        adView = fragmentLayout.findViewById(R.id.adView);
        // Any position other than 0 or 1 keeps the layout's default image, text and button, and
        // clicks on it do nothing.
        switch (position) {
            case 0:
                image.setImageDrawable(getResources().getDrawable(R.drawable.tut_img_1));
                text.setText(getResources().getString(R.string.tutorial_1_text));
                button.setText("Next");
                break;
            case 1:
                image.setImageDrawable(getResources().getDrawable(R.drawable.tut_img_2));
                text.setText(getResources().getString(R.string.tutorial_2_text));
                button.setText("Start");
                button.setTextColor(getResources().getColor(R.color.silver));
                // Greyed out and set neither enabled nor clickable here, so the button does not
                // fire until something re-enables it through getButton.
                button.setEnabled(false);
                button.setClickable(false);
                break;
            default:
                break;
        }

        button.setOnClickListener(v -> {
            onButtonClick(v);
        });

        return fragmentLayout;
    }

    /**
     * Both branches cast getActivity to TutorialActivity, so the fragment must be hosted by that
     * activity or the cast throws.
     */
    private void onButtonClick(View v) {
        if (position == 0) {
            goToNextPage();
        } else if (position == 1) {
            finishTutorial();
        }
    }

    private void goToNextPage() {
        // The null check skips the page change when the fragment is detached.
        if (getActivity() != null) {
            ((TutorialActivity) getActivity()).pager.setCurrentItem(1);
        }
    }

    private void finishTutorial() {
        if (getActivity() != null) {
            ((TutorialActivity) getActivity()).finishTutorial();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has assigned adView. The banner loads only when the remote flag
        // reads true, and that flag is false when no config instance exists.
        boolean showBanner = RemoteConfigHelper.getRemoteBoolean("ADMOB_TUTORIAL_BANNER_SHOW");
        if (showBanner) {
            AdUtils.loadBanner(adView);
        }
    }

    /**
     * Returns null until onCreateView has run.
     */
    public TextView getButton() {
        return button;
    }
}
