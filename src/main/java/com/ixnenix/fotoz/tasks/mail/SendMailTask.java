package com.ixnenix.fotoz.tasks.mail;

import android.os.AsyncTask;

import com.ixnenix.fotoz.application.Fotoz;
import com.ixnenix.fotoz.callbacks.FlagCallback;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts the url-encoded recovery form ("email=…&pin=…") to the mail relay named by the
 * "mail_relay_url" setting. The callback gets true when the mail could not be sent: no relay set,
 * an error, or an answer other than 2xx.
 */
public class SendMailTask extends AsyncTask<Void, Void, Boolean> {

    private final String form;
    private final FlagCallback callback;

    public SendMailTask(String form, FlagCallback callback) {
        this.form = form;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        String relayUrl = Fotoz.getPreferences().getString("mail_relay_url", null);
        if (relayUrl == null)
            return true;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(relayUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
            int code = connection.getResponseCode();
            return code < 200 || code > 299;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    @Override
    protected void onPostExecute(Boolean failed) {
        callback.onResult(failed);
    }
}
