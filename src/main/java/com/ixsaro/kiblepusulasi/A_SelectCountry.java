/*
 * First step of the place picker. It lists every country from PlaceListDB, filters the list as the
 * user types, and on a tap starts A_SelectState for that country. When the state step comes back
 * with RESULT_OK, the chosen country, state, city and coordinates are copied onto this screen's
 * start intent and returned to whoever started it. Any other result leaves the user on the country
 * list with a toast. countryListSearched matches what the ListView shows, so tapped positions
 * index it.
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

public class A_SelectCountry extends Activity {
    EditText selectCountryET;

    ListView countryListView;
    ArrayList<Place> countryList;
    ArrayList<Place> countryListSearched;

    /**
     * Request code that onActivityResult checks to recognise the state screen's reply.
     */
    final static int PICK_STATE_REQUEST = 2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_select_country);

        countryList = PlaceListDB.getCountryList(getBaseContext());
        countryListSearched = countryList;
        // The list is null only when the database cannot be opened; an empty table still gives an
        // empty, non-null list.
        if(countryList==null){
            toastIt("Ülke listesi hatası");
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

        selectCountryET.setHint("Ülke Arama");
        countryListView = findViewById(R.id.countryListView);
        PlaceListAdapter adapter = new PlaceListAdapter(countryList,getLayoutInflater());
        countryListView.setAdapter(adapter);
        countryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is looked up in the filtered list, so a tap made after searching
                // still picks the country that is shown.
                Intent intent = new Intent(A_SelectCountry.this, A_SelectState.class);
                intent.putExtra("countryId", countryListSearched.get(position).placeId);
                intent.putExtra("countryName",countryListSearched.get(position).placeName);
                startActivityForResult(intent, PICK_STATE_REQUEST);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent ret) {
        if (requestCode == PICK_STATE_REQUEST) {
            if (resultCode == RESULT_OK) {
                Intent intent = getIntent();
                // Each value is read from the reply, with -1 for missing ids and 0 for missing
                // coordinates. The country fields come back because A_SelectState returns its own
                // start intent, which carries them. cityId is -1 when the chosen state has no
                // cities.
                intent.putExtra("countryId", ret.getIntExtra("countryId",-1));
                intent.putExtra("countryName",ret.getStringExtra("countryName"));
                intent.putExtra("stateId",ret.getIntExtra("stateId",-1));
                intent.putExtra("stateName",ret.getStringExtra("stateName"));

                intent.putExtra("cityId",ret.getIntExtra("cityId",-1));
                intent.putExtra("cityName",ret.getStringExtra("cityName"));

                LG.l("Return CityId>"+ret.getIntExtra("cityId",-1));
                LG.l("Return cityName>"+ret.getStringExtra("cityName"));

                LG.l("Return stateId>"+ret.getIntExtra("stateId",-1));
                LG.l("Return stateName>"+ret.getStringExtra("stateName"));

                intent.putExtra("lat",ret.getDoubleExtra("lat",0));
                intent.putExtra("long",ret.getDoubleExtra("long",0));

                setResult(RESULT_OK, intent);
                finish();
            } else {
                toastIt("Seçim tamamlanmadı.");
            }
        }
    }

    /**
     * Filters from the full country list each time and swaps in a new adapter, which keeps
     * countryListSearched in step with the shown rows.
     */
    public void updateList(String constraint){
        countryListSearched = Utils.searchCriteriaFromArrayList(countryList, constraint);
        PlaceListAdapter adapter = new PlaceListAdapter(countryListSearched,getLayoutInflater());
        countryListView.setAdapter(adapter);
    }
    public void toastIt(String text){
        Toast.makeText(this,text,Toast.LENGTH_LONG).show();
    }


}
