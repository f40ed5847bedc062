/*
 * Covers the creator's menu and the screens it opens: saving a named favorite, the favorites and
 * color lists, the color info screen with its bands of related colors, sending a screenshot, and
 * picking a pixel from a photo. menu() opens the popup from the Menu radio button and clicks an
 * entry. Each started activity is then taken from the shadow's queue with next() and built by
 * open(), which first checks that the intent names the expected class. Every return to the creator
 * is checked the same way: MainActivity is built from the intent the screen started, and its hex
 * label is read.
 */
package com.drew.rgb;

import static com.drew.rgb.CreatorTest.touch;
import static com.drew.rgb.StartTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * The same start color as the creator tests, 51, 102, 204.
     */
    private static final int START = Color.rgb(0x33, 0x66, 0xCC);

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Opens the menu with the Menu radio button and clicks one of its entries. */
    private static void menu(Activity activity, int entryId) {
        activity.findViewById(R.id.switchMenu).performClick();
        // The popup comes from the application shadow's latest popup window, so menu() relies on
        // the Menu click having shown one.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(entryId).performClick();
    }

    private static <T extends Activity> T open(Class<T> activityClass, Intent intent) {
        // Fails early if the intent names another activity; setup() then runs the activity through
        // create, start and resume.
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    private static Intent next(Activity activity) {
        // Takes the next started intent off the shadow's queue, so each call returns a different
        // intent, or null once the queue is empty.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void saveAs(Activity activity, String name) {
        menu(activity, R.id.menuActionFavorite);
        // The save dialog's view is an EditText whose text becomes the color's name; after the
        // positive click, idling the main looper runs whatever the click posted.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savingStoresTheNamedColorOnceAndFavoritesListsIt() throws Exception {
        Activity activity = StartApp.launch(START).get();
        saveAs(activity, "Mine");
        // Favorites are a string set under the key savedColors in the savedColors preferences;
        // each entry is the name, "@", then the color int, so START appears as its negative signed
        // value.
        Set<String> saved = activity.getSharedPreferences("savedColors", Activity.MODE_PRIVATE).getStringSet("savedColors", null);
        assertEquals(Set.of("Mine@" + START), saved);
        assertEquals("Color Saved", ShadowToast.getTextOfLatestToast());

        // Saving the same color a second time is refused with a toast.
        menu(activity, R.id.menuActionFavorite);
        assertEquals("Color has already been saved", ShadowToast.getTextOfLatestToast());

        menu(activity, R.id.menuActionFavorites);
        ColorListActivity list = open(ColorListActivity.class, next(activity));
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view);
        assertEquals(1, rows.getAdapter().getItemCount());
        View row = rows.getChildAt(0);
        // A favorites row reads as the hex value, " - ", then the saved name.
        assertEquals("#3366CC - Mine", ((TextView) row.findViewById(R.id.colorName)).getText().toString());
        row.findViewById(R.id.colorButton).performClick();
        Activity creator = open(MainActivity.class, next(list));
        assertEquals("HEX: #3366CC", text(creator, R.id.hexText));
    }

    @Test
    public void colorListShowsEveryNamedColorAndOpensTheTappedOne() throws Exception {
        Activity activity = StartApp.launch(START).get();
        menu(activity, R.id.menuActionColorList);
        ColorListActivity list = open(ColorListActivity.class, next(activity));
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view);
        // 139 named colors are listed.
        assertEquals(139, rows.getAdapter().getItemCount());

        View row = rows.getChildAt(0);
        String label = ((TextView) row.findViewById(R.id.colorName)).getText().toString();
        row.findViewById(R.id.colorButton).performClick();
        Activity creator = open(MainActivity.class, next(list));
        // Labels have the form "#RRGGBB - Name": the hex value is the first 7 characters, and
        // after the 3-character " - " the name starts at index 10.
        assertEquals("HEX: " + label.substring(0, 7), text(creator, R.id.hexText));
        assertEquals("Color: " + label.substring(10), text(creator, R.id.colorNameText));
    }

    private static int[] bandSizes(Activity info) {
        int[] ids = {R.id.complementaryContainer, R.id.triadicContainer, R.id.shadeContainer, R.id.tintContainer,
                R.id.monoContainer, R.id.similarContainer, R.id.analogousWheelContainer};
        int[] sizes = new int[ids.length];
        for (int i = 0; i < ids.length; i++) {
            sizes[i] = ((ViewGroup) info.findViewById(ids[i])).getChildCount();
        }
        return sizes;
    }

    /** The text under the swatch at the given place in a band. */
    private static String swatch(Activity info, int bandId, int index) {
        LinearLayout item = (LinearLayout) ((ViewGroup) info.findViewById(bandId)).getChildAt(index);
        return ((TextView) item.getChildAt(1)).getText().toString();
    }

    @Test
    public void colorInfoShowsTheColorItsBandsAndGoesBackWithTheTappedOne() throws Exception {
        Activity activity = StartApp.launch(START).get();
        menu(activity, R.id.menuActionInfo);
        ColorInfoActivity info = open(ColorInfoActivity.class, next(activity));
        assertEquals("RGB: (51, 102, 204)", text(info, R.id.rgbText));
        assertEquals("HEX: #3366CC", text(info, R.id.hexText));
        assertEquals("HSV: (220.00º, 75%, 80%)", text(info, R.id.hsvText));
        assertEquals("HSL: (220.00º, 60%, 50%)", text(info, R.id.hslText));
        assertEquals("CMYK: (0.75,0.50,0.00,0.20)", text(info, R.id.cmykText));
        assertEquals("Similar Color: Royal Blue", text(info, R.id.similarColorText));
        assertTrue(text(info, R.id.colorDescriptionText).startsWith("#3366CC has a red value of 51, green value of 102"));
        // Children per band, in bandSizes order: complementary, triadic, shade, tint, monochrome,
        // similar and analogous wheel.
        int[] sizes = {2, 3, 11, 11, 11, 11, 12};
        assertArrayEquals(sizes, bandSizes(info));
        // #CC9933 is 255 minus each channel of #3366CC (204, 153, 51); index 10 is black in the
        // shade band and white in the tint band.
        assertEquals("#CC9933", swatch(info, R.id.complementaryContainer, 1));
        assertEquals("#000000", swatch(info, R.id.shadeContainer, 10));
        assertEquals("#FFFFFF", swatch(info, R.id.tintContainer, 10));

        ((LinearLayout) ((ViewGroup) info.findViewById(R.id.complementaryContainer)).getChildAt(1)).getChildAt(0).performClick();
        // Tapping a swatch's first child re-centers the screen on that color: the bands keep their
        // sizes, and index 0 of the complementary band now holds the new color.
        assertEquals("HEX: #CC9933", text(info, R.id.hexText));
        assertArrayEquals(sizes, bandSizes(info));
        assertEquals("#CC9933", swatch(info, R.id.complementaryContainer, 0));

        // The back button starts the creator with the color now shown, not the one the screen
        // opened with.
        info.findViewById(R.id.back_btn).performClick();
        Activity creator = open(MainActivity.class, next(info));
        assertEquals("HEX: #CC9933", text(creator, R.id.hexText));
    }

    @Test
    public void analogousWheelWrapsAroundTheHueCircle() throws Exception {
        // Opens the info screen directly with the theColor extra, set here to pure red at hue 0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColorInfoActivity.class).putExtra("theColor", Color.RED);
        ColorInfoActivity info = open(ColorInfoActivity.class, intent);

        // Twelve swatches step around the hue circle from red; index 1 is about 30 degrees on, and
        // the last indexes approach red again from the far side rather than passing 360.
        assertEquals("#FF0000", swatch(info, R.id.analogousWheelContainer, 0));
        assertEquals("#FF8000", swatch(info, R.id.analogousWheelContainer, 1));
        assertEquals("#FE00FD", swatch(info, R.id.analogousWheelContainer, 10));
        assertEquals("#FF007E", swatch(info, R.id.analogousWheelContainer, 11));
    }

    @Test
    public void sendAsksForStorageThenSharesAScreenshotOfTheColor() throws Exception {
        Activity activity = StartApp.launch(START).get();
        menu(activity, R.id.menuActionSend);
        // Send first asks for storage write permission, and Robolectric also records the request
        // as a started intent; next() consumes that intent here so that the chooser comes next.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next(activity).getAction());

        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Uri stored = Uri.parse("content://media/external/images/media/1");
        // The shadow resolver hands this stream to whatever opens the registered uri for writing,
        // so the image the app writes there ends up in jpeg.
        shadowOf(activity.getContentResolver()).registerOutputStream(stored, jpeg);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Granting on the shadow and then delivering the result drives the same callback the
        // system calls after the user allows the request.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});

        Intent chooser = next(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Send Image", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(stored, send.getParcelableExtra(Intent.EXTRA_STREAM));

        View shown = activity.findViewById(R.id.colorButtonAndInfo);
        byte[] bytes = jpeg.toByteArray();
        Bitmap screenshot = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertNotNull(screenshot);
        // The screenshot covers exactly the colorButtonAndInfo view.
        assertEquals(shown.getWidth(), screenshot.getWidth());
        assertEquals(shown.getHeight(), screenshot.getHeight());
        View button = activity.findViewById(R.id.colorButton);
        // Takes the pixel at the color button's center, from the button's left and top. Its summed
        // channel error against 51, 102, 204 must stay under 12, which allows for JPEG loss.
        int pixel = screenshot.getPixel(button.getLeft() + button.getWidth() / 2, button.getTop() + button.getHeight() / 2);
        assertTrue(Math.abs(Color.red(pixel) - 0x33) + Math.abs(Color.green(pixel) - 0x66) + Math.abs(Color.blue(pixel) - 0xCC) < 12);
    }

    @Test
    public void aPhotoOpensThePickerAndTheTouchedPixelGoesToTheCreator() throws Exception {
        Activity activity = StartApp.launch(START).get();
        menu(activity, R.id.menuActionCamera);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Select Image", chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        // A 100 × 100 photo with red on columns 0–49 and blue on 50–99; the clip limits the second
        // fill to the right half.
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.RED);
        canvas.clipRect(50, 0, 100, 100);
        canvas.drawColor(Color.BLUE);
        File file = folder.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivering RESULT_OK with the file's uri makes the creator start CameraActivity for that
        // photo.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        CameraActivity camera = open(CameraActivity.class, next(activity));

        View image = camera.findViewById(R.id.photoImage);
        // Unequal side margins move the photo, and the pick still follows the touch.
        ((ViewGroup.MarginLayoutParams) image.getLayoutParams()).rightMargin = 60;
        image.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        // The photo is split at its middle, so 10 pixels right of the view's center falls on blue
        // and 10 pixels left falls on red, even with the right margin shifting the image.
        int x = image.getWidth() / 2, y = image.getHeight() / 2;
        touch(image, MotionEvent.ACTION_DOWN, x + 10, y);
        assertEquals("#0000FF", text(camera, R.id.photoHex));
        touch(image, MotionEvent.ACTION_DOWN, x - 10, y);
        assertEquals("#FF0000", text(camera, R.id.photoHex));
        assertEquals(Color.RED, ((ColorDrawable) camera.findViewById(R.id.photoColor).getBackground()).getColor());
        // A move to x = −5 is outside the view and keeps the last pick.
        touch(image, MotionEvent.ACTION_MOVE, -5, y);
        assertEquals("#FF0000", text(camera, R.id.photoHex));

        // OK returns the picked color to the creator, which then shows its exact name with no "~".
        camera.findViewById(R.id.btnOk).performClick();
        Activity creator = open(MainActivity.class, next(camera));
        assertEquals("HEX: #FF0000", text(creator, R.id.hexText));
        assertEquals("Color: Red", text(creator, R.id.colorNameText));
    }
}
