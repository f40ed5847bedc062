/*
 * Shows details for one color received through an intent extra: its RGB, hex, HSV, HSL and CMYK
 * values, a name found in a CSV resource by nearest RGB distance, and rows of derived swatches
 * (shades, tints, monochrome, analogous, random near colors, complementary and triadic). The field
 * theColor is the shared state that every builder reads. Tapping any swatch replaces theColor,
 * empties the swatch containers and reruns the builders in the same order as onCreate. HSL values
 * come out of calculateHSL with hue in degrees, but calculateRGBFromHSL expects hue as a 0–1
 * fraction, so callers divide by 360.
 */
package com.drew.rgb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class ColorInfoActivity extends Activity {

    /**
     * Packed color int whose channels drive every computed value; swatch clicks overwrite it. The
     * default 0 is black with zero alpha: channel math ignores alpha, but setBackgroundColor
     * receives the int unchanged.
     */
    int theColor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_info);

        Intent i = getIntent();
        Bundle b = i.getExtras();
        if(b != null)
        {
            // Bundle.getInt returns 0 when the key is absent, so a bundle without "theColor" also
            // gives 0.
            theColor = b.getInt("theColor");
        }else {
            theColor = 0;
        }

        // setColorBands and setScales only append children to their containers, so on this first
        // pass they rely on the freshly inflated containers being empty.
        setButtonListeners();
        setTextValues();
        setColorBands(10);
        setScales();

    }

    // -------------------------------------------------
    //           Set Button Listeners
    // -------------------------------------------------

    private void setButtonListeners(){
        ImageButton backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value goes back under the key "color", not the "theColor" key this activity
                // reads.
                Intent i = new Intent(ColorInfoActivity.this, MainActivity.class);
                i.putExtra("color", theColor);
                startActivity(i);
            }
        });
    }

    // -------------------------------------------------
        //           Set Text Values
        // -------------------------------------------------

    private Map<String, String> getColorDict(){
        // Builds a map from the second CSV field (trimmed) to the first, reading the raw resource
        // line by line. Every line needs at least two comma-separated fields. A repeated key keeps
        // the value from the last line that has it.
        Map<String, String> colorDict = new HashMap<String, String>();

        String line = "";
        InputStream inputStream = this.getResources().openRawResource(R.raw.colors);
        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));

        try {
            while ((line = br.readLine()) != null) {
                // use comma as separator
                String[] color = line.split(",");
                colorDict.put(color[1].trim(), color[0]);
            }
        } catch (IOException e) {
            // Read failures surface as unchecked exceptions, so the caller gets no empty map to
            // fall back on.
            throw new RuntimeException("Error in reading CSV file: "+e);
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                throw new RuntimeException("Error while closing input stream: "+e);
            }
        }
        return colorDict;
    }

    /**
     * Linear search for the map entry with the smallest RGB Manhattan distance to theColor. The
     * whole CSV is reread on each call. HashMap iteration order is unspecified, so when two keys
     * tie, either one may win.
     */
    private String getColorName(){
        String colorName = "";
        // Every valid six- or three-digit key scores at most 765, so it always beats this start.
        // Keys that fail the hex check score at least 29232 and never do. If no key is valid, the
        // name stays empty.
        int dif = 9999;
        Map<String, String> colorList = getColorDict();

        for(Map.Entry<String, String> color : colorList.entrySet())
        {
            int colorDif = getHexColorDif(Color.red(theColor), Color.green(theColor), Color.blue(theColor), color.getKey().toUpperCase());
            if(dif > colorDif)
            {
                colorName = color.getValue();
                dif = colorDif;

                if(colorDif == 0)
                    break;
            }
        }

        // Only a distance of exactly 0 gets the "Color: " prefix.
        return (dif==0 ? "Color: " :"Similar Color: ")  + colorName;
    }

    /**
     * Sums the absolute channel differences against a hex key. Example: (250,130,10) against
     * "F80", which expands to 255,136,0, gives 5+6+10 = 21.
     */
    private int getHexColorDif(int r, int g, int b, String hex){
        int red, blue, green;
        // The sentinel stays in place for keys that are not hex or whose length is neither 3 nor
        // 6, which pushes the distance far above any real match.
        red = blue = green = 9999;
        // Only uppercase digits with no leading '#' pass, which is why getColorName uppercases the
        // key first.
        boolean isHex = hex.matches("^[0-9A-F]+$");

        if(isHex){
            // Shorthand form: each digit is doubled, so "F80" becomes FF, 88, 00.
            if(hex.length() == 3){
                red = Integer.parseInt(hex.substring(0, 1)+hex.substring(0, 1), 16);
                green= Integer.parseInt(hex.substring(1, 2)+hex.substring(1, 2), 16);
                blue = Integer.parseInt(hex.substring(2, 3)+hex.substring(2, 3), 16);
            }else if(hex.length() == 6){
                red = Integer.parseInt(hex.substring(0, 2), 16);
                green = Integer.parseInt(hex.substring(2, 4), 16);
                blue = Integer.parseInt(hex.substring(4, 6), 16);
            }
        }

        return Math.abs(r - red) + Math.abs(g - green) + Math.abs(b - blue);
    }

    public void setTextValues() {

        Button colorButton = findViewById(R.id.colorButton);
        TextView rgbTextv = findViewById(R.id.rgbText);
        TextView hexTextv = findViewById(R.id.hexText);
        TextView hsvTextv = findViewById(R.id.hsvText);
        TextView hslTextv = findViewById(R.id.hslText);
        TextView cmykTextv = findViewById(R.id.cmykText);
        TextView similarTextv = findViewById(R.id.similarColorText);
        TextView descriptionText = findViewById(R.id.colorDescriptionText);

        int[] rgb = { Color.red(theColor), Color.green(theColor), Color.blue(theColor) };
        float[] hsv = new float[3];
        // Hue is in degrees; saturation and lightness are 0–1 fractions rounded to two decimals.
        float[] hsl = calculateHSL(Color.red(theColor), Color.green(theColor), Color.blue(theColor));
        float[] cmyk = calculateCMYK(Color.red(theColor), Color.green(theColor), Color.blue(theColor));
        String hex = String.format("#%02X%02X%02X", rgb[0], rgb[1], rgb[2]);

        // The platform gives hue in 0–360 and saturation and value in 0–1, hence the ×100 for the
        // percent display below.
        Color.RGBToHSV(rgb[0], rgb[1], rgb[2], hsv);

        rgbTextv.setText("RGB: (" + rgb[0] + ", " + rgb[1] + ", " + rgb[2] + ")");
        hexTextv.setText("HEX: " + hex);

        hsvTextv.setText("HSV: (" + round(hsv[0],2) + "º, " + round(hsv[1]*100,0) + "%, " + round(hsv[2]*100,0) + "%)");
        hslTextv.setText("HSL: (" + round(hsl[0],2) + "º, " + round(hsl[1]*100,0) + "%, " + round(hsl[2]*100,0) + "%)");

        cmykTextv.setText("CMYK: (" + round(cmyk[0], 2) + "," + round(cmyk[1],2) + "," + round(cmyk[2],2) + "," + round(cmyk[3],2) + ")");

        String colorName = getColorName();
        similarTextv.setText(colorName);
        colorButton.setBackgroundColor(theColor);

        // Unlike the HSL line above, the description shows saturation and lightness as 0–1
        // fractions, not percentages.
        String desc = hex+" has a red value of "+rgb[0]+", green value of "
                +rgb[1]+" and blue value of "+rgb[2]+". "
                +hex + " has a hue of " + round(hsl[0], 2) + ", saturation of "+ round(hsl[1], 2) +" and light value of "
                + round(hsl[2], 2) + "." ;

        descriptionText.setText(desc);
    }

    /**
     * Going through Float.toString keeps the short decimal form, so 0.35f rounds as 0.35 rather
     * than 0.3499999…; HALF_UP makes 0.125f become 0.13.
     */
    public static BigDecimal round(float d, int decimal) {
        return new BigDecimal(Float.toString(d)).setScale(decimal, BigDecimal.ROUND_HALF_UP);
    }

    // -------------------------------------------------
        //           Create Linear Layouts
        // -------------------------------------------------

    public int getNewId(){
        int idValue;

        // View.generateViewId exists only from API 17; older devices use the support-library
        // equivalent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            idValue = View.generateViewId();
        } else {
            idValue = ViewCompat.generateViewId();
        }

        return idValue;
    }

    /**
     * Builds a vertical cell with a color button above a centered label. The IDs passed in usually
     * come from getIdentifier, which returns 0 for a name with no resource.
     */
    public LinearLayout createColorItem(int textId, int buttonId, final int swatchColor, String text){
        LinearLayout item = new LinearLayout(this);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));

        Button button = new Button(this);
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        // Converts 5dp to pixels for the current screen density, giving the same physical gap on
        // any device.
        int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        params.setMargins(pixels, 0, pixels, 0);
        button.setLayoutParams(params);
        button.setId(buttonId);
        button.setBackgroundColor(swatchColor);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Makes the tapped swatch the new current color and rebuilds the whole screen from
                // it.
                theColor = swatchColor;
                // Must run before the band and scale builders, which append; without it the old
                // swatches would stay and the new ones would pile up after them.
                clearLayouts();
                setTextValues();
                setColorBands(10);
                setScales();
            }
        });
        item.addView(button);

        // Text view
        TextView txtView=new TextView(this);
        txtView.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        txtView.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);
        txtView.setText(text);
        txtView.setTextAppearance(this, android.R.style.TextAppearance_Large);
        // Comes after setTextAppearance because that call also sets a text size; swapped, the 12dp
        // size would be overwritten.
        txtView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        txtView.setId(textId);
        item.addView(txtView);

        return item;
    }

    /**
     * Empties exactly the seven containers that setScales and setColorBands fill.
     */
    private void clearLayouts(){
        LinearLayout complementLayout = findViewById(R.id.complementaryContainer);
        LinearLayout triadicLayout = findViewById(R.id.triadicContainer);
        LinearLayout shadeLayout = findViewById(R.id.shadeContainer);
        LinearLayout tintLayout = findViewById(R.id.tintContainer);
        LinearLayout monoLayout = findViewById(R.id.monoContainer);
        LinearLayout similarLayout = findViewById(R.id.similarContainer);
        LinearLayout analogousLayout = findViewById(R.id.analogousWheelContainer);

        if(complementLayout.getChildCount() > 0)
            complementLayout.removeAllViews();
        if(triadicLayout.getChildCount() > 0)
            triadicLayout.removeAllViews();
        if(shadeLayout.getChildCount() > 0)
            shadeLayout.removeAllViews();
        if(tintLayout.getChildCount() > 0)
            tintLayout.removeAllViews();
        if(monoLayout.getChildCount() > 0)
            monoLayout.removeAllViews();
        if(similarLayout.getChildCount() > 0)
            similarLayout.removeAllViews();
        if(analogousLayout.getChildCount() > 0)
            analogousLayout.removeAllViews();
    }

    /**
     * Fills the complementary row (original plus hue +180°) and the triadic row (original plus
     * +120° and +240°), keeping saturation and lightness.
     */
    public void setScales(){
        LinearLayout complementLayout = findViewById(R.id.complementaryContainer);
        LinearLayout triadicLayout = findViewById(R.id.triadicContainer);

        float[] hsl = calculateHSL(Color.red(theColor), Color.green(theColor), Color.blue(theColor));

        // original color
        int id1 = getResources().getIdentifier("complementaryText0", "id", getPackageName());
        int id2 = getResources().getIdentifier("complementaryButton0", "id", getPackageName());
        int[] rgb = { Color.red(theColor), Color.green(theColor), Color.blue(theColor) };
        String hex = String.format("#%02X%02X%02X", rgb[0], rgb[1], rgb[2]);
        complementLayout.addView(createColorItem(id1, id2, theColor, hex));

        // complements color
        int[] rgb1 = calculateRGBFromHSL((((hsl[0] + 180) % 360 ) / 360), hsl[1], hsl[2]);
        int color1 =  Color.rgb(rgb1[0], rgb1[1], rgb1[2]);
        String hex1 = String.format("#%02X%02X%02X", rgb1[0], rgb1[1], rgb1[2]);
        complementLayout.addView(createColorItem(getResources().getIdentifier("complementaryText1", "id", getPackageName()), getResources().getIdentifier("complementaryButton1", "id", getPackageName()), color1, hex1));

        // original color triadic
        int id3 = getResources().getIdentifier("triadicText0", "id", getPackageName());
        int id4 = getResources().getIdentifier("triadicButton0", "id", getPackageName());
        int[] rgb2 = { Color.red(theColor), Color.green(theColor), Color.blue(theColor) };
        String hex2 = String.format("#%02X%02X%02X", rgb2[0], rgb2[1], rgb2[2]);
        triadicLayout.addView(createColorItem(id3, id4, theColor, hex2));

        // triadic color 1
        int[] rgb4 = calculateRGBFromHSL((((hsl[0] + 120) % 360 ) / 360), hsl[1], hsl[2]);
        int color4 =  Color.rgb(rgb4[0], rgb4[1], rgb4[2]);
        String hex4 = String.format("#%02X%02X%02X", rgb4[0], rgb4[1], rgb4[2]);
        triadicLayout.addView(createColorItem(getResources().getIdentifier("triadicText1", "id", getPackageName()), getResources().getIdentifier("triadicButton1", "id", getPackageName()), color4, hex4));

        // triadic color 2
        int[] rgb5 = calculateRGBFromHSL((((hsl[0] + 240) % 360 ) / 360), hsl[1], hsl[2]);
        int color5 =  Color.rgb(rgb5[0], rgb5[1], rgb5[2]);
        String hex5 = String.format("#%02X%02X%02X", rgb5[0], rgb5[1], rgb5[2]);
        triadicLayout.addView(createColorItem(getResources().getIdentifier("triadicText2", "id", getPackageName()), getResources().getIdentifier("triadicButton2", "id", getPackageName()), color5, hex5));

    }

    /**
     * Adds steps+1 swatches to each of five rows, with i running from 0 to steps, then one more
     * analogous swatch after the loop.
     */
    public void setColorBands(int steps){
        LinearLayout shadeLayout = findViewById(R.id.shadeContainer);
        LinearLayout tintLayout = findViewById(R.id.tintContainer);
        LinearLayout monoLayout = findViewById(R.id.monoContainer);
        LinearLayout similarLayout = findViewById(R.id.similarContainer);
        LinearLayout analogousLayout = findViewById(R.id.analogousWheelContainer);

        float hsv[] = new float[3];
        Color.colorToHSV(theColor, hsv);
        float[] hsl = calculateHSL(Color.red(theColor), Color.green(theColor), Color.blue(theColor));
        // Shades step lightness down to 0 at i == steps. Example: l = 0.5 and steps = 10 give 0.05
        // per step, so i = 4 has lightness 0.3.
        float shadeStep = hsl[2] / steps;
        float hue = hsl[0];
        float hsvValue = Math.abs(hsv[2]);
        float distanceToWhite = 1.0f - hsl[2];
        // Tints step lightness up to 1.0 at i == steps by splitting the remaining distance to
        // white.
        float tintStep = distanceToWhite / steps;
        double offset = Math.pow(10, 2);
        // Takes the last digit of the value as a percent. Example: v = 0.47 gives 47 % 10 = 7, so
        // 0.07. Mono values then run 0.07, 0.17, … up to a cap of 1. It is computed before the
        // loop starts overwriting hsv[2].
        float colorOffset = (float) ((hsvValue*offset) % 10 / 100);

        for(int i = 0; i < steps+1; i++){
            int[] rgb;
            int color;

            // Shade of the color
            if(i == 0){
                rgb = new int[] { Color.red(theColor), Color.green(theColor), Color.blue(theColor) };
                color = theColor;
            }else{
                rgb = calculateRGBFromHSL(hsl[0] / 360, hsl[1], hsl[2]-(shadeStep*i));
                color =  Color.rgb(rgb[0], rgb[1], rgb[2]);
            }
            String hex = String.format("#%02X%02X%02X", rgb[0], rgb[1], rgb[2]);
            shadeLayout.addView(createColorItem(getResources().getIdentifier("shadeText"+i, "id", getPackageName()), getResources().getIdentifier("shadeButton"+i, "id", getPackageName()), color, hex));

            // Tint of the color
            if(i == 0){
                rgb = new int[] { Color.red(theColor), Color.green(theColor), Color.blue(theColor) };
                color = theColor;
            }else{
                rgb = calculateRGBFromHSL(hsl[0] / 360, hsl[1], hsl[2]+(tintStep*i));
                color =  Color.rgb(rgb[0], rgb[1], rgb[2]);
            }
            hex = String.format("#%02X%02X%02X", rgb[0], rgb[1], rgb[2]);
            tintLayout.addView(createColorItem(getResources().getIdentifier("tintText"+i, "id", getPackageName()), getResources().getIdentifier("tintButton"+i, "id", getPackageName()), color, hex));

            // Mono of the color
            hsv[2] = Math.min(1f, ((float)i / steps) + colorOffset);
            rgb = mono(hsv);
            color =  Color.rgb(rgb[0], rgb[1], rgb[2]);
            hex = String.format("#%02X%02X%02X", rgb[0], rgb[1], rgb[2]);
            monoLayout.addView(createColorItem(getResources().getIdentifier("monoText"+i, "id", getPackageName()), getResources().getIdentifier("monoButton"+i, "id", getPackageName()), color, hex));

            // Analogous Wheel
            rgb = calculateRGBFromHSL((( hsl[0] + ( i * 30) ) % 360) / 360, hsl[1], hsl[2]);
            color =  Color.rgb(rgb[0], rgb[1], rgb[2]);
            hex = String.format("#%02X%02X%02X", rgb[0], rgb[1], rgb[2]);
            analogousLayout.addView(createColorItem(getResources().getIdentifier("analogousText"+i, "id", getPackageName()), getResources().getIdentifier("analogousButton"+i, "id", getPackageName()), color, hex));

            // Similar Color
            rgb = generateRandomColor();
            color =  Color.rgb(rgb[0], rgb[1], rgb[2]);
            hex = String.format("#%02X%02X%02X", rgb[0], rgb[1], rgb[2]);
            similarLayout.addView(createColorItem(getResources().getIdentifier("similarText"+i, "id", getPackageName()), getResources().getIdentifier("similarButton"+i, "id", getPackageName()), color, hex));
        }

        // -------------------------------------------------
        //           Set Analogous Color Wheel
        // -------------------------------------------------
        int[] rgb = calculateRGBFromHSL(((330 + hsl[0]) % 360) / 360, hsl[1], hsl[2]);
        int color =  Color.rgb(rgb[0], rgb[1], rgb[2]);
        String hex = String.format("#%02X%02X%02X", rgb[0], rgb[1], rgb[2]);
        analogousLayout.addView(createColorItem(getResources().getIdentifier("analogousText11", "id", getPackageName()), getResources().getIdentifier("analogousButton11", "id", getPackageName()), color, hex));

    }

    /**
     * Standard CMYK from normalized channels, all four results in 0–1. Example: (255,128,0) gives
     * k = 0, c = 0, m ≈ 0.498 and y = 1.
     */
    private float[] calculateCMYK(int r, int g, int b){
        // Black returns early because divideBy below equals max, which is 0 for black, and the
        // divisions would be 0/0.
        if(r == 0 && g ==0 && b == 0){
            return new float[] {0, 0, 0, 1};
        }

        float divideBy;
        float c,m,y,k;

        float[] rgb = {(float) r / 255, (float) g / 255, (float) b / 255};
        float max = 0;

        for(int i =0; i < rgb.length; i++){
            if(rgb[i] > max){
                max = rgb[i];
            }
        }
        k = 1 - max;
        c = 1 - rgb[0] - k;
        m = 1 - rgb[1] - k;
        y = 1 - rgb[2] - k;

        divideBy = 1 - k;
        c = c / divideBy;
        m = m / divideBy;
        y = y / divideBy;

        return new float[]{c,m,y,k};
    }

    /**
     * Returns hue in degrees and saturation and lightness as fractions, each rounded to two
     * decimals. Example: (255,128,0) gives l = 0.5, s = 1 and hue 0.502 × 60 ≈ 30.12.
     */
    private float[] calculateHSL(int r, int g, int b){
        if(r == 0 && g ==0 && b == 0){
            return new float[] {0, 0, 0};
        }

        float min, max, h,s,l;
        int maxIndex = 0;

        float[] rgb = {(float) r / 255, (float) g / 255, (float) b / 255};

        max = 0;
        // Any sentinel above 1 works, since normalized channels never exceed 1.
        min = 9999;

        for(int i =0; i < rgb.length; i++){
            // Strict comparison means that on a tie the earliest channel (red, then green, then
            // blue) is taken as the maximum.
            if(rgb[i] > max){
                max = rgb[i];
                maxIndex = i;
            }
            if(rgb[i] < min){
                min = rgb[i];
            }
        }

        if(max == min){
            l = (min + max) / 2;
            h = s = 0;
        }else{
            l = (min + max ) /2;

            if(l < 0.5){
                s = (max-min) / (min+max) ;
            }else{
                s = (max-min) / (2-max-min) ;
            }

            if(maxIndex == 0){
                // Adding 6 when green is below blue keeps a red-dominant hue non-negative before
                // scaling to degrees.
                h = (rgb[1]-rgb[2]) / (max - min) + (rgb[1]<rgb[2] ? 6 : 0) ;
            }else if(maxIndex == 1){
                h = 2 + (rgb[2]-rgb[0]) / (max - min);
            }else{
                h = 4 + (rgb[0]-rgb[1]) / (max - min);
            }

            h = h * 60;

            // Because of the <=, a hue of exactly 0 becomes 360, so pure red (255,0,0) reports
            // 360°.
            if(h<=0){
                h+=360;
            }
        }

        return new float[]{round(h,2).floatValue(), round(s,2).floatValue(), round(l,2).floatValue()};
    }

    /**
     * Converts HSL to RGB with hue as a 0–1 fraction, using 0.333 and 0.666 as thirds. Example: h
     * ≈ 0.0837, s = 1, l = 0.5 give q = 1 and p = 0; red lands in the flat band (255), green rises
     * to about 0.502 (128), and blue wraps to about 0.751 (0).
     */
    private int[] calculateRGBFromHSL(float h, float s, float l){
        float[] rgb = new float[3];
        int[] toReturn = new int[3];

        if(s == 0){
            toReturn[0] = Math.round(l * 255);
            toReturn[1] = toReturn[0];
            toReturn[2] = toReturn[0];
        }else{
            float q, p;

            // q is the upper bound of the channel range, and p = 2l − q is the lower bound.
            if(l > 0.5){
                q = l + s - (l*s);
            }else{
                q = l * (s+1);
            }

            p = (l * 2) - q;

            // Red and blue are offset by a third of the hue circle on either side of green.
            rgb[0] = h + 0.333F;
            rgb[1] = h;
            rgb[2] = h - 0.333F;

            for(int i = 0; i < 3; i++){
                // Wraps once into 0–1; valid offsets never fall more than one unit outside that
                // range.
                if(rgb[i] < 0){
                    rgb[i] += 1;
                }
                else if(rgb[i] > 1){
                    rgb[i] -= 1;
                }

                // Piecewise ramp: it rises over the first sixth, holds at q until one half, falls
                // until two thirds, then stays at p.
                if(6 * rgb[i] < 1){
                    rgb[i]= p + (q-p) * 6 * rgb[i];
                }else if(2 * rgb[i] < 1){
                    rgb[i] = q;
                }else if(3 * rgb[i] < 2){
                    rgb[i] = p + (q-p)  * (float)(0.666-rgb[i]) * 6;
                }else{
                    rgb[i] = p;
                }

                toReturn[i] = Math.round(rgb[i] * 255);

                // Clamps small negatives that the inexact thirds can produce.
                if(toReturn[i] < 0){
                    toReturn[i] = 0;
                }
            }
        }

        return toReturn;
    }

    /**
     * Moves each channel the given fraction of the way toward 255. Example: 100 at 0.5 becomes 100
     * + round(77.5) = 178.
     */
    public int[] lighten(double fraction)
    {
        int[] rgb = new int[3];
        rgb[0] = (int) (Color.red(theColor)+Math.round((255 - Color.red(theColor))*fraction));
        rgb[1] = (int) (Color.green(theColor) + Math.round((255 - Color.green(theColor))*fraction));
        rgb[2] = (int) (Color.blue(theColor) + Math.round((255 - Color.blue(theColor))*fraction));

        return rgb;
    }

    /**
     * Subtracts a fixed 255 × fraction from every channel and floors at 0. Example: 100 at 0.5
     * gives max(0, −27.5), so 0.
     */
    public int[] darken(double fraction)
    {
        int[] rgb = new int[3];
        rgb[0] = (int)Math.round(Math.max(0, Color.red(theColor) - 255 * fraction));
        rgb[1] = (int)Math.round(Math.max(0, Color.green(theColor) - 255 * fraction));
        rgb[2] = (int)Math.round(Math.max(0, Color.blue(theColor) - 255 * fraction));

        return rgb;
    }

    /**
     * HSVToColor produces an opaque color; only its three channels are returned.
     */
    public int[] mono(float[] hsv){
        int[] rgb = new int[3];

        int color = Color.HSVToColor(hsv);
        rgb[0] = Color.red(color);
        rgb[1] = Color.green(color);
        rgb[2] = Color.blue(color);

        return rgb;
    }

    /**
     * Each channel is randomly raised or lowered by 0 to 29 (nextInt's bound is exclusive), then
     * clamped to 0–255.
     */
    public int[] generateRandomColor(){
        Random rand = new Random();

        int value = 30;
        int[] rgb = new int[] { Color.red(theColor), Color.green(theColor), Color.blue(theColor) };

        for(int i = 0; i < 3; i++){
            if(rand.nextBoolean()){
                rgb[i] += rand.nextInt(value);
                if(rgb[i] > 255){
                    rgb[i] = 255;
                }
            }else{
                rgb[i] -= rand.nextInt(value);
                if(rgb[i] < 0){
                    rgb[i] = 0;
                }
            }
        }

        return rgb;
    }

}
