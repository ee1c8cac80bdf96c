// Stand-in for com.novoda.noplayer.drm.StreamingModularDrm (no-player): the licence callback the
// player asks for a key when content is DRM protected.
package com.novoda.noplayer.drm;

public interface StreamingModularDrm {

    byte[] executeKeyRequest(ModularDrmKeyRequest request) throws DrmRequestException;

    class DrmRequestException extends Exception {
    }
}
