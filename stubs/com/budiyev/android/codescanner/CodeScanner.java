// Stand-in for the code scanner library, which is not served here, and for the camera, a device.
// The camera's frame is a grayscale image, a binary PGM (P5) file whose path the system property
// "codescanner.frame" names. startPreview() decodes it with zxing in the formats set, once the camera
// has delivered a frame (FRAME_DELAY_MILLIS later), and hands the result to the decode callback; in
// SINGLE mode once per preview. releaseResources() stops it.
package com.budiyev.android.codescanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class CodeScanner {
    public static final String FRAME_PROPERTY = "codescanner.frame";
    public static final long FRAME_DELAY_MILLIS = 200;
    private static final String TAG = "CodeScanner";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ScanMode scanMode = ScanMode.SINGLE;
    private List<BarcodeFormat> formats = new ArrayList<>();
    private DecodeCallback decodeCallback;
    private boolean previewActive;

    public CodeScanner(Context context, CodeScannerView scannerView) {
    }

    public void setScanMode(ScanMode scanMode) {
        this.scanMode = scanMode;
    }

    public void setFormats(List<BarcodeFormat> formats) {
        this.formats = new ArrayList<>(formats);
    }

    public void setDecodeCallback(DecodeCallback decodeCallback) {
        this.decodeCallback = decodeCallback;
    }

    public void setAutoFocusMode(AutoFocusMode autoFocusMode) {
    }

    public void startPreview() {
        if (previewActive) {
            return;
        }
        previewActive = true;
        handler.postDelayed(this::decodeFrame, FRAME_DELAY_MILLIS);
    }

    public void releaseResources() {
        previewActive = false;
        handler.removeCallbacksAndMessages(null);
    }

    private void decodeFrame() {
        String path = System.getProperty(FRAME_PROPERTY);
        if (!previewActive || path == null || decodeCallback == null) {
            return;
        }
        Result result;
        try {
            result = decode(path);
        } catch (IOException | NotFoundException e) {
            Log.d(TAG, "No code in the frame: " + e);
            return;
        }
        if (scanMode == ScanMode.SINGLE) {
            previewActive = false;
        }
        decodeCallback.onDecoded(result);
    }

    private Result decode(String path) throws IOException, NotFoundException {
        try (DataInputStream in = new DataInputStream(new FileInputStream(path))) {
            if (!"P5".equals(readToken(in))) {
                throw new IOException("Not a binary PGM file: " + path);
            }
            int width = Integer.parseInt(readToken(in));
            int height = Integer.parseInt(readToken(in));
            readToken(in); // the maximum grey value; each pixel is one byte
            byte[] pixels = new byte[width * height];
            in.readFully(pixels);

            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(pixels, width, height, 0, 0, width, height, false);
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
        }
    }

    private static String readToken(DataInputStream in) throws IOException {
        StringBuilder token = new StringBuilder();
        int c;
        while ((c = in.read()) != -1) {
            if (Character.isWhitespace(c)) {
                if (token.length() > 0) {
                    break;
                }
            } else {
                token.append((char) c);
            }
        }
        return token.toString();
    }
}
