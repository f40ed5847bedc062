/*
 * Lets the user build one color in six modes held in colorMode: 0 RGB, 1 HSV, 2 HSL, 3 HEX, 4 CMYK
 * and 5 a hue box. The result lives in theColor, while rColor, gColor, bColor and kColor hold the
 * same color in the current mode's units. switchSeekBars inflates the mode's layout through
 * switchLayout, then derives those channels from theColor and positions the sliders under the
 * modeChange guard. Slider moves, typed numbers, hex entry and box touches write the channels or
 * theColor, and setInfo converts them back and refreshes every readout. setColorName matches
 * theColor to the nearest entry of a name table read from a raw CSV in onCreate, and a pop-up menu
 * saves favorites to SharedPreferences, shares a screenshot or opens other activities.
 */
package com.drew.rgb;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Registers itself as the listener of every slider, so onProgressChanged tells the sliders apart
 * by view id. onCreate sets no layout; onResume inflates the layout that matches colorMode each
 * time the activity comes to the front.
 */
public class MainActivity extends Activity implements SeekBar.OnSeekBarChangeListener {
    /**
     * REQUEST_IMAGE_GALLERY tags the image chooser result and REQUEST_SEND_COLOR tags the storage
     * permission request; onActivityResult and onRequestPermissionsResult match on these values.
     */
    static final int REQUEST_IMAGE_GALLERY = 1;
    static final int REQUEST_IMAGE_CAPTURE = 2;
    static final int REQUEST_SEND_COLOR = 3;

    /**
     * Channel values in the units of colorMode. RGB uses 0-255 for each channel. HSV and HSL keep
     * the hue in degrees 0-360 in rColor and keep saturation and value or lightness in percent in
     * gColor and bColor. CMYK uses percent 0-100 in all four. In box mode kColor holds the hue
     * slider's progress. theColor is the packed color that every mode starts from and returns to,
     * e.g. Color.rgb(255, 128, 0).
     */
    private int rColor = 0, gColor = 0, bColor = 0, kColor = 0, theColor = 0;

