/*
 * Answers NoPlayer's DRM key requests by sending the request bytes in an HTTP POST to the license
 * URL given at construction and returning the raw response body. executeKeyRequest hands off to
 * HttpHelper.postRequest, which opens the connection, writes the body, then calls readResponse to
 * collect the reply, and disconnects in its finally block. I/O failures leave as the unchecked
 * HttpRequestException rather than as DrmRequestException.
 */
package com.ixnenix.fotoz.util;

import com.novoda.noplayer.drm.ModularDrmKeyRequest;
import com.novoda.noplayer.drm.StreamingModularDrm;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class DrmLicenseClient implements StreamingModularDrm {

    private final String licenseUrl;

    public DrmLicenseClient(String licenseUrl) {
        this.licenseUrl = licenseUrl;
    }

    @Override
    public byte[] executeKeyRequest(final ModularDrmKeyRequest modularDrmKeyRequest)
            throws DrmRequestException {
        // The request's data() bytes go out as the POST body as they are, and the response bytes
        // come back as the key response.
        return HttpHelper.postRequest(licenseUrl, modularDrmKeyRequest.data());
    }

    public static class HttpHelper {

        // Posts the key request body to the license server and returns the response body
        private static byte[] postRequest(String uri, byte[] bytesToSend) {
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(uri);
                urlConnection = (HttpURLConnection) url.openConnection();
                // Output has to be enabled before the body can be written; the body is sent and
                // its stream closed before readResponse asks for the reply.
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);
                urlConnection.setDoInput(true);

                DataOutputStream dataOutputStream = new DataOutputStream(urlConnection.getOutputStream());
                dataOutputStream.write(bytesToSend);
                dataOutputStream.flush();
                dataOutputStream.close();

                return readResponse(urlConnection);
            } catch (IOException e) {
                // Wrapping lets the IOException leave a method that declares no checked
                // exceptions; callers see a RuntimeException.
                throw new HttpRequestException(e);
            } finally {
                disconnectQuietly(urlConnection);
            }
        }

        private static byte[] readResponse(URLConnection urlConnection) throws IOException {
            InputStream in = null;
            ByteArrayOutputStream resultStream = null;
            try {
                in = urlConnection.getInputStream();
                resultStream = new ByteArrayOutputStream();
                // Reads at most 16384 bytes per call until read returns -1 at end of stream; a
                // 40000-byte reply needs at least three reads, e.g. 16384, 16384 and 7232.
                byte[] buffer = new byte[16 * 1024];
                int dataRead;
                while ((dataRead = in.read(buffer, 0, buffer.length)) != -1) {
                    resultStream.write(buffer, 0, dataRead);
                }
                resultStream.flush();
                return resultStream.toByteArray();

            } catch (IOException e) {
                throw new HttpRequestException(e);
            } finally {
                // Runs on success and on failure; a stream still null because getInputStream threw
                // is skipped.
                closeStreams(in, resultStream);
            }
        }

        private static void disconnectQuietly(HttpURLConnection urlConnection) {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        private static void closeStreams(InputStream inputStream, ByteArrayOutputStream resultStream) throws IOException {
            if (inputStream != null) {
                inputStream.close();
            }
            if (resultStream != null) {
                resultStream.close();
            }
        }

        /**
         * Unchecked, so it can pass through executeKeyRequest without being declared.
         */
        private static class HttpRequestException extends RuntimeException {

            public HttpRequestException(Throwable e) {
                super(e);
            }
        }
    }
}
