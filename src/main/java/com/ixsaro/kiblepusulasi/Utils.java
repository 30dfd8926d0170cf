package com.ixsaro.kiblepusulasi;

import java.io.File;
import java.util.ArrayList;

public class Utils {
    /**
     * Fixed path to this package's private databases folder for the device's first user only.
     * PlaceListDB asks its context for the folder instead, which holds for every user.
     */
    public static final String TMP_FOLDER_URL = "/data/data/com.ixsaro.kiblepusulasi/databases/";
    public static final String TMP_FILE_URL = "/data/data/com.ixsaro.kiblepusulasi/databases/db";
    public static void createFolderIfNotExists(String path){
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }
    /**
     * Case-insensitive substring match on placeName that keeps the source order. An empty criteria
     * matches every place.
     */
    public static ArrayList<Place> searchCriteriaFromArrayList(ArrayList<Place> srcPlaceList, String criteria){
        ArrayList<Place> matchingPlaceList = new ArrayList<>();
        for(Place p : srcPlaceList){
            if(p.placeName.toUpperCase().contains(criteria.toUpperCase())){
                matchingPlaceList.add(p);
            }
        }
        return  matchingPlaceList;
    }


}
