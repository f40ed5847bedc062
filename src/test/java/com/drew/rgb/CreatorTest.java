/*
 * Drives the color creator screen under Robolectric in each slider mode and checks that the
 * sliders, number fields, hex entry, touchable color box and color button all stay in step with
 * one color. Every test launches through StartApp with 0x3366CC. It then clicks a mode radio
 * button, moves a SeekBar, types through type() or sends raw touches with touch(), and reads the
 * results back through StartTest.text. switchMode idles the main looper after the click, so any
 * work the click posts has run before anything is read.
 */
package com.drew.rgb;

import static com.drew.rgb.StartTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CreatorTest {
    /**
     * 51, 102, 204 as RGB; the expected values below all derive from it, for example HSV (220, 75,
     * 80), HSL (220, 60, 50) and CMYK (0.75, 0.50, 0, 0.20).
     */
    private static final int START = Color.rgb(0x33, 0x66, 0xCC);

    private static void switchMode(Activity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SeekBar seekBar(Activity activity, int id) {
        return (SeekBar) activity.findViewById(id);
    }

    /** Types as a user does: the field takes focus, the text is replaced, then digits follow. */
    private static void type(Activity activity, int id, String text) {
        EditText field = (EditText) activity.findViewById(id);
        field.requestFocus();
        // Setting the first character and then appending the rest fires the field's text listeners
        // twice, so for "300" the screen first sees "3" and then "300"; an empty string empties
        // the field in one step.
        field.setText(text.isEmpty() ? "" : text.substring(0, 1));
        if (text.length() > 1) {
            field.append(text.substring(1));
        }
    }

    /**
     * Package-private so MenuTest can reuse it; down time, event time and meta state are all zero,
     * and the event goes straight to the view, so x and y are relative to that view.
     */
    static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static int buttonColor(Activity activity) {
        // The cast throws ClassCastException if the color button's background is not a plain
        // ColorDrawable.
        return ((ColorDrawable) activity.findViewById(R.id.colorButton).getBackground()).getColor();
    }

    @Test
    public void colorBoxRedrawsAtTheSliderHueAndPicksTheTouchedPixel() throws Exception {
        Activity activity = StartApp.launch(START).get();
        View box = activity.findViewById(R.id.colorBox);

        // At hue 120, the top-left touch reads pure green, but the name label keeps the start
        // color's name, so ACTION_DOWN updates the hex label and button but not the name.
        seekBar(activity, R.id.seekBarBox).setProgress(120);
        touch(box, MotionEvent.ACTION_DOWN, 1, 1);
        assertEquals("HEX: #00FF00", text(activity, R.id.hexText));
        assertEquals(Color.GREEN, buttonColor(activity));
        assertEquals("~Color: Royal Blue", text(activity, R.id.colorNameText));

        // ACTION_UP at the last column picks #FAFFFA and also updates the name label.
        touch(box, MotionEvent.ACTION_UP, box.getWidth() - 1, 1);
        assertEquals("HEX: #FAFFFA", text(activity, R.id.hexText));
        assertEquals("~Color: Mint Cream", text(activity, R.id.colorNameText));

        // A touch 5 pixels past the right edge is outside the box and leaves the last pick
        // unchanged.
        touch(box, MotionEvent.ACTION_UP, box.getWidth() + 5, 1);
        assertEquals("HEX: #FAFFFA", text(activity, R.id.hexText));
    }

    @Test
    public void rgbSlidersAndFieldsFollowAndSetTheColor() throws Exception {
        Activity activity = StartApp.launch(START).get();
        // Entering RGB mode loads the start color into the sliders and fields: the B slider reads
        // 204 and the G field reads 102.
        switchMode(activity, R.id.switchRGB);
        assertEquals("R", text(activity, R.id.textViewR));
        assertEquals(204, seekBar(activity, R.id.seekBarB).getProgress());
        assertEquals("102", text(activity, R.id.textViewGValue));

        seekBar(activity, R.id.seekBarR).setProgress(0);
        assertEquals("HEX: #0066CC", text(activity, R.id.hexText));
        assertEquals("0", text(activity, R.id.textViewRValue));

        EditText green = (EditText) activity.findViewById(R.id.textViewGValue);
        green.requestFocus();
        // Deleting the last digit of "102" leaves "10"; decimal 10 is 0x0A, so green becomes
        // #000ACC.
        green.getText().delete(2, 3);
        assertEquals("10", text(activity, R.id.textViewGValue));
        assertEquals("HEX: #000ACC", text(activity, R.id.hexText));

        // 300 is above the channel range, so the field is rewritten to 255 and the G slider
        // follows.
        type(activity, R.id.textViewGValue, "300");
        assertEquals("255", text(activity, R.id.textViewGValue));
        assertEquals(255, seekBar(activity, R.id.seekBarG).getProgress());
        assertEquals("HEX: #00FFCC", text(activity, R.id.hexText));

        // An empty field counts as 0 and is rewritten as "0", which turns #00FFCC into pure green.
        type(activity, R.id.textViewBValue, "");
        assertEquals("0", text(activity, R.id.textViewBValue));
        assertEquals("HEX: #00FF00", text(activity, R.id.hexText));
        assertEquals(Color.GREEN, buttonColor(activity));
    }

    @Test
    public void hsvAndHslModesConvertBothWays() throws Exception {
        Activity activity = StartApp.launch(START).get();
        // For 51, 102, 204, the maximum 204 is blue, so hue = 240 + 60 × (51 − 102) / 153 = 220, S
        // = 153 / 204 = 75% and V = 204 / 255 = 80%.
        switchMode(activity, R.id.switchHSV);
        assertEquals("V", text(activity, R.id.textViewB));
        assertEquals(220, seekBar(activity, R.id.seekBarR).getProgress());
        assertEquals(75, seekBar(activity, R.id.seekBarG).getProgress());
        assertEquals(80, seekBar(activity, R.id.seekBarB).getProgress());
        // Hue 500 clamps to 360, which lands on red: V 80% gives 204 (CC), and S 75% leaves 204 ×
        // 0.25 = 51 (33), so the color is #CC3333.
        type(activity, R.id.textViewRValue, "500");
        assertEquals("360", text(activity, R.id.textViewRValue));
        assertEquals("HEX: #CC3333", text(activity, R.id.hexText));

        // HSL of #CC3333 is L = (204 + 51) / 510 = 50% and S = 153 / 255 = 60%; raising S to 100
        // at hue 360 and L 50 gives pure red.
        switchMode(activity, R.id.switchHSL);
        assertEquals("L", text(activity, R.id.textViewB));
        assertEquals(60, seekBar(activity, R.id.seekBarG).getProgress());
        assertEquals(50, seekBar(activity, R.id.seekBarB).getProgress());
        seekBar(activity, R.id.seekBarG).setProgress(100);
        assertEquals("HEX: #FF0000", text(activity, R.id.hexText));
        // 150 clamps to L 100, which is white whatever the hue.
        type(activity, R.id.textViewBValue, "150");
        assertEquals("100", text(activity, R.id.textViewBValue));
        assertEquals("HEX: #FFFFFF", text(activity, R.id.hexText));
    }

    @Test
    public void hexEntriesSetTheColorAndTheButtonTellsThemApart() throws Exception {
        Activity activity = StartApp.launch(START).get();
        switchMode(activity, R.id.switchHEX);
        View set = activity.findViewById(R.id.editButtonHex);

        // Clicking set with an empty field keeps the current color.
        set.performClick();
        assertEquals("HEX: #3366CC", text(activity, R.id.hexText));
        assertEquals(0xFF008080, hexButtonColor(activity));

        // A valid three-digit entry changes the set button's color before any click. "F80" is
        // applied as FF8800, each digit doubled, and the field is emptied once the value is
        // applied.
        type(activity, R.id.editTextHex, "F80");
        assertEquals(0xFF2A9E46, hexButtonColor(activity));
        set.performClick();
        assertEquals("HEX: #FF8800", text(activity, R.id.hexText));
        assertEquals("", text(activity, R.id.editTextHex));

        // Six lowercase digits are accepted; the name label set here has no "~" prefix, unlike the
        // one shown in box mode.
        type(activity, R.id.editTextHex, "ff0000");
        set.performClick();
        assertEquals("HEX: #FF0000", text(activity, R.id.hexText));
        assertEquals("Color: Red", text(activity, R.id.colorNameText));

        // "12G" is not hex, so the button takes another color and set leaves the color at #FF0000.
        type(activity, R.id.editTextHex, "12G");
        assertEquals(0xFFCC4A45, hexButtonColor(activity));
        set.performClick();
        assertEquals("HEX: #FF0000", text(activity, R.id.hexText));
    }

    private static int hexButtonColor(Activity activity) {
        // GradientDrawable.getColor returns a ColorStateList; its default color is the one drawn
        // in the normal state.
        return ((GradientDrawable) activity.findViewById(R.id.editButtonHex).getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void cmykSlidersAndFieldsSetTheColor() throws Exception {
        Activity activity = StartApp.launch(START).get();
        // CMYK of the start color: K = 1 − 204/255 = 0.20, C = (0.80 − 0.20) / 0.80 = 0.75, M =
        // (0.80 − 0.40) / 0.80 = 0.50 and Y = 0.
        switchMode(activity, R.id.switchCMYK);
        assertEquals(75, seekBar(activity, R.id.seekBarR).getProgress());
        assertEquals(50, seekBar(activity, R.id.seekBarG).getProgress());
        assertEquals(0, seekBar(activity, R.id.seekBarB).getProgress());
        assertEquals("20", text(activity, R.id.textViewKValue));

        // With K at 0, each channel is 255 × (1 − ink): 63.75 rounds to 0x40 and 127.5 to 0x80, so
        // the color is #4080FF.
        seekBar(activity, R.id.seekBarK).setProgress(0);
        assertEquals("HEX: #4080FF", text(activity, R.id.hexText));
        type(activity, R.id.textViewRValue, "0");
        type(activity, R.id.textViewGValue, "100");
        // C 0, M 100, Y 0 and K 50 give red and blue of 255 × 0.5 = 127.5, shown as 0x80, and
        // green 0, so the color is #800080.
        type(activity, R.id.textViewKValue, "50");
        assertEquals("HEX: #800080", text(activity, R.id.hexText));
    }

    @Test
    public void rotationKeepsTheModeAndColorAndTheCreatorWorks() throws Exception {
        ActivityController<? extends Activity> controller = StartApp.launch(START);
        // After a recreate with no input, the box is drawn at the start color's hue of 220; its
        // top-left pixel is blue 255 and green 255 × (240 − 220) / 60 = 85 (0x55), so #0055FF.
        controller.recreate();
        Activity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        touch(activity.findViewById(R.id.colorBox), MotionEvent.ACTION_UP, 1, 1);
        assertEquals("HEX: #0055FF", text(activity, R.id.hexText));

        switchMode(activity, R.id.switchHEX);
        controller.recreate();
        activity = controller.get();
        // Recreation keeps the checked mode button as well as the color.
        assertEquals(R.id.switchHEX, ((RadioGroup) activity.findViewById(R.id.toggleSliders)).getCheckedRadioButtonId());
        assertEquals("HEX: #0055FF", text(activity, R.id.hexText));
        type(activity, R.id.editTextHex, "00F");
        activity.findViewById(R.id.editButtonHex).performClick();
        assertEquals("HEX: #0000FF", text(activity, R.id.hexText));

        switchMode(activity, R.id.switchCMYK);
        controller.recreate();
        activity = controller.get();
        assertEquals("HEX: #0000FF", text(activity, R.id.hexText));
        // K 50 on pure blue halves the blue channel to 0x80.
        seekBar(activity, R.id.seekBarK).setProgress(50);
        assertEquals("HEX: #000080", text(activity, R.id.hexText));
    }
}
