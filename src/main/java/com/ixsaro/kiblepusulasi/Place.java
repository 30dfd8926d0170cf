/*
 * Holds one country, state or city from the place database: its id, display name and coordinates.
 */
package com.ixsaro.kiblepusulasi;

import android.location.Location;

public class Place {
    public int placeId;
    public String placeName;
    public Location location;
    public Place(int id,String name,Location loc){
        placeId = id;
        placeName = name;
        location = loc;
    }
}
