/*
 * Runs ScanQrCodeActivity end to end by writing a QR code image to a temporary PGM file and
 * pointing CodeScanner's frame system property at it. Each frame delay of main-looper time then
 * lets the scanner decode that text. The tests check which screen or alert follows each kind of
 * code: a page of the current or another local version, malformed or foreign codes, missing files,
 * an unknown version while offline, and the camera permission. Results are read from started
 * intents, the WebView's last loaded URL, the latest dialog and toast, and the events logged under
 * the FirebaseAnalytics tag.
 */
package com.miletro.EarthworksAssistant;

import static com.miletro.EarthworksAssistant.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.budiyev.android.codescanner.CodeScanner;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.miletro.EarthworksAssistant.Utility.DataAccessUtil;
import com.miletro.EarthworksAssistant.Utility.SharedPrefUtil;
import com.miletro.darkshadows.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class QrScanTest {

    /**
     * Takes two placeholders, version then file name; oem=tml is the brand these tests expect to
     * be accepted, and the cat case shows another brand being rejected.
     */
    private static final String PAGE_CODE = "https://docs.example.com/?oem=tml&version=%s&file=%s";

    @After
    public void clearFrame() {
        // System properties last for the whole JVM, so without this the next test's scanner would
        // keep decoding this test's frame file.
        System.clearProperty(CodeScanner.FRAME_PROPERTY);
    }

    @Test
    public void codeOfTheCurrentVersionOpensItsPage() throws Exception {
        useShippedVersion("Operator");
        showCamera(String.format(PAGE_CODE, "1.0", "excavator_dig.htm"));

        ScanQrCodeActivity scanner = openScanner();

        PageViewActivity page = openNext(scanner);
        // Version 1.0 is the shipped asset version, so the page resolves under android_asset, then
        // the en-us language folder, then Content/Lang.
        assertEquals("file:///android_asset/1.0/en-us/Content/Lang/excavator_dig.htm",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        // The event carries a title and subtitle that are not in the scanned text, so the scanner
        // looks them up for the file before logging.
        assertTrue(analytics().contains("qr_code_scanned {group=user_interaction_event, name=qr_code_scanned, "
                + "searchResultSubtitle=Operator's Manual, searchResultTitle=Digging to Grade, version=1.0}"));
    }

    @Test
    public void eachBadCodeShowsItsAlertAndScanningGoesOn() throws Exception {
        useShippedVersion("Operator");
        showCamera("machine 42");
        ScanQrCodeActivity scanner = openScanner();
        // Only the first frame has been delivered, and the plain text already raises the
        // invalid-code alert.
        assertAlert("This QR code is not a valid documentation code.");

        // Each row holds the scanned text, the alert message it must show, and the failure reason
        // that must appear in a qr_code_scan_failure event.
        String[][] cases = {
                {"https://docs.example.com/?oem=tml&version=1.0", "This QR code is not a valid documentation code.", "Required parameters missing"},
                {"https://docs.example.com/?oem=cat&version=1.0&file=excavator_dig.htm", "This QR code belongs to another application.", "Invalid brand: cat"},
                {String.format(PAGE_CODE, "1.0", "missing.htm"), "The document of this QR code was not found.", "File not found: missing.htm"},
        };
        for (String[] c : cases) {
            showCamera(c[0]);
            // The new code is put in place before OK is pressed, so the one frame that ok lets
            // through decodes it; a fresh alert shows scanning resumed after the dismissal.
            ok();
            assertAlert(c[1]);
            // The expected reason doubles as the assertion message, so a failing row names itself.
            assertTrue(c[2], analytics().stream().anyMatch(e -> e.startsWith("qr_code_scan_failure ") && e.contains("reason=" + c[2])));
        }

        showCamera(String.format(PAGE_CODE, "1.0", "excavator_safety.htm"));
        ok();
        // After three failures in a row, a valid code still leads to the page screen, so the
        // failures did not stop the scanner.
        assertEquals(PageViewActivity.class.getName(), next(scanner).getComponent().getClassName());
    }

    @Test
    public void leavingWithAnAlertShowingKeepsTheCameraOffUntilTheScreenReturns() throws Exception {
        useShippedVersion("Operator");
        showCamera("machine 42");
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<ScanQrCodeActivity> controller = Robolectric.buildActivity(ScanQrCodeActivity.class).setup();
        // This single frame decodes the invalid text, raises the alert and logs the first failure.
        nextFrame();
        assertAlert("This QR code is not a valid documentation code.");

        controller.pause().stop();
        idle();
        // While the screen is paused and stopped, this frame must not be decoded, so the failure
        // count stays at 1.
        nextFrame();
        assertEquals(1, scanFailures());

        controller.restart().resume();
        // Once the screen is back in the foreground, the next frame of the same code is decoded
        // again and logs a second failure.
        nextFrame();
        assertEquals(2, scanFailures());
    }

    @Test
    public void codeOfAnotherLocalVersionOpensThatVersionsPage() throws Exception {
        useShippedVersion("Operator");
        copyShippedVersionTo("0.9");
        // Stores the en-us versions list again after the copy, so the scanner can find version 0.9
        // locally.
        SharedPrefUtil.setVersionsList(context(), DataAccessUtil.loadVersions(context(), "en-us"));
        showCamera(String.format(PAGE_CODE, "0.9", "excavator_start.htm"));

        ScanQrCodeActivity scanner = openScanner();

        // The toast tells the user that the page comes from version 0.9 and not from the current
        // 1.0.
        assertEquals("Showing documentation version 0.9", ShadowToast.getTextOfLatestToast());
        PageViewActivity page = openNext(scanner);
        // A version that is not shipped is read from the files dir, not from android_asset.
        assertEquals("file:///" + context().getFilesDir() + "/0.9/en-us/Content/Lang/excavator_start.htm",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void unknownVersionWhileOfflineIsInvalid() throws Exception {
        useShippedVersion("Operator");
        showCamera(String.format(PAGE_CODE, "7.3", "excavator_start.htm"));
        // With no active network, version 7.3 (neither shipped nor stored) ends in the unavailable
        // alert and an Invalid version failure event.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);

        openScanner();

        assertAlert("The documentation version of this QR code is not available.");
        assertTrue(analytics().stream().anyMatch(e -> e.contains("reason=Invalid version: 7.3")));
    }

    @Test
    public void cameraPermissionIsAskedFor() throws Exception {
        useShippedVersion("Operator");
        showCamera(String.format(PAGE_CODE, "1.0", "excavator_dig.htm"));
        // CAMERA is not granted here, so setup makes the screen ask for it.
        ActivityController<ScanQrCodeActivity> controller = Robolectric.buildActivity(ScanQrCodeActivity.class).setup();
        ScanQrCodeActivity scanner = controller.get();
        idle();
        assertEquals(Manifest.permission.CAMERA, shadowOf(scanner).getLastRequestedPermission().requestedPermissions[0]);
        // Consuming this recorded start leaves the queue empty, so the null check below sees only
        // what scanning starts.
        next(scanner); // the permission request itself
        nextFrame();
        // Without the permission no frame is decoded, so no page is opened.
        assertNull(shadowOf(scanner).getNextStartedActivity());

        // The grant is delivered directly; the pause and resume then let the screen scan, and the
        // next frame opens the page.
        scanner.onRequestPermissionsResult(1001, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        controller.pause().resume();
        nextFrame();
        assertEquals(PageViewActivity.class.getName(), next(scanner).getComponent().getClassName());

        // A fresh screen that receives a denial shows the toast and finishes itself.
        ScanQrCodeActivity denied = Robolectric.buildActivity(ScanQrCodeActivity.class).setup().get();
        denied.onRequestPermissionsResult(1001, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Camera permission is required to scan QR codes.", ShadowToast.getTextOfLatestToast());
        assertTrue(denied.isFinishing());
    }

    /** Opens the scanner with the camera permission granted and lets its first frame arrive. */
    static ScanQrCodeActivity openScanner() {
        // Granting before setup means the screen makes no permission request, so the next started
        // activity is the result of the scan.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ScanQrCodeActivity scanner = open(ScanQrCodeActivity.class);
        nextFrame();
        return scanner;
    }

    /** Lets the camera deliver its next frame to the scanner. */
    static void nextFrame() {
        // Each call moves looper time forward by exactly one frame delay, which is what lets a
        // test scan a newly shown code one frame at a time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CodeScanner.FRAME_DELAY_MILLIS));
    }

    /** Puts a QR code of the text in front of the camera: its frame file. */
    static void showCamera(String text) throws Exception {
        // Encodes the text into a 240 by 240 module matrix, with true for dark modules.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        // Binary PGM header: the P5 magic, width and height, and a maximum grey of 255, followed
        // by one byte per pixel row by row.
        frame.write(("P5\n" + matrix.getWidth() + " " + matrix.getHeight() + "\n255\n").getBytes(StandardCharsets.US_ASCII));
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                // Dark modules become black (0) and the rest white (255).
                frame.write(matrix.get(x, y) ? 0 : 255);
            }
        }
        File file = File.createTempFile("frame", ".pgm");
        file.deleteOnExit();
        Files.write(file.toPath(), frame.toByteArray());
        // The path is set last, so the scanner reads only a complete file; later frames pick up a
        // new code without reopening the screen.
        System.setProperty(CodeScanner.FRAME_PROPERTY, file.getPath());
    }

    /** A copy of the shipped version's language folder in the files dir, as a download leaves it. */
    static void copyShippedVersionTo(String name) throws Exception {
        File root = new File(context().getFilesDir(), name);
        // mkdirs returning true also asserts that the folder did not exist yet; Content sits
        // beside en-us, not inside it.
        assertTrue(new File(root, "Content").mkdirs());
        // Copies only these four files from the shipped 1.0 assets, including the one page that
        // the version test opens.
        for (String path : new String[]{"manifest.json", "search.db", "excavator_operators_manual.json", "Content/Lang/excavator_start.htm"}) {
            File target = new File(root, "en-us/" + path);
            target.getParentFile().mkdirs();
            try (InputStream in = context().getAssets().open("1.0/en-us/" + path)) {
                Files.copy(in, target.toPath());
            }
        }
    }

    private static long scanFailures() {
        // The trailing space matches only events whose name is exactly qr_code_scan_failure.
        return analytics().stream().filter(e -> e.startsWith("qr_code_scan_failure ")).count();
    }

    private static void assertAlert(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that was dismissed fails here even if it is the latest one.
        assertTrue(dialog.isShowing());
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    private static void ok() {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // After OK the scanner needs one frame to decode the code now in front of the camera.
        nextFrame();
    }
}
