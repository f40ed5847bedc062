/*
 * Builds a list of colors as "name@hex" strings and shows them in a scrolling list. Unless the
 * launching intent's extras carry mode "Colors", entries come from the "savedColors" string set in
 * private shared preferences and are converted to six-digit uppercase hex; otherwise each line of
 * a raw CSV resource is read as a name,hex pair. Either loader fills savedColorSet, which drops
 * duplicates, and onCreate then copies it into the list handed to the adapter.
 */
package com.drew.rgb;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ColorListActivity extends Activity{
    Set<String> savedColorSet;//Has the format "colorName@hexValue"

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        savedColorSet = new HashSet<String>();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_list);
        Bundle b =  getIntent().getExtras();
        // Favorites are the default: they load when there are no extras or when mode is any value
        // other than "Colors".
        if(b== null || !b.getString("mode").equals("Colors"))
            getColorSetFromFavorites();
        else
            injectColorSet();
        // The list takes the HashSet's iteration order, so row order is unspecified.
        initRecyclerView(new ArrayList<>(savedColorSet));

    }
    private void getColorSetFromFavorites(){
            String[] savedColorArr;
            // Starts from an empty set, so favorites replace anything loaded earlier.
            savedColorSet = new HashSet<String>();
            Set<String> storedColors = new HashSet<String>();

            SharedPreferences prefs = getSharedPreferences("savedColors", Context.MODE_PRIVATE);
            if (prefs.contains("savedColors")) {
                storedColors = prefs.getStringSet("savedColors", new HashSet<>());
            }
            if ( storedColors != null && storedColors.size()> 0){
                for(String storedColor:storedColors){
                    // Stored entries are either "name@colorInt" or a bare color int, with the int
                    // in decimal.
                    savedColorArr = storedColor.split("@");
                    if(savedColorArr.length > 1){
                        // Example: "Sky@-16776961" parses to 0xFF0000FF, giving red 0, green 0 and
                        // blue 255, so "Sky@0000FF" is stored; alpha is dropped.
                        int currCol = Integer.parseInt(savedColorArr[1]);
                        savedColorSet.add(savedColorArr[0] + "@" +
                                String.format("%02X%02X%02X",
                                        Color.red(currCol),
                                        Color.green(currCol),
                                        Color.blue(currCol)));
                    }else{//Entries stored without a color name
                        int currCol = Integer.parseInt(savedColorArr[0]);
                        // A single space stands in for the missing name so the entry still splits
                        // into two parts in the adapter.
                        savedColorSet.add(" @" +
                                String.format("%02X%02X%02X",
                                        Color.red(currCol),
                                        Color.green(currCol),
                                        Color.blue(currCol)));
                    }

                }
            }
    }

    private void injectColorSet(){
        savedColorSet = new HashSet<String>();
        InputStream inputStream = getResources().openRawResource(R.raw.colors);
        String csvLine;
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        try {
            while ((csvLine = reader.readLine()) != null) {
                // Each line needs at least two fields; the hex is kept as written, and three-digit
                // forms are expanded later by the adapter.
                String[] row = csvLine.split(","); // defined the separator
                savedColorSet.add(row[0] + "@" + row[1]);
            }
        }
        catch (IOException ex) {
            // Read failures become unchecked exceptions and propagate out of onCreate.
            throw new RuntimeException("Error in reading CSV file: " + ex);
        }
        finally {
            // The stream is closed whether or not reading succeeded.
            try {
                inputStream.close();
            }
            catch (IOException e) {
                throw new RuntimeException("Error while closing input stream: " + e);
            }
        }
    }

    private void initRecyclerView(ArrayList<String> colorList){
        RecyclerView rv = findViewById(R.id.recycler_view);
        RecyclerViewAdapter recyclerViewAdapter = new RecyclerViewAdapter(this, colorList);
        rv.setAdapter(recyclerViewAdapter);
        rv.setLayoutManager(new LinearLayoutManager(this));
    }
}
