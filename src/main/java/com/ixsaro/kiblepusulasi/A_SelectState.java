/*
 * Middle step of the place picker. It lists the states of the country passed in its start intent
 * and filters them as the user types. A tap looks up that state's cities: when there are none, the
 * state itself is returned as the pick; otherwise A_SelectCity is started and its reply is passed
 * back. Replies go out on this screen's start intent, so the country fields given by
 * A_SelectCountry travel back unchanged. stateListSearched matches the rows shown, so tapped
 * positions index it.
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

public class A_SelectState extends Activity {
    EditText selectCountryET;

    ListView stateListView;
    ArrayList<Place> stateList;
    ArrayList<Place> stateListSearched;

    final static int PICK_CITY_REQUEST = 3;
    /**
     * Set on each tap to the tapped position in stateListSearched and used for the no-city reply.
     */
    int selectedStateIndex = -1;
    int countryId;
    String countryName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_select_country);

        // countryId is -1 if the extra is missing. It selects the states and is forwarded to
        // A_SelectCity.
        countryId = getIntent().getIntExtra("countryId",-1);
        countryName = getIntent().getStringExtra("countryName");
        LG.l("Country ID>"+countryId);
        LG.l("Country NAME>"+countryName);
        stateList = PlaceListDB.getStateList(getBaseContext(),countryId);
        stateListSearched = stateList;
        // A null list means the database failed, and finishing without a result makes
        // A_SelectCountry receive a cancel.
        if(stateList==null){
            toastIt("Şehir listesi hatası");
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
                updateList(selectCountryET.getText().toString());
            }

        });

        selectCountryET.setHint("Şehir Ara");
        stateListView = findViewById(R.id.countryListView);
        PlaceListAdapter adapter = new PlaceListAdapter(stateList,getLayoutInflater());
        stateListView.setAdapter(adapter);
        stateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedStateIndex = position;

                // The city list is read from the database on every tap only to decide which branch
                // to take; A_SelectCity then reads it again itself.
                ArrayList<Place> cityList = PlaceListDB.getCityList(getBaseContext(),countryId,stateListSearched.get(position).placeId);
                // A state counts as having no cities when the query fails, finds no rows, or finds
                // just one row whose city name is empty. For example, a state whose rows all have
                // an empty city name groups into that single row, so the state is returned
                // directly.
                if(cityList == null || cityList.isEmpty() || (cityList.size()==1 && cityList.get(0).placeName.length()==0 )){
                    //Bu STATE'in alt şehirleri yok
                    Intent intent = getIntent();
                    intent.putExtra("stateId", stateListSearched.get(selectedStateIndex).placeId); //Seçilen State'in ID si gönderiliyor
                    intent.putExtra("stateName", stateListSearched.get(selectedStateIndex).placeName);
                    intent.putExtra("lat", stateListSearched.get(selectedStateIndex).location.getLatitude());
                    intent.putExtra("long", stateListSearched.get(selectedStateIndex).location.getLongitude());

                    // cityId -1 marks a state picked without a city, and cityName repeats the
                    // state name so callers still get a name to show. The coordinates come from
                    // the state.
                    intent.putExtra("cityId",-1);
                    intent.putExtra("cityName",stateListSearched.get(selectedStateIndex).placeName);
                    setResult(RESULT_OK, intent);
                    finish();
                }else{
                    LG.l("PLace Name false>");
                    // Only the state and country are passed, and A_SelectCity returns this same
                    // intent with the city fields added.
                    Intent intent = new Intent(A_SelectState.this, A_SelectCity.class);
                    intent.putExtra("stateId", stateListSearched.get(position).placeId);
                    intent.putExtra("stateName",stateListSearched.get(position).placeName);
                    intent.putExtra("countryId",countryId);
                    intent.putExtra("countryName",countryName);
                    startActivityForResult(intent, PICK_CITY_REQUEST);
                }
            }
        });

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent ret) {
        // A non-OK result from the city screen does nothing here, leaving the state list open for
        // another pick.
        if (requestCode == PICK_CITY_REQUEST) {
            if (resultCode == RESULT_OK) {
                Intent intent = getIntent();
                LG.l("Return CityId>"+ret.getIntExtra("cityId",-1));
                LG.l("Return cityName>"+ret.getStringExtra("cityName"));

                // The city screen returns the stateId and stateName it was started with, which
                // stay right after this screen is recreated.
                intent.putExtra("stateId",ret.getIntExtra("stateId",-1));
                intent.putExtra("stateName",ret.getStringExtra("stateName"));
                // Missing values fall back to -1 for ids and 0 for coordinates, and the city's
                // coordinates are what the caller receives.
                intent.putExtra("cityId",ret.getIntExtra("cityId",-1));
                intent.putExtra("cityName",ret.getStringExtra("cityName"));
                intent.putExtra("lat",ret.getDoubleExtra("lat",0));
                intent.putExtra("long",ret.getDoubleExtra("long",0));
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * Filters from the full state list each time and sets a new adapter, which keeps
     * stateListSearched in step with the rows.
     */
    public void updateList(String constraint){
        stateListSearched = Utils.searchCriteriaFromArrayList(stateList, constraint);
        PlaceListAdapter adapter = new PlaceListAdapter(stateListSearched,getLayoutInflater());
        stateListView.setAdapter(adapter);
    }
    public void toastIt(String text){
        Toast.makeText(this,text,Toast.LENGTH_LONG).show();
    }


}
