// Stand-in for the code scanner library, which is not served here: the camera's focus mode (no camera here).
package com.budiyev.android.codescanner;

public enum AutoFocusMode {
    SAFE,
    CONTINUOUS
}
