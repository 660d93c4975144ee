/*
 * Posts a device token on an AsyncTask background thread and keeps the outcome in public fields.
 * doInBackground sends a form with app_id and device_token, records the HTTP status, then reads
 * the body line by line and parses it as a JSON object. Each failure is logged and ends the task
 * early. onPostExecute receives null and only calls the superclass.
 */
package app.token;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class TokenRegistrationTask extends AsyncTask<String, Void, Void> {

    public int responseCode;
    public Context context;
    public InputStream responseStream;
    /**
     * Copied from Constants.gcmUrl when the object is built, so a later change to that constant
     * does not reach an existing task.
     */
    public String serverUrl = Constants.gcmUrl;
    public JSONObject responseJson;

    public TokenRegistrationTask(Context context) {
        this.context = context;
    }

    @Override
    public Void doInBackground(String... params) {
        // The token must be the first argument to execute; this read sits outside both try blocks,
        // so a call with no arguments throws instead of being logged.
        String token = params[0];
        Log.i("Token", "Registering device token");
        HttpClient client = new DefaultHttpClient();
        HttpPost post = new HttpPost(this.serverUrl);
        HttpResponse response = null;


        try {
            List<BasicNameValuePair> parameters = new ArrayList<>();
            // Concatenating onto "" turns the int into decimal text, e.g. 0 becomes "0".
            parameters.add(new BasicNameValuePair("app_id", "" + Constants.appId));
            parameters.add(new BasicNameValuePair("device_token", token));
            post.setEntity(new UrlEncodedFormEntity(parameters));
            response = client.execute(post);
            // If the request fails, the task returns early and leaves responseCode at 0 and
            // responseJson null.
            this.responseCode = response.getStatusLine().getStatusCode();
        } catch (Exception e) {
            Log.e("Fail 1", e.toString());
            return null;
        }
        try {
            // Runs for any status, 4xx and 5xx included, so an error body is still read and, if
            // not a JSON object, ends in the catch below.
            this.responseStream = response.getEntity().getContent();
            // The body is decoded as UTF-8. 8 is the reader buffer size in chars.
            BufferedReader reader = new BufferedReader(new InputStreamReader(this.responseStream, StandardCharsets.UTF_8), 8);
            StringBuilder sb = new StringBuilder();
            while (true) {
                // readLine drops line breaks and the pieces are joined with nothing between them,
                // so a body of "{", newline, "\"ok\":1", newline, "}" becomes {"ok":1}, still
                // valid JSON.
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line);
                System.out.println("Tokan Successfull" + sb);
            }
            this.responseStream.close();
            // JSONObject throws JSONException unless the text is a single JSON object, for
            // instance when the body is an array or empty.
            this.responseJson = new JSONObject(sb.toString());
            return null;
        } catch (Exception e2) {
            // Any read or JSON error leaves responseJson null, while responseCode keeps the status
            // already read.
            Log.e("Fail 2", e2.toString());
            return null;
        }
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
    }
}
