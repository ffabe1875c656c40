package tech.oak.ad_facade;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import tech.oak.ad_facade.a.b;

/**
 * Stand-in for the ad facade's banner (an ad service: not rebuilt): a label naming the network and
 * the placement in its container until destroyed.
 */
public class Banner {
    private final ViewGroup root;
    private final TextView view;

    Banner(String placement, ViewGroup root, b config) {
        this.root = root;
        view = new TextView(root.getContext());
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.LTGRAY);
        view.setTextColor(Color.BLACK);
        view.setText(config.network + " banner: " + placement);
        root.addView(view);
    }

    public void destroy() {
        root.removeView(view);
    }
}
