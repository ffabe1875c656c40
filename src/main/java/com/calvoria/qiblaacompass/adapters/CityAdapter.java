/*
 * Shows a list of cities in a RecyclerView with a single view type and reports row taps by adapter
 * position to an ItemClickListener. The list is replaced whole through setCities, which redraws
 * every row.
 */
package com.calvoria.qiblaacompass.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvoria.qiblaacompass.R;
import com.calvoria.qiblaacompass.e.ItemClickListener;
import com.calvoria.qiblaacompass.f.CityLocation;

import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CityLocation> cities;
    private final ItemClickListener listener;

    public CityAdapter(List<CityLocation> cities, ItemClickListener listener) {
        this.cities = cities;
        this.listener = listener;
    }

    public void setCities(List<CityLocation> cities){
        // Keeps the given list itself rather than a copy, so later changes to it by the caller
        // show up on the next bind.
        this.cities = cities;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    public CityLocation getCity(int pos) {
        // List.get throws for any position outside the list.
        return cities.get(pos);
    }

    private class CityViewHolder extends RecyclerView.ViewHolder {
        private final TextView cityNameView;

        CityViewHolder(View view) {
            super(view);
            cityNameView = (TextView) view.findViewById(R.id.lcCityName);
            // The name view handles its own clicks, so a tap on the text reaches the listener
            // here, while a tap elsewhere on the row goes through the item view's listener from
            // onCreateViewHolder; both pass the current adapter position.
            cityNameView.setOnClickListener(this::onCityClicked);
        }

        private void onCityClicked(View v) {
            listener.onItemClick(v, getAdapterPosition());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_city, parent, false);
        final CityAdapter.CityViewHolder holder = new CityAdapter.CityViewHolder(view);
        view.setOnClickListener(v -> dispatchItemClick(holder, v));
        return holder;
    }

    private void dispatchItemClick(CityAdapter.CityViewHolder holder, View v) {
        listener.onItemClick(v, holder.getAdapterPosition());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CityLocation city = getCity(position);
        // The cast holds because getItemViewType returns 0 for every row and every holder is a
        // CityViewHolder.
        CityAdapter.CityViewHolder cityHolder = (CityAdapter.CityViewHolder) holder;
        cityHolder.cityNameView.setText(city.toString());
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
