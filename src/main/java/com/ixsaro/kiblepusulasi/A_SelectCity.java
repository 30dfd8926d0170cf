/*
 * Last step of the place picker. It lists the cities of the country and state named in its start
 * intent and filters them by the text typed into the search field. On a tap it returns the start
 * intent to the caller with the chosen city's id, name, latitude and longitude added. The list is
 * read from PlaceListDB once, in onCreate, and every keystroke rebuilds the adapter from a
 * filtered copy. cityListSearched is the list the ListView currently shows, so a tapped position
 * indexes it and not the full cityList.
 */
package com.ixsaro.kiblepusulasi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

public class A_SelectCity extends Activity {

    EditText selectCountryET;

    ListView cityListView;
    ArrayList<Place> cityList;
    ArrayList<Place> cityListSearched;

    int countryId;
    String countryName;
    int stateId;
    String stateName;

    final static int PICK_STATE_REQUEST = 2;
    int selectedStateIndex = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_select_country);

        // Both ids default to -1 when the extra is missing; A_SelectState passes them when it
        // starts this screen.
        countryId = getIntent().getIntExtra("countryId",-1);
        countryName = getIntent().getStringExtra("countryName");

        stateId = getIntent().getIntExtra("stateId",-1);
        stateName = getIntent().getStringExtra("stateName");

        cityList = PlaceListDB.getCityList(getBaseContext(),countryId,stateId);
        cityListSearched = cityList;
        // A null list means the database could not be opened. The screen shows an error and
        // finishes without setting a result, which the caller receives as a cancel.
        if(cityList==null){
            toastIt("İlçe listesi hatası");
            finish();
            return;
        }

        selectCountryET = findViewById(R.id.selectCountryET);
        selectCountryET.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {}
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Reads the whole field rather than the changed part and refilters from the full
                // list each time, so deleting characters widens the match again.
                updateList(selectCountryET.getText().toString());
            }

        });

        selectCountryET.setHint("İlçe Ara");

        cityListView = findViewById(R.id.countryListView);
        PlaceListAdapter adapter = new PlaceListAdapter(cityList,getLayoutInflater());
        cityListView.setAdapter(adapter);
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Reusing the start intent carries stateId, stateName, countryId and countryName back
            // to A_SelectState along with the city fields.
            Intent intent = getIntent();
            intent.putExtra("cityId", cityListSearched.get(position).placeId);
            intent.putExtra("cityName",cityListSearched.get(position).placeName);
                intent.putExtra("lat", cityListSearched.get(position).location.getLatitude());
                intent.putExtra("long", cityListSearched.get(position).location.getLongitude());
            setResult(RESULT_OK, intent);
            finish();

            }
        });

    }


    /**
     * Matching is a case-insensitive substring test on the place name, and an empty constraint
     * matches every place. For example, typing "ka" keeps any name containing "KA" in any case. A
     * new adapter is set each time rather than updating the old one.
     */
    public void updateList(String constraint){
        cityListSearched = Utils.searchCriteriaFromArrayList(cityList, constraint);
        PlaceListAdapter adapter = new PlaceListAdapter(cityListSearched,getLayoutInflater());
        cityListView.setAdapter(adapter);
    }
    public void toastIt(String text){
        Toast.makeText(this,text,Toast.LENGTH_LONG).show();
    }


}