    private RadioGroup colorModeRadioGroup;
    /**
     * True only inside switchSeekBars while it sets slider ranges and positions, so
     * onProgressChanged and setInfo ignore those changes made in code instead of rebuilding
     * theColor from half-updated channels.
     */
    private boolean modeChange = false;
    /**
     * Set when a channel text field gains focus or sends an editor action, and cleared after Done;
     * the text watchers parse input only while it is true.
     */
    private boolean editingText = false;
    /**
     * Maps a hex code (second CSV column, trimmed, case as written) to a color name (first
     * column); a hex code listed twice keeps the later row's name.
     */
    private Map<String, String> colorDict;
    /**
     * Field text from before the latest edit, saved by beforeTextChanged, so afterTextChanged can
     * tell when the user typed over a lone "0".
     */
    private String previousColorNumber = "0";
    /**
     * Starts at 5, so a fresh launch opens the box layout.
     */
    private int colorMode = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A starting color may come from the launching intent's "color" extra; if extras exist but
        // lack that key, Bundle.getInt yields 0.
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            theColor = extras.getInt("color");
        } else {
            // Sets initial color to a random color
            Random rand = new Random();
            // nextInt(255) returns 0 to 254, so each channel of the random start color stays below
            // 255; Color.rgb makes it opaque.
            theColor = Color.rgb((rand.nextInt(255)), rand.nextInt(255), rand.nextInt(255));
        }
        // The name table is loaded once here, and setColorName, first reached from onResume, reads
        // it.
        injectColorDict();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Saves the mode, the channels and the color so a recreated activity can rebuild the same
        // layout and values.
        outState.putInt("colorMode", colorMode);
        outState.putBoolean("modeChange", modeChange);
        outState.putInt("rColor", rColor);
        outState.putInt("gColor", gColor);
        outState.putInt("bColor", bColor);
        outState.putInt("kColor", kColor);
        outState.putInt("theColor", theColor);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Keys match those written in onSaveInstanceState; a missing key would read as 0 or false.
        colorMode = savedInstanceState.getInt("colorMode");
        modeChange = savedInstanceState.getBoolean("modeChange");
        rColor = savedInstanceState.getInt("rColor");
        gColor = savedInstanceState.getInt("gColor");
        bColor = savedInstanceState.getInt("bColor");
        kColor = savedInstanceState.getInt("kColor");
        theColor = savedInstanceState.getInt("theColor");
        // Display view properly depending on colorMode before restoring Radio Group Settings
        if (colorMode <= 2) {
            // Modes 0 to 2 share the slider layout, and the others each have their own layout and
            // setup. onResume, which the platform calls after this, inflates the layout again in
            // the same way.
            setContentView(R.layout.activity_main);
        } else if (colorMode == 3) {
            setContentView(R.layout.activity_color_creator_hex_mode);
            initializeHexEditButtonText();
        } else if (colorMode == 4) {
            setContentView(R.layout.activity_color_creator_cmyk_mode);
            initializeCMYKMode();
        } else if (colorMode == 5) {
            setContentView(R.layout.activity_color_creator_color_box);
            initializeBOXMode();
        }

        // Refreshes the readouts for the restored color, then checks the radio button for the
        // restored mode and attaches the mode listener.
        setTextInfo(theColor);
        initializeColorModeGroup(colorMode);
    }

    /**
     * Every resume re-inflates the layout for colorMode and initializes it as
     * onRestoreInstanceState does. switchSeekBars then finds colorMode already equal to its
     * target, so switchLayout inflates nothing and this layout stays.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (colorMode <= 2) {
            setContentView(R.layout.activity_main);
        } else if (colorMode == 3) {
            setContentView(R.layout.activity_color_creator_hex_mode);
            initializeHexEditButtonText();
        } else if (colorMode == 4) {
            setContentView(R.layout.activity_color_creator_cmyk_mode);
            initializeCMYKMode();
        } else if (colorMode == 5) {
            setContentView(R.layout.activity_color_creator_color_box);
            initializeBOXMode();
        }

        // Create a radio group that manages which mode the user is currently at
        colorModeRadioGroup = findViewById(R.id.toggleSliders);
        // Set function that runs when user changes sliders
        colorModeRadioGroup.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    // Each mode button routes to switchSeekBars with its mode number.
                    // initializeColorModeGroup, reached through the switchSeekBars call at the end
                    // of onResume, attaches its own listener with the same routing plus the menu.
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.switchRGB: // RGB selected
                                switchSeekBars(0);
                                break;
                            case R.id.switchHSV: // HSV selected
                                switchSeekBars(1);
                                break;
                            case R.id.switchHSL:
                                switchSeekBars(2);
                                break;
                            case R.id.switchHEX:
                                switchSeekBars(3);
                                break;
                            case R.id.switchCMYK:
                                switchSeekBars(4);
                                break;
                            case R.id.switchBOX:
                                switchSeekBars(5);
                                break;
                            case R.id.switchMenu:
                                RadioButton radioButtonMenu;
                                // The menu button is not a mode, so the listener is detached while
                                // the button at index colorMode is re-checked, which keeps that
                                // check from triggering a switch, and is then reattached.
                                colorModeRadioGroup.setOnCheckedChangeListener(null);
                                radioButtonMenu = (RadioButton) colorModeRadioGroup.getChildAt(colorMode);
                                radioButtonMenu.setChecked(true);
                                colorModeRadioGroup.setOnCheckedChangeListener(this);
                                break;
                            default:
                                break;
                        }
                    }
                }
        );

        // Modes 3 to 5 wired their controls in their initializer above (CMYK sets its own slider
        // and text listeners), so only the shared slider layout of modes 0 to 2 needs them here.
        if (colorMode < 3) {
            setSeekBarListeners();
            setColorTextListeners();
        }
        // With colorMode already equal to the target, this only loads the channels from theColor,
        // sets slider ranges and readouts, refreshes the name and re-attaches the radio listener.
        switchSeekBars(colorMode);
        setColorName();
    }

    /**
     * Maps a key to its channel text field and writes the value there; an unknown key, or a field
     * absent from the current layout, writes nothing. setText fires that field's text watcher,
     * which parses the value only while editingText is true.
     */
    public void setSliderTextValue(String whichText, int sliderValue) {
        EditText colorText;
        switch (whichText) {
            case "rText":
                colorText = findViewById(R.id.textViewRValue);
                break;
            case "bText":
                colorText = findViewById(R.id.textViewBValue);
                break;
            case "gText":
                colorText = findViewById(R.id.textViewGValue);
                break;
            case "kText":
                colorText = findViewById(R.id.textViewKValue);
                break;
            default:
                colorText = null;
                break;
        }
        if (colorText != null) {
            colorText.setText(Integer.toString(sliderValue));
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Ignored while switchSeekBars sets ranges and positions. The value is read back from the
        // slider rather than from the callback's arguments.
        if (!modeChange) {
            switch (seekBar.getId()) {
                case R.id.seekBarR:
                    rColor = seekBar.getProgress();
                    setSliderTextValue("rText", rColor);
                    setInfo();
                    break;
                case R.id.seekBarB:
                    bColor = seekBar.getProgress();
                    setSliderTextValue("bText", bColor);
                    setInfo();
                    break;
                case R.id.seekBarG:
                    gColor = seekBar.getProgress();
                    setSliderTextValue("gText", gColor);
                    setInfo();
                    break;
                case R.id.seekBarK:
                    kColor = seekBar.getProgress();
                    setSliderTextValue("kText", kColor);
                    setInfo();
                    break;
                // The box layout's hue slider reuses kColor and only redraws the box; theColor
                // changes only when the box is touched.
                case R.id.seekBarBox:
                    kColor = seekBar.getProgress();
                    updateBoxMode(kColor);
                    break;
                default: break;
            }
        }
    }

    /**
     * Formats setColor in all five notations, using Color.RGBToHSV and the local HSL and CMYK
     * converters, and writes them only when the layout has all five text views. For Color.rgb(255,
     * 128, 0) it shows RGB: (255, 128, 0), HEX: #FF8000, an HSV hue of 30.12 with 100% and 100%,
     * and CMYK: (0.00,0.50,1.00,0.00). The CMYK parts are fractions from 0 to 1 with two decimals.
     */
    private void setTextInfo(int setColor) {
        TextView rgbTextView = findViewById(R.id.rgbText);
        TextView hexTextView = findViewById(R.id.hexText);
        TextView hsvTextView = findViewById(R.id.hsvText);
        TextView hslTextView = findViewById(R.id.hslText);
        TextView cmykTextView = findViewById(R.id.cmykText);
        float[] hsv = new float[3];
        Color.RGBToHSV(Color.red(setColor), Color.green(setColor), Color.blue(setColor), hsv);
        float[] hsl = calculateHSL(Color.red(setColor), Color.green(setColor), Color.blue(setColor));
        float[] cmyk = calculateCMYK(Color.red(setColor), Color.green(setColor), Color.blue(setColor));
        if (rgbTextView != null) {
            if (hexTextView != null) {
                if (hsvTextView != null) {
                    if (hslTextView != null) {
                        if (cmykTextView != null) {
                            rgbTextView.setText("RGB: (" + Color.red(setColor) + ", " + Color.green(setColor) + ", " + Color.blue(setColor) + ")");
                            hexTextView.setText(String.format("HEX: #%02X%02X%02X", Color.red(setColor), Color.green(setColor), Color.blue(setColor)));
                            hsvTextView.setText("HSV: (" + round(hsv[0], 2) + "\u00ba, " + round((hsv[1] * 100), 0) + "%, " + round((hsv[2] * 100), 0) + "%)");
                            hslTextView.setText("HSL: (" + round(hsl[0], 2) + "\u00ba, " + round((hsl[1] * 100), 0) + "%, " + round((hsl[2] * 100), 0) + "%)");
                            cmykTextView.setText("CMYK: (" + round(cmyk[0], 2).toString() + "," + round(cmyk[1], 2).toString() + "," + round(cmyk[2], 2).toString() + "," + round(cmyk[3], 2).toString() + ")");
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds theColor from the channels for the current mode, then refreshes the readouts and
     * the color button. Mode 5 has no branch, so there it only redraws from the theColor that a
     * box touch set. Does nothing while modeChange is set.
     */
    private void setInfo() {
        if (!modeChange) {
            Button colorButton = findViewById(R.id.colorButton);
            // for setting HSV color string
            if (colorMode == 0 || colorMode == 3) {
                theColor = Color.rgb(rColor, gColor, bColor);
            } else if(colorMode == 1) {
                // Hue stays in degrees, while saturation and value go from percent to 0-1. For
                // example, channels 120, 50, 100 become {120, 0.5, 1.0} for Color.HSVToColor.
                float[] hsv = new float[3];
                hsv[0] = rColor;
                hsv[1] = gColor;
                hsv[2] = bColor;
                hsv[1] = (hsv[1])/100;
                hsv[2] = (hsv[2])/100;
                theColor = Color.HSVToColor(hsv);
            } else if (colorMode == 2) {
                // HSL and CMYK channels go through the local converters, which take the degree and
                // percent values as the sliders hold them.
                int[] rgb = calculateRGBFromHSL(rColor, gColor, bColor);
                theColor = Color.rgb(rgb[0], rgb[1], rgb[2]);
            } else if (colorMode == 4) {
                int[] rgb = calculateRGBFromCMYK(rColor, gColor, bColor, kColor);
                theColor = Color.rgb(rgb[0], rgb[1], rgb[2]);
            }

            // For updating all the color info
            setTextInfo(theColor);
            if (colorButton != null) {
                colorButton.setBackgroundColor(theColor);
            }
        }
    }

    /**
     * Reads the raw CSV line by line. Each row needs at least two comma-separated fields, or
     * indexing row[1] throws. A read error becomes a RuntimeException, and the underlying stream
     * is closed in finally even when reading fails.
     */
    private void injectColorDict() {
        colorDict = new HashMap<>();
        InputStream inputStream = getResources().openRawResource(R.raw.colors);
        BufferedReader csvFile = new BufferedReader(new InputStreamReader(inputStream));
        String dataRow;

        try {
            while ((dataRow = csvFile.readLine()) != null) {
                String[] row = dataRow.split(",");
                colorDict.put(row[1].trim(), row[0]);
            }
        } catch (IOException ex) {
            throw new RuntimeException("Error in reading CSV file: "+ex);
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                throw new RuntimeException("Error while closing input stream: "+e);
            }
        }
    }

    /**
     * Attaches this activity to the R, G and B sliders, which the current layout must contain. The
     * K slider is wired only in CMYK mode and only when present, because switching from CMYK back
     * to the slider layout calls this while colorMode is still 4.
     */
    private void setSeekBarListeners() {
        if (colorMode == 4) {
            SeekBar cmykSeekBarK = findViewById(R.id.seekBarK);
            if (cmykSeekBarK != null) {
                cmykSeekBarK.setOnSeekBarChangeListener(this);
            }
        }
        SeekBar seekBarR = findViewById(R.id.seekBarR);
        seekBarR.setOnSeekBarChangeListener(this);
        SeekBar seekBarG = findViewById(R.id.seekBarG);
        seekBarG.setOnSeekBarChangeListener(this);
        SeekBar seekBarB = findViewById(R.id.seekBarB);
        seekBarB.setOnSeekBarChangeListener(this);
    }

    /**
     * Same pattern for the text fields: R, G and B always, and K only in CMYK mode and only if
     * that field exists.
     */
    private void setColorTextListeners() {
        // Sets Color Text Listeners
        setColorTextListener('r');

        setColorTextListener('g');

        setColorTextListener('b');

        if (colorMode == 4) {
            EditText textViewK = findViewById(R.id.textViewKValue);
            if (textViewK != null) {
                setColorTextListener('k');
            }
        }
    }

    // Returns the color's respective edittext
    // rColor = r, gColor = g, bColor = b, kColor = k
    private EditText getEditText(char color) {
        // Returns null for any letter other than r, g, b or k. The R field is found through the
        // activity and the others through the window's root view; both lookups search the same
        // window.
        if (color == 'r') {
            return findViewById(R.id.textViewRValue);
        } else if (color == 'g') {
            return getWindow().getDecorView().getRootView().findViewById(R.id.textViewGValue);
        } else if (color == 'b') {
            return getWindow().getDecorView().getRootView().findViewById(R.id.textViewBValue);
        } else if (color == 'k') {
            return getWindow().getDecorView().getRootView().findViewById(R.id.textViewKValue);
        } else {
            return null;
        }
    }

    /**
     * Wires one channel field: a numeric keyboard with a Done key, the cursor moved to the end on
     * focus, Done to finish, and a watcher that turns each edit into a channel value, a slider
     * position and a new color. The letter selects the field, channel, slider and limit through
     * the helpers below.
     */
    private void setColorTextListener(final char color) {
        final EditText textColorValue = getEditText(color);
            if (textColorValue != null) {
                textColorValue.setInputType(InputType.TYPE_CLASS_NUMBER);
                textColorValue.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
                textColorValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    public void onFocusChange(View view, boolean b) {
                        // Gaining focus enables parsing in the watcher and puts the cursor after
                        // the digits, so typing appends.
                        if (b) {
                            // Set editingText true to edit the textViews
                            editingText = true;
                            EditText textColorValue = getEditText(color);
                            if (textColorValue != null) {
                                // Move the cursor to the end of the text
                                textColorValue.setSelection(textColorValue.getText().length());
                            }
                        }
                    }
                });
                // When you finish editing the text view ACTION_DONE will be called
                textColorValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                        // Set edittingText true to edit the textViews
                        editingText = true;
                        // Only the "done" action finishes editing
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            final EditText editText = getEditText(color);
                            if (editText != null) {
                                // If you are currently editing anything
                                if (getCurrentFocus() != null) {
                                    // Done finishes only while some view has focus. Focus is
                                    // cleared, an emptied field gets the channel's stored value
                                    // back, the keyboard is hidden and parsing is switched off.
                                    // Returning true marks the action handled; other actions
                                    // return false and get the default handling.
                                    editText.clearFocus();
                                    if (editText.getText().toString().equals("")) {
                                        editText.setText(Integer.toString(getSliderColorValue(color)));
                                    }
                                    // Hide the keyboard
                                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
                                    editingText = false;
                                    return true;
                                }
                            }
                        }
                        return false;
                    }
                });

                textColorValue.addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable s) {
                        // Only user edits are parsed; edits made while editingText is false are
                        // left as they are.
                        if (editingText) {
                            String textValue = "";
                            EditText editText = getEditText(color);
                            if (editText != null) {
                                textValue = editText.getText().toString();
                                // If the previous text value was 0 and the user started typing in another number
                                // then remove all instances of "0" so that they can type another number
                                if (previousColorNumber.equals("0") && !textValue.equals("0")&& s.length() != 0) {
                                    // Typing after a lone "0" removes every "0" from the text,
                                    // e.g. "05" becomes "5". The watcher is detached around
                                    // replace so that the replacement does not re-enter this
                                    // method.
                                    editText.removeTextChangedListener(this);
                                    s.replace(0, s.length(), textValue.replace("0", ""));
                                    editText.addTextChangedListener(this);
                                    previousColorNumber = s.toString();
                                }
                                // An emptied field shows "0" rather than staying blank, and
                                // previousColorNumber is reset to match.
                                if (textValue.equals("")) {
                                    editText.removeTextChangedListener(this);
                                    s.replace(0, s.length(), "0");
                                    editText.addTextChangedListener(this);
                                    previousColorNumber = "0";
                                    textValue = "0";
                                }
                                // Keeps the cursor at the end after any rewrite.
                                editText.setSelection(editText.getText().length());
                            }
                            if (!textValue.equals("")) {
                                // tryParse turns unparsable text, such as a number too large for
                                // int, into 0. When the parsed number prints shorter than the
                                // text, as "007" does for 7, the field is rewritten in that
                                // shorter form.
                                int colorValue = tryParse(editText.getText().toString());
                                if (String.valueOf(colorValue).length() != textValue.length()) {
                                    editText.setText(Integer.toString(colorValue));
                                }
                                // Values above the mode's maximum are clamped and written back,
                                // e.g. 300 in RGB mode becomes 255. Every nonzero maximum has
                                // three digits, so selection 3 is the end of the text.
                                final int maxValue = getSliderMaxValue(color);
                                if (colorValue > maxValue) {
                                    colorValue = maxValue;
                                    editText.setText(Integer.toString(colorValue));
                                    editText.setSelection(3);
                                }
                                // The channel is stored before setProgress. When the value
                                // differs, setProgress fires onProgressChanged, which writes the
                                // field again through setSliderTextValue and moves the cursor, so
                                // the selection end taken before is restored; setInfo then
                                // rebuilds the color.
                                setSliderColorValue(color, colorValue);
                                int selectedCharIndex = editText.getSelectionEnd();
                                SeekBar seekBar = getSeekBar(color);
                                if (seekBar != null) {
                                    seekBar.setProgress(colorValue);
                                    editText.setSelection(selectedCharIndex);
                                    setInfo();
                                }
                            }
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                        // Records the text before each change that reaches this watcher. While the
                        // watcher is detached around replace, afterTextChanged sets
                        // previousColorNumber itself.
                        previousColorNumber = charSequence.toString();
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                    }
                });
            }
    }

    /**
     * Slider for a channel letter, or null for any other letter or when the layout lacks that
     * slider.
     */
    private SeekBar getSeekBar(char color) {
        if (color == 'r') {
            return findViewById(R.id.seekBarR);
        } else if (color == 'g') {
            return findViewById(R.id.seekBarG);
        } else if (color == 'b') {
            return findViewById(R.id.seekBarB);
        } else if (color == 'k') {
            return findViewById(R.id.seekBarK);
        }
        return null;
    }

    // Needs to be modified for different UI Layouts
    private int getSliderMaxValue(char color) {
        // RGB
        if (colorMode == 0) {
            // Upper limit for typed values, matching the slider ranges that switchSeekBars sets:
            // 255 in RGB; 360 for hue and 100 for the others in HSV and HSL; 100 for all four CMYK
            // channels. Modes 3 and 5, and a 'k' in HSV or HSL, fall through to 0.
            return 255;
            // HSV/HSL
        } else if (colorMode == 1 || colorMode == 2) {
            if (color == 'r') {
                return 360;
            } else if (color == 'g') {
                return 100;
            } else if (color == 'b') {
                return 100;
            }
            // CMYK
        } else if (colorMode == 4) {
            return 100;
        }
        // Error
        return 0;
    }

    /**
     * Stores a typed value into the channel field for the letter; other letters change nothing.
     */
    private void setSliderColorValue(char color, int value) {
        if (color == 'r') {
            rColor = value;
        } else if (color == 'g') {
            gColor = value;
        } else if (color == 'b') {
            bColor = value;
        } else if (color == 'k') {
            kColor = value;
        }
    }

    /**
     * Reads the value back, or 0 for an unknown letter; the Done handler uses it to refill an
     * emptied field.
     */
    private int getSliderColorValue(char color) {
        if (color == 'r') {
            return rColor;
        } else if (color == 'g') {
            return gColor;
        } else if (color == 'b') {
            return bColor;
        } else if (color == 'k') {
            return kColor;
        }
        return 0;
    }

    /**
     * Inflates and wires a new layout only when the target needs a different one than colorMode.
     * colorMode still holds the old mode here, because switchSeekBars updates it afterwards. Moves
     * among modes 0 to 2 keep the shared slider layout. In every case the readouts and the radio
     * group are then refreshed for the target mode.
     */
    private void switchLayout(int switchCase) {
        if (switchCase <= 2 && colorMode > 2) {
            setContentView(R.layout.activity_main);
            setSeekBarListeners();
            setColorTextListeners();
        } else if (switchCase == 3 && colorMode != 3) {
            setContentView(R.layout.activity_color_creator_hex_mode);
            initializeHexEditButtonText();
        } else if (switchCase == 4 && colorMode != 4) {
            setContentView(R.layout.activity_color_creator_cmyk_mode);
            // initializeCMYKMode inflates the layout again itself and sets colorMode to 4 before
            // wiring its listeners.
            initializeCMYKMode();
        } else if (switchCase == 5 && colorMode != 5) {
            setContentView(R.layout.activity_color_creator_color_box);
            initializeBOXMode();
        }

        setTextInfo(theColor);
        initializeColorModeGroup(switchCase);
    }

    // This will initialize radio buttons on certain layouts so that they can switch between other modes
    private void initializeColorModeGroup(int switchCase) {
        // The group is looked up again because a new layout brings a new group. The target mode's
        // button is checked before this method attaches the listener below.
        colorModeRadioGroup = findViewById(R.id.toggleSliders);
        if (switchCase == 0) {
            colorModeRadioGroup.check(R.id.switchRGB);
        } else if (switchCase == 1) {
            colorModeRadioGroup.check(R.id.switchHSV);
        } else if (switchCase == 2) {
            colorModeRadioGroup.check(R.id.switchHSL);
        } else if (switchCase == 3) {
            colorModeRadioGroup.check(R.id.switchHEX);
        } else if (switchCase == 4) {
            colorModeRadioGroup.check(R.id.switchCMYK);
        } else if (switchCase == 5) {
            colorModeRadioGroup.check(R.id.switchBOX);
        }

        // Run switchSeekBars for each colorModeSwitchCase
        colorModeRadioGroup.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.switchRGB: // RGB selected
                                switchSeekBars(0);
                                break;
                            case R.id.switchHSV: // HSV selected
                                switchSeekBars(1);
                                break;
                            case R.id.switchHSL:
                                switchSeekBars(2);
                                break;
                            case R.id.switchHEX:
                                switchSeekBars(3);
                                break;
                            case R.id.switchCMYK:
                                switchSeekBars(4);
                                break;
                            case R.id.switchBOX:
                                switchSeekBars(5);
                                break;
                            case R.id.switchMenu:
                                // Keep the current mode's button checked and open the menu
                                colorModeRadioGroup.setOnCheckedChangeListener(null);
                                // setChecked runs while no listener is attached, so it calls no
                                // switchSeekBars. Inside the anonymous class, this is the listener
                                // itself, so the same listener is reattached afterwards.
                                final RadioButton radioButtonMenu = (RadioButton) colorModeRadioGroup.getChildAt(getColorModeRadioButton());
                                radioButtonMenu.setChecked(true);
                                colorModeRadioGroup.setOnCheckedChangeListener(this);
                                launchMenu();
                                break;
                            default:
                                break;
                        }
                    }
                }
        );
    }

    /**
     * Gives the child index in the radio group of each mode's button: modes 0, 1, 2, 3 and 4 map
     * to 1, 2, 3, 5 and 4, and mode 5 or any other value maps to 0.
     */
    private int getColorModeRadioButton() {
        if (colorMode == 0) {
            return 1;
        } else if (colorMode == 1) {
            return 2;
        } else if (colorMode == 2) {
            return 3;
        } else if (colorMode == 3) {
            return 5;
        } else if (colorMode == 4) {
            return 4;
        }
        return 0;
    }

    /**
     * Builds a focusable pop-up from popup_window with six actions, shows it centered and dims the
     * screen behind it. The hexText view serves only as the anchor that supplies the window for
     * showAtLocation, so it must exist in the current layout.
     */
    private void launchMenu() {
        final View anchorView = findViewById(R.id.hexText);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup_window, null);
        final PopupWindow popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,true);

        TextView buttonFavorite = popupView.findViewById(R.id.menuActionFavorite);
        buttonFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // saveColor may open a name dialog; the pop-up closes right after the call.
                saveColor();
                popupWindow.dismiss();
            }
        });

        TextView buttonColorSaved = popupView.findViewById(R.id.menuActionFavorites);
        buttonColorSaved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                Intent intent = new Intent(MainActivity.this, ColorListActivity.class);
                // ColorListActivity serves both the favorites and the full color list, chosen by
                // the "mode" extra.
                intent.putExtra("mode", "Favorites");
                startActivity(intent);
            }
        });

        TextView buttonInfo = popupView.findViewById(R.id.menuActionInfo);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                Intent intent = new Intent(MainActivity.this, ColorInfoActivity.class);
                intent.putExtra("theColor", theColor);
                startActivity(intent);
            }
        });

        TextView buttonSend = popupView.findViewById(R.id.menuActionSend);
        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing writes an image to shared storage, so the permission is requested first
                // when it is missing, and onRequestPermissionsResult calls sendColor once it is
                // granted. This action leaves the pop-up open.
                int permissionCheck = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(
                            MainActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_SEND_COLOR
                    );
                } else {
                    sendColor();
                }
            }
        });

        TextView buttonColorList = popupView.findViewById(R.id.menuActionColorList);
        buttonColorList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                Intent intent = new Intent(MainActivity.this, ColorListActivity.class);
                intent.putExtra("mode", "Colors");
                startActivity(intent);
            }
        });

        TextView buttonCamera = popupView.findViewById(R.id.menuActionCamera);
        buttonCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                // The chooser offers GET_CONTENT apps and, as an extra initial choice, a picker
                // over the external image store. The picked image's URI comes back in
                // onActivityResult under REQUEST_IMAGE_GALLERY.
                Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
                getContentIntent.setType("image/*");
                Intent pickIntent = new Intent(Intent.ACTION_PICK);
                pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                Intent chooserIntent = Intent.createChooser(getContentIntent, "Select Image");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] {pickIntent});
                startActivityForResult(chooserIntent, REQUEST_IMAGE_GALLERY);
            }
        });
        // Shows the popup in the middle of the screen
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);

        // Dims the screen behind the popup
        View container = popupWindow.getContentView().getRootView();
        // The dim is applied after showAtLocation, once the pop-up's root view is attached and its
        // layout params are WindowManager.LayoutParams. FLAG_DIM_BEHIND with an amount of 0.7
        // darkens the activity underneath.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount = 0.7f;
        wm.updateViewLayout(container, p);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        // Only a successful gallery pick is handled: its URI is forwarded to CameraActivity under
        // "ImageUri". Cancelled picks and other request codes are ignored.
        if (requestCode == REQUEST_IMAGE_GALLERY && resultCode == RESULT_OK) {
            Uri imageFileUri = returnedIntent.getData();
            Intent cameraIntent = new Intent(this, CameraActivity.class);
            cameraIntent.putExtra("ImageUri", imageFileUri);
            startActivity(cameraIntent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == REQUEST_SEND_COLOR) {
            // An empty result array, as for an interrupted request, or a denial sends nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                sendColor();
            }
        }
    }

    /**
     * Captures the color panel into a bitmap and stores it in the media store under a title with a
     * random suffix from 0 to 1000. It then offers the returned content URI to any app that
     * accepts ACTION_SEND images.
     */
    private void sendColor() {
        Random random = new Random();
        // Take a picture of the color info and share it
        int fileNumber = random.nextInt(1001);
        Bitmap colorScreenShot = screenShotColor();
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), colorScreenShot, "temp_color_screenshot_"+fileNumber, null);
        Uri screenshotUri = Uri.parse(path);

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/*");

        sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
        startActivity(Intent.createChooser(sharingIntent, "Send Image"));
    }

    /**
     * Loads favorites from the "savedColors" preferences. The stored set is copied, so the
     * preference's own set is never changed in place. If the key is absent the set stays empty, so
     * the first save always asks for a name.
     */
    private void saveColor() {
        Set<String> savedColorsListSet = new HashSet<>();
        SharedPreferences savedColorsList = getSharedPreferences("savedColors", MODE_PRIVATE);
        // Checks if there are any saved colors before and if their current color is
        // not already in their favorite list then add it
        if (savedColorsList.contains("savedColors")) {
            Set<String> savedColorsSetListToBeCopied = savedColorsList.getStringSet("savedColors", new HashSet<String>());
            savedColorsListSet = new HashSet<>(savedColorsSetListToBeCopied);
        }
        if (!checkIfFavoritesContainsColor(savedColorsListSet)) {
            showSaveColorNameDialog();
        } else {
            Toast.makeText(MainActivity.this, "Color has already been saved", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Favorites are stored as "name@color", with the color as a signed decimal int, e.g.
     * "Red@-65536" for opaque red. The second '@'-separated part is compared with theColor, and an
     * entry without '@' is compared whole.
     */
    private boolean checkIfFavoritesContainsColor(Set<String> savedColorsList) {
        String savedColor = Integer.toString(theColor);
        Iterator<String> iterator = savedColorsList.iterator();
        String[] savedColorParts;
        while (iterator.hasNext()) {
            savedColorParts = iterator.next().split("@");
            if (savedColorParts.length > 1) {
                if (savedColor.equals(savedColorParts[1])) {
                    return true;
                }
            } else {
                if (savedColor.equals(savedColorParts[0])) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Asks for a name. The OK handler re-reads the stored set at click time, adds "name@color" and
     * writes it back with apply, which saves asynchronously. An empty name still matches later,
     * since "@-65536" splits into an empty name and the color.
     */
    private void showSaveColorNameDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
        builder.setTitle("Color Name");

        // Set up the input
        final EditText input = new EditText(this);
        // Plain text input for the color name
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        builder.setView(input);

        // Set up the buttons
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String colorName = input.getText().toString();
                String newColor = Integer.toString(theColor);
                SharedPreferences savedColorsList = getSharedPreferences("savedColors", MODE_PRIVATE);
                Set<String> savedColorsListSet = new HashSet<>(savedColorsList.getStringSet("savedColors", new HashSet<String>()));
                savedColorsListSet.add(colorName+"@"+newColor);
                savedColorsList.edit().putStringSet("savedColors", savedColorsListSet).apply();
                Toast.makeText(MainActivity.this, "Color Saved", Toast.LENGTH_SHORT).show();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();
    }

    /**
     * Replaces the box image with a new ColorBoxDrawable built from the hue slider's value; each
     * slider step creates a new drawable.
     */
    private void updateBoxMode(int newColor) {
        ImageView imageView = findViewById(R.id.colorBox);
        imageView.setImageDrawable(new ColorBoxDrawable(newColor));
    }

    /**
     * Sets the hue slider to 0-360 at the hue of theColor, truncated toward zero, and draws the
     * box for it. setMax comes before setProgress so that a hue above the slider's previous
     * maximum is not clamped. The listener is attached first, so setProgress may also redraw
     * through onProgressChanged.
     */
    private void initializeBOXMode() {
        ImageView imageView = findViewById(R.id.colorBox);
        SeekBar seekBarBox = findViewById(R.id.seekBarBox);
        float hsv[] = new float[3];
        Color.colorToHSV(theColor, hsv);
        seekBarBox.setOnSeekBarChangeListener(this);
        seekBarBox.setMax(360);
        seekBarBox.setProgress((int) hsv[0]);
        updateBoxMode((int)hsv[0]);

        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Each touch event renders the box view into a fresh bitmap and uses the touch
                // coordinates as pixel coordinates in it.
                Bitmap colorBox = loadBitmapFromView();
                int x = ((int) motionEvent.getX());
                int y = ((int) motionEvent.getY());
                // Flag for checking that x and y are inside the bitmap
                boolean insideBitmap = true;
                if (x < 0 || x > colorBox.getWidth()-1) {
                    insideBitmap = false;
                }
                if (y < 0 || y > colorBox.getHeight()-1) {
                    insideBitmap = false;
                }
                // Color.rgb drops the pixel's alpha, so the picked color is always opaque. A
                // nonzero theColor changes only for touches that land inside the bitmap.
                if (theColor == 0) {
                    int pixelColor = colorBox.getPixel(x, y);
                    theColor = Color.rgb(Color.red(pixelColor), Color.green(pixelColor), Color.blue(pixelColor));
                } else if (insideBitmap) {
                    int pixelColor = colorBox.getPixel(x, y);
                    theColor = Color.rgb(Color.red(pixelColor), Color.green(pixelColor), Color.blue(pixelColor));
                }
                Button colorButtonBox = findViewById(R.id.colorButton);
                if (colorButtonBox != null) {
                    colorButtonBox.setBackgroundColor(theColor);
                }
                // In mode 5, setInfo only refreshes the readouts and the button from theColor. The
                // name lookup, which scans every dictionary entry, waits for ACTION_UP. Returning
                // true keeps this view receiving the rest of the gesture.
                setInfo();

                // ACTION_UP, update the color name
                if(motionEvent.getAction() == MotionEvent.ACTION_UP){
                    setColorName();
                }

                return true;
            }

        });
    }

    /**
     * Finds the dictionary entry nearest to theColor by the sum of absolute red, green and blue
     * differences, stopping early on an exact match. Ties keep whichever entry the HashMap yields
     * first. For theColor (255, 128, 0), key FF8000 scores 0 and FFA500 scores 37. The name is
     * shown with "~" unless the match is exact, and is drawn in the matched color.
     */
    private void setColorName() {
        TextView colorName = findViewById(R.id.colorNameText);

        if (colorName != null) {
            // 9999 is above any valid distance (at most 3 × 255 = 765) and below the distance of
            // any invalid key (at least 3 × (9999 − 255)), so only valid keys can win.
            int closestColor = 9999;
            int colorDif;
            String closestColorHex = "";
            String closestColorName = "";
            Set<Map.Entry<String, String>> entrySet = colorDict.entrySet();
            // Loop through the color dictionary and find the closest color
            for (Map.Entry<String, String> entry : entrySet) {
                colorDif = getHexColorDif(Color.red(theColor), Color.green(theColor), Color.blue(theColor), entry.getKey().toUpperCase());
                // Closer matching color has been found
                if (closestColor > colorDif) {
                    closestColorName = entry.getValue();
                    closestColorHex = entry.getKey();
                    // parseColor needs the six-digit form here, so a three-digit key is expanded
                    // by doubling each digit, e.g. F80 becomes FF8800.
                    if (closestColorHex.length() == 3) {
                        closestColorHex = closestColorHex.replaceAll("([0-9a-fA-F])([0-9a-fA-F])([0-9a-fA-F])", "$1$1$2$2$3$3");
                    }
                    closestColor = colorDif;
                    // If exact matching color has been found stop the loop and finalize closestColorName
                    if (closestColor == 0) {
                        break;
                    }
                }
            }
            String colorText;
            // If closestColor is 0 that means the closest color has the same HEX value
            // as theColor
            if (closestColor == 0) {
                colorText = "Color: ";
            } else {
                // Since it's not a perfect match we're adding a "~" symbol before it
                colorText = "~Color: ";
            }
            colorText = colorText+closestColorName;
            colorName.setText(colorText);
            colorName.setTextColor(Color.parseColor("#"+closestColorHex));
        }
    }

    /**
     * Draws the color button and info container into an ARGB_8888 bitmap at its current laid-out
     * size. The view must have a nonzero width and height, or createBitmap throws.
     */
    private Bitmap screenShotColor() {
        View colorInfoContainer = findViewById(R.id.colorButtonAndInfo);
        Bitmap colorScreenShot = Bitmap.createBitmap(colorInfoContainer.getWidth(), colorInfoContainer.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(colorScreenShot);
        colorInfoContainer.draw(canvas);

        return colorScreenShot;
    }

    /**
     * Sizes a bitmap from the box view's measured size, lays the view out at its top and left
     * margins and draws it in, so the bitmap's origin is the view's top-left corner.
     */
    private Bitmap loadBitmapFromView() {
        View colorBox = findViewById(R.id.box);
        Bitmap b = Bitmap.createBitmap( colorBox.getMeasuredWidth(), colorBox.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);

        ViewGroup.MarginLayoutParams coords = (ViewGroup.MarginLayoutParams) colorBox.getLayoutParams();

        colorBox.layout(coords.leftMargin, coords.topMargin, coords.leftMargin+colorBox.getMeasuredWidth(), coords.topMargin+colorBox.getMeasuredHeight());
        colorBox.draw(c);
        return b;
    }

    /**
     * Called after switchLayout or onResume has already inflated this layout. colorMode is set to
     * 4 before wiring, because setSeekBarListeners and setColorTextListeners attach the K slider
     * and K field only in mode 4.
     */
    private void initializeCMYKMode() {
        setContentView(R.layout.activity_color_creator_cmyk_mode);
        colorMode = 4;
        setSeekBarListeners();
        setColorTextListeners();
    }

    // Initializing HEX Mode
    private void initializeHexEditButtonText() {
        // Configures the hex field for uppercase text without suggestions. The three input-type
        // flags occupy separate bits, so adding them equals OR-ing them. Every edit recolors the
        // hex button to show whether the text is valid hex.
        EditText editTextHex = findViewById(R.id.editTextHex);
        editTextHex.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        // Removes text suggestion
        editTextHex.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS+
                InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
                +InputType.TYPE_CLASS_TEXT);
        editTextHex.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                Button editButtonHex = findViewById(R.id.editButtonHex);
                setHexButtonColor(editButtonHex);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }
        });
        // Sets buttons color
        Button editButtonHex = findViewById(R.id.editButtonHex);
        // The button is colored once here for the field's current text.
        setHexButtonColor(editButtonHex);
        editButtonHex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // calculateHex writes rColor, gColor and bColor from the field before setInfo
                // runs, and in mode 3 setInfo builds theColor from them. Invalid input leaves the
                // channels unchanged, so the color stays the same.
                calculateHex();
                setInfo();
                setColorName();
            }
        });
    }

    /**
     * The button is red when the text contains a non-hex character, green for three or six hex
     * digits, and teal otherwise (empty text, or hex of another length such as FF). A 360-pixel
     * corner radius rounds the button's ends. Before Jelly Bean the button is flat green whatever
     * the text.
     */
    private void setHexButtonColor(Button btn) {
        GradientDrawable shape =  new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(360);
        EditText editTextHex = findViewById(R.id.editTextHex);
        String editTextString = editTextHex.getText().toString().toUpperCase();
        // Red Hex Button
        if ((!editTextString.matches("^[0-9A-F]+$")) && (editTextString.length() != 0)) {
            shape.setColor(0xFFCC4A45);
            // Green Hex Button
        } else if ((editTextString.matches("^[0-9A-F]+$")) && (editTextString.length() == 3 || editTextString.length() == 6)) {
            shape.setColor(0xFF2A9E46);
            // Default Hex Button
        } else {
            shape.setColor(0xFF008080);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            btn.setBackground(shape);
        } else {
            btn.setBackgroundColor(0xFF2A9E46);
        }
    }

    // Method for all kinds of Seekbar Changes
    private void switchSeekBars(int switchCase) {
        // Switches layout
        switchLayout(switchCase);
        // Sets color mode switch case to given switch case to call setinfo
        colorMode = switchCase;
        // Sets modeChange to true so that when changing the limits and progress of the seekbars
        // It can avoid calling setInfo within the progress parameter
        modeChange = true;
        // switchLayout ran above while colorMode still named the old mode, which is how it decides
        // whether to inflate. In each slider mode the channels are derived from theColor, the
        // labels are set, and each slider's max is set before its progress. Progress is clamped to
        // the current max, so a hue of 300 set while the slider still had max 255 from RGB would
        // stick at 255.
        if (colorMode == 0) {
            rColor = Color.red(theColor);
            gColor = Color.green(theColor);
            bColor = Color.blue(theColor);
            ((TextView) findViewById(R.id.textViewR)).setText("R");
            ((TextView) findViewById(R.id.textViewG)).setText("G");
            ((TextView) findViewById(R.id.textViewB)).setText("B");
            SeekBar rSeekBar = findViewById(R.id.seekBarR);
            rSeekBar.setMax(255);
            rSeekBar.setProgress(rColor);
            setSliderTextValue("rText", rColor);
            SeekBar gSeekBar = findViewById(R.id.seekBarG);
            gSeekBar.setMax(255);
            gSeekBar.setProgress(gColor);
            setSliderTextValue("gText", gColor);
            SeekBar bSeekBar = findViewById(R.id.seekBarB);
            bSeekBar.setMax(255);
            bSeekBar.setProgress(bColor);
            setSliderTextValue("bText", bColor);
        } else if (colorMode == 1) {
            float[] hsv = new float[3];
            // For theColor (255, 128, 0), HSV is about (30.1, 1, 1), which gives channels 30, 100,
            // 100.
            Color.colorToHSV(theColor, hsv);
            rColor = Math.round(hsv[0]);
            gColor = Math.round(hsv[1] * 100);
            bColor = Math.round(hsv[2] * 100);
            ((TextView) findViewById(R.id.textViewR)).setText("H");
            ((TextView) findViewById(R.id.textViewG)).setText("S");
            ((TextView) findViewById(R.id.textViewB)).setText("V");
            SeekBar rSeekBar = findViewById(R.id.seekBarR);
            rSeekBar.setMax(360);
            rSeekBar.setProgress(rColor);
            setSliderTextValue("rText", rColor);
            SeekBar gSeekBar = findViewById(R.id.seekBarG);
            gSeekBar.setMax(100);
            gSeekBar.setProgress(gColor);
            setSliderTextValue("gText", gColor);
            SeekBar bSeekBar = findViewById(R.id.seekBarB);
            bSeekBar.setMax(100);
            bSeekBar.setProgress(bColor);
            setSliderTextValue("bText", bColor);
        } else if (colorMode == 2) {
            // The same color gives HSL (30.12, 1.0, 0.5) and channels 30, 100, 50.
            float[] hsl = calculateHSL(Color.red(theColor), Color.green(theColor), Color.blue(theColor));
            // for hue seekbar
            rColor = Math.round(hsl[0]); // in degrees
            gColor = Math.round(hsl[1]*100); //in %
            bColor = Math.round(hsl[2]*100); // in %
            ((TextView) findViewById(R.id.textViewR)).setText("H");
            ((TextView) findViewById(R.id.textViewG)).setText("S");
            ((TextView) findViewById(R.id.textViewB)).setText("L");
            SeekBar rSeekBar = findViewById(R.id.seekBarR);
            rSeekBar.setMax(360);
            rSeekBar.setProgress(rColor);
            setSliderTextValue("rText", rColor);
            SeekBar gSeekBar = findViewById(R.id.seekBarG);
            gSeekBar.setMax(100);
            gSeekBar.setProgress(gColor);
            setSliderTextValue("gText", gColor);
            SeekBar bSeekBar = findViewById(R.id.seekBarB);
            bSeekBar.setMax(100);
            bSeekBar.setProgress(bColor);
            setSliderTextValue("bText", bColor);
        } else if (colorMode == 3) {
            // HEX mode builds the color from these channels, and an invalid entry keeps them.
            rColor = Color.red(theColor);
            gColor = Color.green(theColor);
            bColor = Color.blue(theColor);
        } else if (colorMode == 4) {
            // CMYK fractions become percent: (255, 128, 0) gives (0, 0.498, 1, 0) and channels 0,
            // 50, 100, 0.
            float[] cmyk = calculateCMYK(Color.red(theColor), Color.green(theColor), Color.blue(theColor));
            rColor = Math.round(cmyk[0]*100);
            gColor = Math.round(cmyk[1]*100);
            bColor = Math.round(cmyk[2]*100);
            kColor = Math.round(cmyk[3]*100);
            SeekBar rSeekBar = findViewById(R.id.seekBarR);
            rSeekBar.setMax(100);
            rSeekBar.setProgress(rColor);
            setSliderTextValue("rText", rColor);
            SeekBar gSeekBar = findViewById(R.id.seekBarG);
            gSeekBar.setMax(100);
            gSeekBar.setProgress(gColor);
            setSliderTextValue("gText", gColor);
            SeekBar bSeekBar = findViewById(R.id.seekBarB);
            bSeekBar.setMax(100);
            bSeekBar.setProgress(bColor);
            setSliderTextValue("bText", bColor);
            SeekBar kSeekBar = findViewById(R.id.seekBarK);
            kSeekBar.setMax(100);
            kSeekBar.setProgress(kColor);
            setSliderTextValue("kText", kColor);
        }
        // Sets colorButton background color and the color name
        Button colorButton = findViewById(R.id.colorButton);
        // Mode 5 matches no branch above and only refreshes the button and the name.
        colorButton.setBackgroundColor(theColor);
        // Clearing modeChange last re-enables slider and setInfo handling once every slider holds
        // its final value.
        setColorName();
        modeChange = false;
    }

    // Calculates hex input into RGB
    private void calculateHex() {
        // Reads the hex field in uppercase. Three digits are doubled, so F80 gives 255, 136, 0,
        // and six digits are read in pairs. Any other length or a non-hex character leaves the
        // channels unchanged. The field is cleared in every case, which through its watcher
        // recolors the button to its neutral state.
        EditText textInputHex = findViewById(R.id.editTextHex);
        String textValue = textInputHex.getText().toString().toUpperCase();
        if (textValue.matches("^[0-9A-F]+$")) {
            // Fill in values if 3 characters have been detected
            if (textValue.length() == 3) {
                rColor = Integer.parseInt(textValue.substring(0,1)+textValue.substring(0,1), 16);
                gColor = Integer.parseInt(textValue.substring(1,2)+textValue.substring(1,2), 16);
                bColor = Integer.parseInt(textValue.substring(2,3)+textValue.substring(2,3), 16);
                // Fill in values if 6 characters have been detected
            } else if (textValue.length() == 6) {
                rColor = Integer.parseInt(textValue.substring(0,2), 16);
                gColor = Integer.parseInt(textValue.substring(2,4), 16);
                bColor = Integer.parseInt(textValue.substring(4,6), 16);
            }
        }
        // Clear text input
        textInputHex.setText("");
    }

    // Calculates the difference between two hex colors and returns the difference
    // Invalid hex values use 9999 per channel so they never count as a close match
    private int getHexColorDif(int rColor, int gColor, int bColor, String hexColor) {
        // Parses hexColor, which must be uppercase to pass the pattern, the same way calculateHex
        // does, with three digits doubled. Returns the sum of absolute channel differences, 0 to
        // 765 for a valid code. An invalid code uses 9999 per channel, so against black it sums to
        // 29997.
        int red, green, blue;
        if (hexColor.matches("^[0-9A-F]+$")) {
            // Fill in values if 3 characters have been detected
            if (hexColor.length() == 3) {
                red = Integer.parseInt(hexColor.substring(0,1)+hexColor.substring(0,1), 16);
                green = Integer.parseInt(hexColor.substring(1,2)+hexColor.substring(1,2), 16);
                blue = Integer.parseInt(hexColor.substring(2,3)+hexColor.substring(2,3), 16);
                // Fill in values if 6 characters have been detected
            } else if (hexColor.length() == 6) {
                red = Integer.parseInt(hexColor.substring(0,2), 16);
                green = Integer.parseInt(hexColor.substring(2,4), 16);
                blue = Integer.parseInt(hexColor.substring(4,6), 16);
            } else {
                red = 9999;
                green = 9999;
                blue = 9999;
            }
        } else {
            red = 9999;
            green = 9999;
            blue = 9999;
        }

        // Returns the magnitude of how much two colors differ
        return Math.abs(rColor - red)+Math.abs(gColor - green)+Math.abs(bColor - blue);

    }

    /**
     * Each channel is 255 × (1 − ink/100) × (1 − k/100), rounded half up. CMYK 0, 50, 100, 0 gives
     * 255, 127.5 rounded to 128, and 0, which recovers (255, 128, 0). Rounding to scale 0 leaves
     * no fraction, so intValueExact does not throw for inputs in 0-100.
     */
    private int[] calculateRGBFromCMYK(int c, int m, int y, int k) {
        int[] rgb = new int[3];
        float k2 = 1-(((float)k)/100);
        rgb[0] = round(((1-(((float)c)/100))*255)*(k2), 0).intValueExact();
        rgb[2] = round(((1-(((float)y)/100))*255)*(k2), 0).intValueExact();
        rgb[1] = round(((1-(((float)m)/100))*255)*(k2), 0).intValueExact();
        return rgb;
    }

    /**
     * Converts HSL given in degrees and percent to RGB 0-255 by the two-bound method. q and p are
     * the upper and lower channel values, and each channel reads the hue shifted by +1/3, 0 and
     * −1/3 (written as 0.333) through a piecewise ramp.
     */
    private int[] calculateRGBFromHSL(int rhue, int rsat, int rlum) {
        // conversions for getting proper values
        float hue = rhue/360f; // convert from degrees to 0-1
        float sat = rsat/100f; // convert from percent (0-100%) to decimals (0.0-1.0)
        float lum = rlum/100f; // convert from percent to decimals (0-100% to 0.0-1.0)
        float q;
        float[] tc1 = new float[3]; // temp colors r, g, b
        int[] trgb = new int[3];
        // a saturation of 0 will produce grey
        if (sat == 0) {
            trgb[0] = Math.round(lum * 255);
            trgb[1] = trgb[0];
            trgb[2] = trgb[0];

            return trgb;
        }

        // q is lum + sat − lum·sat above half lightness and lum·(1 + sat) otherwise; p = 2·lum − q
        // is the lower bound.
        if (lum > 0.5) {
            q = lum + sat - (lum * sat);
        } else {
            q = (lum * (1f + sat));
        }

        float p = ((lum * 2f) - q);


        tc1[0] = hue + 0.333f; // shift the hue by a third for red
        tc1[1] = hue;
        tc1[2] = hue - 0.333f;

        // Worked example for H 30, S 100, L 50: hue 0.0833, q 1, p 0. Red's 0.4163 is under 1/2
        // and takes q, giving 255. Green's 0.0833 is under 1/6 and ramps to 6 × 0.0833 ≈ 0.5,
        // about 128. Blue's −0.2497 wraps to 0.7503, which is past 2/3, and takes p, giving 0.
        for (int i = 0; i < 3; i++) {
            if (tc1[i] < 0) {
                tc1[i] = tc1[i]+1f;
            } else if (tc1[i] > 1) {
                tc1[i] = tc1[i] - 1;
            }

            if (tc1[i]*6 < 1) {
                tc1[i] = p + ((q - p) * 6 * tc1[i]);
            } else if (tc1[i] *2 < 1) {
                tc1[i] = q;
            } else if ((tc1[i] * 3) < 2) {
                tc1[i] = p + ((q - p) * (float) (0.666 - tc1[i]) * 6);
            } else {
                tc1[i] = p;
            }

            // Multiply by 255 to convert back to RGB format
            trgb[i] = Math.round(tc1[i]*255);
            // Negative results are raised to 0; there is no upper clamp.
            if (trgb[i] < 0) {
                trgb[i] = 0;
            }

        }

        return trgb;
    }

    /**
     * Returns C, M, Y and K as fractions from 0 to 1. K is 1 minus the largest channel, and each
     * ink is (1 − channel − K)/(1 − K). For (255, 128, 0): K is 0, C is 0, M is about 0.498 and Y
     * is 1.
     */
    private float[] calculateCMYK(int rred, int rgreen, int rblue) {
        float[] rCMYK = new float[4];
        // Black is a special case to avoid dividing by zero
        if (rred == 0 && rgreen == 0 && rblue == 0) {
            return new float[] {0, 0, 0, 1};
        }

        // First, convert RGB numbers to decimal values
        float[] rColors = new float[] {((float)rred)/255,((float)rgreen)/255,((float)rblue)/255};

        // Second, find the largest value, k is 1 minus it
        float k = 0;
        for (int i = 0; i < rColors.length; i++) {
            if (rColors[i] > k) {
                k = rColors[i];
            }
        }

        k = 1-k;

        float c = 1-rColors[0]-k;
        float m = 1-rColors[1]-k;
        float y = 1-rColors[2]-k;

        // Third, calculate the actual CMYK values
        float divideBy = 1-k;
        c = c/divideBy;
        m = m/divideBy;
        y = y/divideBy;

        rCMYK[0] = c;
        rCMYK[1] = m;
        rCMYK[2] = y;
        rCMYK[3] = k;
        return rCMYK;
    }

    /**
     * Returns the hue in degrees and the saturation and lightness as fractions, each rounded to
     * two decimals. Black returns zeros, and any gray gets a hue and saturation of 0. The hue uses
     * the largest channel, the first one on ties, and a hue of 0, as for pure red, is reported as
     * 360. For (255, 128, 0): max 1, min 0, hue 30.12, lightness 0.5, saturation 1 / (2 − 1 − 0) =
     * 1.
     */
    private float[] calculateHSL( int rred, int rgreen, int rblue) {
        float[] rHSL = new float[3];
        if (rred == 0 && rgreen == 0 && rblue == 0) {
            return new float[] {0, 0, 0};
        }
        // Variables for finding min,max
        // Starting off the min at a really high value and the max at a really low one
        float rdif;
        float rconvertRhue, rconvertRsat, rconvertRlum;
        // rmin starts above any channel fraction, so the first channel replaces it.
        float rmin = 9999f;
        // Convert color values to values between 0-1
        float[] rColors = new float[] {((float)rred)/255,((float)rgreen)/255,((float)rblue)/255};
        float rmax = 0;
        int maxColorIndex = 0;

        // finds the min and max color values
        for(int j = 0; j < rColors.length; j++) {
            if(rColors[j] > rmax) {
                rmax = rColors[j];
                maxColorIndex = j;
            }
            if(rColors[j] < rmin) {
                rmin = rColors[j];
            }
        }

        if(rmax == rmin) {
            rconvertRhue = 0.0f;
            rconvertRsat = 0.0f;
            rconvertRlum = (rmin + rmax)/2;
        } else {

            float rHue;
            // Hue depends on which channel is the largest
            if (maxColorIndex == 0) {
                rHue = (rColors[1] - rColors[2])/(rmax - rmin);
                rHue += (rColors[1] < rColors[2])? 6 : 0;
                rconvertRhue = rHue * 60;
            } else if (maxColorIndex == 1) {
                rHue = 2f + ((rColors[2] - rColors[0]) / (rmax - rmin));
                rconvertRhue = rHue *60;
            } else {
                rHue = 4f + ((rColors[0] - rColors[1]) / (rmax - rmin));
                rconvertRhue = rHue *60;
            }

            // Change non positive hues into positive ones
            if (rconvertRhue <= 0.0f) {
                rconvertRhue += 360.0f;
            }

            // rlum holds max + min, so below half lightness the saturation is chroma / (max +
            // min), and otherwise chroma / (2 − max − min).
            float rlum = (rmax + rmin);
            rconvertRlum = rlum/2;

            //Chroma calculation
            rdif = rmax - rmin;
            //Saturation Calculation
            rconvertRsat = rconvertRlum <0.5? rdif/rlum : rdif/(2f - rmax - rmin);
        }
        rHSL[0] = round(rconvertRhue, 2).floatValue();
        rHSL[1] = round(rconvertRsat, 2).floatValue();
        rHSL[2] = round(rconvertRlum, 2).floatValue();

        return rHSL;
    }

    /**
     * Rounds half up from the float's decimal string, so round(0.125f, 2) is 0.13 and
     * round(30.117647f, 2) is 30.12. Building from the string rounds the decimal that
     * Float.toString prints rather than the float's exact binary value. The result always carries
     * exactly the requested number of places, e.g. 0.00.
     */
    public static BigDecimal round(float d, int decimal) {
        return new BigDecimal(Float.toString(d)).setScale(decimal, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Returns 0 for any text that Integer.parseInt rejects, including empty text, a sign alone and
     * values beyond int range.
     */
    public static Integer tryParse(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {}

    /**
     * The name lookup scans the whole dictionary, so it runs once when a drag ends rather than on
     * every progress step.
     */
    public void onStopTrackingTouch(SeekBar seekBar) {
        // When user stops using seekbar call method to calculate the closest colorName
        setColorName();
    }
}
