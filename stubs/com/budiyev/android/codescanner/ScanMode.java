// Stand-in for the code scanner library, which is not served here: how many codes one preview decodes.
package com.budiyev.android.codescanner;

public enum ScanMode {
    SINGLE,
    CONTINUOUS
}
