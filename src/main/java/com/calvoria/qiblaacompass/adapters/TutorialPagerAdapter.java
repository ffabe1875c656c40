/*
 * Supplies the tutorial's two pages, each a TutorialFragment made for its position;
 * TutorialActivity treats index getCount() - 1 as the last page.
 */
package com.calvoria.qiblaacompass.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.calvoria.qiblaacompass.d.TutorialFragment;

public class TutorialPagerAdapter extends FragmentPagerAdapter {
    public TutorialPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
       return TutorialFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return 2;
    }
}
