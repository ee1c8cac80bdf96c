// Stand-in for com.novoda.noplayer.ContentType (no-player): only the constant the app uses.
package com.novoda.noplayer;

public enum ContentType {
    H264
}
