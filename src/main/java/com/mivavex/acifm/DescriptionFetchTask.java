/*
 * Downloads a text body over HTTP on a background thread and, when the body contains the marker
 * "DESKRIPSI", writes the whole body to a local file. The first argument given to execute is the
 * URL. download runs inside doInBackground, and its string reaches onPostExecute on the UI thread.
 */
package com.mivavex.acifm;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.net.HttpURLConnection;
import java.net.URL;

final class DescriptionFetchTask extends AsyncTask {
    final MainActivity activity;
    DescriptionFetchTask(MainActivity a) { this.activity = a; }

    @Override
    protected final void onPreExecute() { super.onPreExecute(); }

    @Override
    protected final Object doInBackground(Object... params) {
        // The varargs array is cast to String[], so execute must be called with String arguments.
        return download((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        String body = (String) result;
        // A failed download returns an empty string, which fails this check, so no file is
        // written; a marked body is stored unchanged, marker included.
        if (body.contains("DESKRIPSI")) {
            byte[] encoded = Base64Codec.decodeBase64("");
            String fileName = new String(encoded);
            try {
                Base64Codec.encodeBytes(body.getBytes());
                FileWriter writer = new FileWriter(fileName);
                BufferedWriter bw = new BufferedWriter(writer);
                bw.write(body);
                bw.close();
                bw.flush();
            } catch (Exception e) { /* ignore */ }
        }
    }

    /**
     * Any exception while connecting or reading is swallowed and becomes an empty string rather
     * than an error.
     */
    private static String download(String... params) {
        String urlStr = params[0];
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(urlStr).openConnection();
            conn.setRequestMethod("GET");
            return MainActivity.readStream(new BufferedInputStream(conn.getInputStream()));
        } catch (Exception e) {
            return "";
        }
    }
}
