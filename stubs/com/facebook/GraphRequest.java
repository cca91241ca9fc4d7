// Stand-in for the Facebook Android SDK's com.facebook.GraphRequest: newMeRequest answers, on the
// main thread, with the profile of the test account that LoginManager signed in (only the fields
// asked for in "fields"), or with an error for any other token. Nothing goes over the network.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters != null ? parameters : new Bundle();
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject me = buildMe();
                if (callback != null) {
                    callback.onCompleted(me, new GraphResponse(me, me == null ? "Invalid OAuth access token" : null));
                }
            }
        });
    }

    private JSONObject buildMe() {
        LoginManager.TestAccount account = LoginManager.testAccount;
        if (account == null || accessToken == null || !account.token.equals(accessToken.getToken())) {
            return null;
        }
        String fields = parameters.getString("fields", "id,name");
        JSONObject me = new JSONObject();
        try {
            for (String field : fields.split(",")) {
                String f = field.trim();
                if (f.equals("id")) me.put("id", account.userId);
                else if (f.equals("name") && account.name != null) me.put("name", account.name);
                else if (f.equals("email") && account.email != null) me.put("email", account.email);
            }
        } catch (JSONException e) {
            return null;
        }
        return me;
    }
}
