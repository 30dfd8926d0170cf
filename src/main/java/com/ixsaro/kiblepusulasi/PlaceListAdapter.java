/*
 * Shows a list of Place objects as rows of place names for the selection screens, reusing row
 * views through a ViewHolder kept in the view tag. It keeps the list reference it is given, so
 * showing a new list needs a new adapter, which the screens create on each search.
 */
package com.ixsaro.kiblepusulasi;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class PlaceListAdapter extends  BaseAdapter  {
    ArrayList<Place> placeList;

    LayoutInflater lif;
    public PlaceListAdapter(ArrayList<Place> placeList, LayoutInflater layoutInf) {
        this.placeList = placeList;
        lif = layoutInf;
    }

    @Override
    public int getCount() {
        return placeList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the Place; callers look the place up in their own list
        // instead.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        ViewHolder holder;
        // A new row is inflated only when no recycled view is offered. Its TextView is cached in
        // the tag, so reused rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            v = lif.inflate(R.layout.place_item, null);
            holder.placeName = v.findViewById(R.id.placeName);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }

        if (placeList.get(position)!=null) {
            // Concatenating with an empty string makes a null name appear as the text null.
            holder.placeName.setText(""+placeList.get(position).placeName);
        }

        return v;

    }
    class ViewHolder {
        TextView placeName;
    }
}
