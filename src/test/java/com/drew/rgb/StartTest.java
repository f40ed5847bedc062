/*
 * Checks the first screen after a launch with 0x3366CC: the launcher is MainActivity in color box
 * mode, and every label shows that color in its model. text() is shared with the other tests to
 * read any TextView by id.
 */
package com.drew.rgb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    static String text(Activity activity, int id) {
        // The TextView cast also covers EditText fields, since EditText extends TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void launcherShowsTheGivenColorInColorBoxMode() throws Exception {
        Activity activity = StartApp.launch(Color.rgb(0x33, 0x66, 0xCC)).get();

        assertTrue(activity instanceof MainActivity);
        // Color box mode is the one checked at start, and its name label carries a leading "~".
        assertEquals(R.id.switchBOX, ((RadioGroup) activity.findViewById(R.id.toggleSliders)).getCheckedRadioButtonId());
        assertEquals("RGB: (51, 102, 204)", text(activity, R.id.rgbText));
        assertEquals("HEX: #3366CC", text(activity, R.id.hexText));
        assertEquals("HSV: (220.00\u00ba, 75%, 80%)", text(activity, R.id.hsvText));
        assertEquals("HSL: (220.00\u00ba, 60%, 50%)", text(activity, R.id.hslText));
        assertEquals("CMYK: (0.75,0.50,0.00,0.20)", text(activity, R.id.cmykText));
        assertEquals("~Color: Royal Blue", text(activity, R.id.colorNameText));
    }
}
