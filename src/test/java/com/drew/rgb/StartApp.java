/*
 * Starts the app's launcher activity the way a home screen would, optionally with a start color,
 * and gives both the tests and a manual run one entry point. launch() builds the intent and
 * activity, and start() turns the color system property into that call and prints the start
 * screen's labels.
 */
package com.drew.rgb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app in its host, Robolectric, as a launcher would, and prints what the start screen
 * shows. The README's start command runs it: mvn test -Dtest=StartApp -Dcolor=RRGGBB
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** Resolves the launcher activity through the package manager's launch intent and starts it. */
    static ActivityController<? extends Activity> launch(Integer color) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the package manager, so no test names the start activity;
        // the color travels as the int extra "color", and null leaves the extra out.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (color != null) {
            intent.putExtra("color", color);
        }
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    @Test
    public void start() throws Exception {
        // The property holds hex digits without "#"; unset or empty means no color extra, and text
        // that Color.parseColor cannot read throws IllegalArgumentException.
        String color = System.getProperty("color", "");
        Activity activity = launch(color.isEmpty() ? null : Color.parseColor("#" + color)).get();
        System.out.println("Started " + activity.getClass().getName());
        for (int id : new int[] {R.id.colorNameText, R.id.rgbText, R.id.hexText, R.id.hsvText, R.id.hslText, R.id.cmykText}) {
            System.out.println(((TextView) activity.findViewById(id)).getText());
        }
    }
}
