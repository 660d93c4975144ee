// Stand-in for com.coolerfall.download (android-http-download-manager), which is not served:
// the request priorities the app names.
package com.coolerfall.download;

public enum Priority {
    LOW, NORMAL, HIGH
}
