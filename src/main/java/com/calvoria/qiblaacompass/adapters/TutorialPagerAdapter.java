package com.calvoria.qiblaacompass.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.j;
import android.support.v4.app.m;

import com.calvoria.qiblaacompass.d.TutorialFragment;

/**
 * Each position gets a new TutorialFragment built for that index.
 */
public class TutorialPagerAdapter extends m {
    public TutorialPagerAdapter(j fm) {
        super(fm);
    }

    @Override
    public Fragment a(int position) {
       return TutorialFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        // Exactly two pages. TutorialActivity treats the last one, index 1, as the page whose
        // button finishes the tutorial.
        return 2;
    }
}
