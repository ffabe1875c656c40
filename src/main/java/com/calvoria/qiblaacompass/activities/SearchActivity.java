/*
 * Lets the user find a city by typing and returns it to the caller. The city list is read in the
 * background, and each text change queues a background prefix search whose results are posted to
 * the RecyclerView on the UI thread. Choosing a row finishes with RESULT_OK plus lat, lon and city
 * extras; leaving by back also gives RESULT_OK but no extras.
 */
package com.calvoria.qiblaacompass.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DividerItemDecoration;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calvoria.qiblaacompass.R;
import com.calvoria.qiblaacompass.adapters.CityAdapter;
import com.calvoria.qiblaacompass.b.AdManager;
import com.calvoria.qiblaacompass.g.LocationLoader;
import com.calvoria.qiblaacompass.f.CityLocation;
import com.calvoria.qiblaacompass.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import tech.oak.ad_facade.Banner;

public class SearchActivity extends BaseActivity {
    private CityAdapter cityAdapter;
    private AutoCompleteTextView searchInput;
    private Banner topLocationsBanner;
    private List<CityLocation> cities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        ImageView backImage = (ImageView) findViewById(R.id.saBackImage);
        backImage.setOnClickListener(this::onBackClicked);
        AppUtils.expandTouchArea(findViewById(R.id.saBackgroundLayout), backImage, 100);

        RecyclerView cityList = (RecyclerView) findViewById(R.id.saCityList);
        cityList.setHasFixedSize(true);

        LinearLayoutManager layoutManager= new LinearLayoutManager(this);
        cityList.setLayoutManager(layoutManager);

        cityList.addItemDecoration(new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL));

        cityAdapter = new CityAdapter(new ArrayList<>(), this::onCityClicked);

        cityList.setAdapter(cityAdapter);

        // This fills the same topBannerContainer that BaseActivity.loadTopBanner uses, so only
        // this banner is created here.
        loadTopLocationsBanner();
        loadBottomBanner();
        setupCustomBanner();

        searchInput = (AutoCompleteTextView) findViewById(R.id.saEditTextSearch);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Reads the field rather than the callback's sequence; an empty normalized text
                // clears the list instead of searching.
                String text = AppUtils.normalizeSearchText(searchInput.getText().toString());
                if(text != null && text.length() > 0) {
                    searchCities(text);
                } else {
                    cityAdapter.setCities(new ArrayList<CityLocation>());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        loadCities();
    }

    private void onBackClicked(View v) {
        finishWithResult();
    }

    private void onCityClicked(View v, int position) {
        selectCity(position);
    }

    protected void loadTopLocationsBanner() {
        topLocationsBanner = AdManager.getTopLocationsBanner(this,
                (FrameLayout)findViewById(R.id.topBannerContainer));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (topLocationsBanner != null) {
            topLocationsBanner.destroy();
        }
    }

    private void loadCities() {
        // AsyncTask.execute(Runnable) uses the shared serial executor, so this load and every
        // later search run one after another in order; a search therefore runs after cities is
        // assigned.
        AsyncTask.execute(this::readCities);
    }

    private void readCities() {
        cities = LocationLoader.getLocations(MyApplication.getAppContext().getResources()
                .openRawResource(R.raw.cities));
    }

    private void searchCities(String name) {
        AsyncTask.execute(() -> runSearch(name));
    }

    private void runSearch(String name) {
        List<CityLocation> matches = filterCities(name);

        // Adapter changes must happen on the UI thread, so the results are posted back.
        runOnUiThread(()-> showResults(matches));
    }

    private List<CityLocation> filterCities(String name) {
        List<CityLocation> result = new ArrayList<>();
        int count = 0;
        if(name != null && name.length() > 0) {
            // Matching is a case-sensitive prefix test, so the input is rewritten with one leading
            // capital: "pARis" becomes "Paris".
            name = name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase();
            for (CityLocation city : cities) {
                if (city.getName().startsWith(name)) {
                    count++;
                    // The 30th match ends the loop without being added, so at most 29 cities are
                    // returned.
                    if (count == 30) {
                        break;
                    } else {
                        result.add(city);
                    }
                }
            }
        }

        return result;
    }

    private void showResults(List<CityLocation> result) {
        if(result.size() > 0) {
            cityAdapter.setCities(result);
        } else {
            cityAdapter.setCities(new ArrayList<CityLocation>());
        }
    }

    private void selectCity(int pos) {
        CityLocation selectedCity = cityAdapter.getCity(pos);
        if(selectedCity != null) {
            Intent intent = new Intent();
            intent.putExtra("lat", selectedCity.getLatitude());
            intent.putExtra("lon", selectedCity.getLongitude());
            // These keys are the same ones MapsActivity reads from its intent.
            intent.putExtra("city", selectedCity.toString());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    /**
     * Both the back icon and the back press end here, so the caller always gets RESULT_OK and must
     * tell a real choice by the presence of the lat and lon extras.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }
}
