/*
 * Drives ResultActivity under Robolectric with native graphics and checks what it shows and does:
 * the shirt background, the name and number with their outlines, the one-time notices, resizing
 * and dragging in edit mode, saving and sharing the picture, the storage permission flow, the
 * stats report and the return button. Each test builds the screen through start, which passes the
 * four extras the screen reads. Small helpers read texts and the latest dialog title, feed touch
 * sequences, answer the permission request and list the saved files. near compares colours per
 * channel with a tolerance rather than exactly.
 */
package com.daldano.camisaspfc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Tests of ResultActivity, each started as the screen before it would start it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultActivityTest {

    /**
     * The extra keys Name, Number, year and model must match the screen's keys exactly, including
     * case, since extras are looked up by these strings.
     */
    private static ResultActivity start(String name, String number, String year, String model) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
                .putExtra("Name", name).putExtra("Number", number).putExtra("year", year).putExtra("model", model);
        // each test has its own external storage, and FileProvider keeps the first one it saw
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // setup runs create, start, post-create, resume and visible, so views are laid out and
        // sized before any assertion reads positions or text sizes.
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }

    /**
     * Reads a TextView's current text as a plain String; an id naming another kind of view fails
     * with a ClassCastException.
     */
    private static String text(ResultActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String latestDialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The title is read from the AppCompat alert layout's alertTitle view, so this expects at
        // least one AppCompat alert dialog with a title to have been shown.
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    /** A finger put on the view, moved to the screen's rawY and lifted. */
    private static void drag(View view, float rawY) {
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // x is fixed at 10 and both times at 0; dispatching straight to the view applies no
            // offset, so the y passed is what the view sees as both its y and its raw y.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, rawY, 0));
        }
    }

    /** Answers the screen's permission request as Android does: with the user's choice, or with nothing when interrupted. */
    private static void answerPermission(ResultActivity activity, Integer choice) {
        // The request is taken as the next started activity intent so the answer can be delivered
        // back for that same intent with RESULT_OK.
        Intent request = shadowOf(activity).getNextStartedActivity();
        // A null choice sends RESULT_OK with no data, as an interrupted request does; otherwise
        // the data holds the one permission name and its grant result in the two parallel arrays
        // PackageManager defines.
        Intent answer = choice == null ? null : new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {choice});
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, answer);
    }

    private static File[] savedPictures() {
        // listFiles returns null when the WallpaperSPFC folder does not exist yet, which becomes
        // an empty array so a count of zero can be asserted before anything is saved.
        File[] files = new File(Environment.getExternalStorageDirectory(), "WallpaperSPFC").listFiles();
        return files == null ? new File[0] : files;
    }

    private static boolean near(int colour, int expected) {
        // Red, green and blue may each differ by at most 23, and alpha is ignored: 0xFFF0F0F0 is
        // near 0xFFFAFAFA (10 per channel), while 0xFFE0E0E0 (26) is not.
        return Math.abs(Color.red(colour) - Color.red(expected)) < 24 && Math.abs(Color.green(colour) - Color.green(expected)) < 24
                && Math.abs(Color.blue(colour) - Color.blue(expected)) < 24;
    }

    @Test
    public void showsTheShirtOfTheYearAndModelWithNameAndNumber() {
        ResultActivity activity = start("RAI", "10", "2012", "Uniforme 1");
        TextView number = activity.findViewById(R.id.txtNumero);
        TextView name = activity.findViewById(R.id.txtNome);
        TextView outline1 = activity.findViewById(R.id.txtNumeroShadow1);
        TextView outline2 = activity.findViewById(R.id.txtNumeroShadow2);
        int darkRed = activity.getColor(R.color.dark_red);

        // getCreatedFromResId tells which drawable resource the background came from, so the shirt
        // chosen for year 2012 and Uniforme 1 is checked without comparing pixels.
        assertEquals(R.drawable.camisa12012, shadowOf(activity.findViewById(R.id.lotResult).getBackground()).getCreatedFromResId());
        assertEquals("RAI", name.getText().toString());
        assertEquals("10", number.getText().toString());
        assertEquals(darkRed, number.getCurrentTextColor());
        assertEquals(darkRed, name.getCurrentTextColor());
        // two outlines in two colours, none for the name
        assertEquals(View.VISIBLE, outline1.getVisibility());
        // outline1 draws only the edges of the digits with a stroke paint, while outline2 repeats
        // the number in black at the same y.
        assertEquals(Paint.Style.STROKE, outline1.getPaint().getStyle());
        assertEquals(activity.getColor(R.color.white), outline1.getCurrentTextColor());
        assertEquals(activity.getColor(R.color.black), outline2.getCurrentTextColor());
        assertEquals("10", outline2.getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.txtNomeShadow).getVisibility());
        // the model's place and size, the outlines with the number
        ConstraintLayout.LayoutParams place = (ConstraintLayout.LayoutParams) number.getLayoutParams();
        // A delta of 0 demands these exact bias values for this model's number and name.
        assertEquals(0.32f, place.verticalBias, 0);
        assertEquals(0.68f, ((ConstraintLayout.LayoutParams) name.getLayoutParams()).verticalBias, 0);
        assertEquals(number.getY(), outline2.getY(), 0);
        // getTextSize gives pixels, so dividing by scaledDensity gives sp; each size label shows
        // that value cut to an int, so 250.6 sp shows as 250.
        float scaledDensity = activity.getResources().getDisplayMetrics().scaledDensity;
        assertTrue(number.getTextSize() / scaledDensity > 240);
        assertEquals(outline1.getTextSize(), number.getTextSize(), 0);
        assertEquals(String.valueOf((int) (number.getTextSize() / scaledDensity)), text(activity, R.id.txtNumberSize));
        assertEquals(String.valueOf((int) (name.getTextSize() / scaledDensity)), text(activity, R.id.txtNameSize));
    }

    @Test
    public void emptyNameAndNumberShowTheDefaultsAndNoExtrasStillOpen() {
        // Empty strings make the screen fall back to the nome and numero string resources; bare
        // gets no extras at all and must still build and show its save button.
        ResultActivity activity = start("", "", "2020", "Uniforme 1");
        assertEquals(activity.getString(R.string.nome), text(activity, R.id.txtNome));
        assertEquals(activity.getString(R.string.numero), text(activity, R.id.txtNumero));
        ResultActivity bare = Robolectric.buildActivity(ResultActivity.class).setup().get();
        assertEquals(View.VISIBLE, bare.findViewById(R.id.btnSave).getVisibility());
    }

    @Test
    public void noticesShowOnTheFirstStartAndTheFirstEditOnly() {
        ResultActivity activity = start("RAI", "10", "2020", "Uniforme 1");
        assertEquals(" Sucesso!", latestDialogTitle());
        // A second start adds no dialog, so the record that the success notice was shown outlives
        // one activity instance.
        start("RAI", "10", "2020", "Uniforme 1");
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // The first Edit click shows the Atenção! notice; closing and editing again leaves the
        // total at two, the start notice and this one.
        activity.findViewById(R.id.btnEdit).performClick();
        assertEquals("Atenção!", latestDialogTitle());
        activity.findViewById(R.id.btnCloseEdit).performClick();
        activity.findViewById(R.id.btnEdit).performClick();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void editResizesAndMovesNameAndNumberInEditModeOnly() {
        ResultActivity activity = start("RAI", "10", "2012", "Uniforme 1");
        TextView number = activity.findViewById(R.id.txtNumero);
        TextView name = activity.findViewById(R.id.txtNome);
        TextView outline1 = activity.findViewById(R.id.txtNumeroShadow1);
        // Starting sizes are read as label strings so later steps can be checked as offsets from
        // them.
        String numberSize = text(activity, R.id.txtNumberSize), nameSize = text(activity, R.id.txtNameSize);
        float y = number.getY();

        // Outside edit mode the size buttons and drags must change neither the labels nor the
        // number's position.
        assertEquals(View.GONE, activity.findViewById(R.id.coutEdit).getVisibility());
        activity.findViewById(R.id.imbNumberPlus).performClick();
        drag(number, 300);
        assertEquals(numberSize, text(activity, R.id.txtNumberSize));
        assertEquals(y, number.getY(), 0);

        activity.findViewById(R.id.btnEdit).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.coutEdit).getVisibility());
        for (int id : new int[] {R.id.btnSave, R.id.btnShare, R.id.btnEdit, R.id.imbReturn}) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
        // Two pluses and one minus are one net step, so each number step is 10 sp, taking 250 to
        // 260; the single name minus takes 2 sp off.
        activity.findViewById(R.id.imbNumberPlus).performClick();
        activity.findViewById(R.id.imbNumberPlus).performClick();
        activity.findViewById(R.id.imbNumberMin).performClick();
        activity.findViewById(R.id.imbNameMin).performClick();
        assertEquals(String.valueOf(Integer.parseInt(numberSize) + 10), text(activity, R.id.txtNumberSize));
        assertEquals(String.valueOf(Integer.parseInt(nameSize) - 2), text(activity, R.id.txtNameSize));
        float scaledDensity = activity.getResources().getDisplayMetrics().scaledDensity;
        // The 1 sp tolerance covers the label being cut to an int and pixel sizes being rounded.
        assertEquals(Integer.parseInt(numberSize) + 10, number.getTextSize() / scaledDensity, 1);
        assertEquals(number.getTextSize(), outline1.getTextSize(), 0);
        assertEquals(Integer.parseInt(nameSize) - 2, name.getTextSize() / scaledDensity, 1);

        drag(number, 300);
        // In edit mode a drag centres the view vertically on the finger: with rawY 300 and a
        // height of 120 px the view's y becomes 240, and both outlines follow the number.
        assertEquals(300 - number.getHeight() / 2f, number.getY(), 0);
        assertEquals(number.getY(), outline1.getY(), 0);
        assertEquals(number.getY(), activity.findViewById(R.id.txtNumeroShadow2).getY(), 0);
        drag(name, 100);
        assertEquals(100 - name.getHeight() / 2f, name.getY(), 0);

        // Closing edit mode brings back the four buttons hidden while editing.
        activity.findViewById(R.id.btnCloseEdit).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.coutEdit).getVisibility());
        for (int id : new int[] {R.id.btnSave, R.id.btnShare, R.id.btnEdit, R.id.imbReturn}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    public void saveWritesThePictureOfTheShirtToTheGallery() {
        ResultActivity activity = start("RAI", "10", "2012", "Uniforme 1");
        // With the permission granted beforehand the click saves at once instead of asking.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.btnSave).performClick();

        File[] saved = savedPictures();
        assertEquals(1, saved.length);
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        // A pixel near the top-left corner of the saved picture must be close to 0xFFFAFAFA.
        assertTrue(near(picture.getPixel(2, 2), 0xFFFAFAFA));
        View number = activity.findViewById(R.id.txtNumero);
        boolean numberDrawn = false;
        // The number's bounds in its parent are scanned every second pixel until one close to
        // dark_red turns up, which holds only if the picture uses the layout's own scale and
        // origin.
        for (int x = number.getLeft(); x < number.getRight() && !numberDrawn; x += 2) {
            for (int y = number.getTop(); y < number.getBottom() && !numberDrawn; y += 2) {
                numberDrawn = near(picture.getPixel(x, y), activity.getColor(R.color.dark_red));
            }
        }
        assertTrue(numberDrawn);
        // The first broadcast must ask the media scanner to index the saved file by its file URI.
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());
        // The save notice title has no leading space, unlike the start notice's " Sucesso!", and
        // the save button shows again afterwards.
        assertEquals("Sucesso!", latestDialogTitle());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnSave).getVisibility());
    }

    @Test
    public void shareWritesThePictureAndOffersItWithTheStoreLink() throws Exception {
        ResultActivity activity = start("RAI", "10", "2020", "Uniforme 1");
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.btnShare).performClick();

        // Sharing goes through a chooser whose EXTRA_INTENT holds the ACTION_SEND intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // other apps may read the picture only through a content URI that grants it
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", picture.getScheme());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        assertEquals("image/jpeg", send.getType());
        // Reading the content URI through the content resolver must give exactly the bytes of the
        // file saved under WallpaperSPFC, so sharing serves the same picture that saving writes.
        try (InputStream shared = activity.getContentResolver().openInputStream(picture)) {
            assertArrayEquals(Files.readAllBytes(savedPictures()[0].toPath()), shared.readAllBytes());
        }
        // Only the end of the text is fixed: the store link with the app's package id.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.daldano.camisaspfc"));
    }

    @Test
    public void withoutPermissionSaveAndShareAskAndGoOnWhenGranted() {
        ResultActivity activity = start("RAI", "10", "2020", "Uniforme 1");
        // Without a grant, Save only requests WRITE_EXTERNAL_STORAGE and writes nothing until the
        // answer comes.
        activity.findViewById(R.id.btnSave).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(0, savedPictures().length);
        // A grant resumes the pending save, giving one file and the success notice; Share then
        // resumes the same way and opens the chooser.
        answerPermission(activity, PackageManager.PERMISSION_GRANTED);
        assertEquals(1, savedPictures().length);
        assertEquals("Sucesso!", latestDialogTitle());

        activity.findViewById(R.id.btnShare).performClick();
        answerPermission(activity, PackageManager.PERMISSION_GRANTED);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void refusedOrInterruptedPermissionSavesNothing() {
        ResultActivity activity = start("RAI", "10", "2020", "Uniforme 1");
        activity.findViewById(R.id.btnSave).performClick();
        // A denial shows the Permissão Necessária! notice instead of saving.
        answerPermission(activity, PackageManager.PERMISSION_DENIED);
        assertEquals("Permissão Necessária!", latestDialogTitle());
        activity.findViewById(R.id.btnShare).performClick();
        answerPermission(activity, null);
        // The interrupted request, with null data, counts as a refusal too: three dialogs are the
        // start notice and the two refusals.
        assertEquals(3, ShadowDialog.getShownDialogs().size());
        assertEquals("Permissão Necessária!", latestDialogTitle());
        assertEquals(0, savedPictures().length);
        // answerPermission already consumed both request intents, so null here means no chooser
        // was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void everyStartReportsTheShirtToTheStatsServer() throws Exception {
        BlockingQueue<String> reports = new LinkedBlockingQueue<>();
        // Port 0 lets the system pick a free port, read back from getAddress before it is given to
        // the screen.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler keeps the decoded query, answers 200 with no body (length -1) and closes the
        // exchange; the queue hands the query to the test thread.
        server.createContext("/setDatawcs.php", exchange -> {
            reports.add(exchange.getRequestURI().getQuery());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        // The screen takes its stats base URL from the stats.server property; setProperty returns
        // the prior value, which the finally block puts back.
        String configured = System.setProperty("stats.server", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            start("RAI", "10", "2012", "Uniforme 1");
            // The report may arrive after start returns, so the test waits up to 10 seconds for
            // it.
            String report = reports.poll(10, TimeUnit.SECONDS);
            // The date between its quotes differs each run, so only the parts around it are
            // matched; every value is in single quotes and nomenum joins name and number as RAI -
            // 10.
            assertTrue(report, report.startsWith("ano='2012'&modelo='Uniforme 1'&data='"));
            assertTrue(report, report.endsWith("'&nomenum='RAI - 10'"));
        } finally {
            System.setProperty("stats.server", configured);
            server.stop(0);
        }
    }

    @Test
    public void returnFinishesTheScreen() {
        ResultActivity activity = start("RAI", "10", "2020", "Uniforme 1");
        // Return must call finish, which isFinishing then reports.
        activity.findViewById(R.id.imbReturn).performClick();
        assertTrue(activity.isFinishing());
    }
}
