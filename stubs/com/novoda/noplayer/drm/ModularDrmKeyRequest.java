// Stand-in for com.novoda.noplayer.drm.ModularDrmKeyRequest (no-player): the key request bytes.
package com.novoda.noplayer.drm;

public class ModularDrmKeyRequest {

    private final byte[] data;

    public ModularDrmKeyRequest(byte[] data) {
        this.data = data;
    }

    public byte[] data() {
        return data;
    }
}
