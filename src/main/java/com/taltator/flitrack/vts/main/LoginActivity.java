/*
 * Login screen: the button reads the two fields, sends doLogin on an io thread and handles the
 * single reply on the main thread. onErrorReturn turns network errors into an error response, so
 * the subscriber always gets a response and hides the progress. saveSession writes a successful
 * reply into the preferences and is also used by the repeated login. When it succeeds, this screen
 * closes and MainActivity opens; otherwise the server's message is shown.
 */
package com.taltator.flitrack.vts.main;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import app.network.api.data.model.ApiResponse;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taltator.flitrack.vts.extra.AppPreferences;
import com.taltator.flitrack.vts.widgets.BaseActivity;
import com.taltator.radar.vts.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Login with user name and password. The server's answer is the session the other screens read
 * (ids, token, rights, default screen); a refused login shows the server's message.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText userNameText;
    private EditText passwordText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        userNameText = findViewById(R.id.edUserName);
        passwordText = findViewById(R.id.edPassword);
        findViewById(R.id.btnLogin).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The user name is trimmed, while the password is sent exactly as typed.
        String userName = userNameText.getText().toString().trim();
        String password = passwordText.getText().toString();
        // Without a network nothing is sent and the progress is never shown.
        if (!isNetworkAvailable()) {
            showNoInternet();
            return;
        }
        showProgress(true);
        // Apart from the two fields and the two session values, every argument is a fixed value
        // sent on each login.
        getApiService().doLogin("doLogin", userName, password, getSessionManager().getDeviceToken(), getSessionManager().getUserId(), "2.6.13", "com.taltator.radar.vts", "android", false, false, null, null, null, 0, null, "16")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(e -> ApiResponse.errorResponse())
                .subscribe(response -> {
                    showProgress(false);
                    if (saveSession(getSessionManager(), response, userName, password)) {
                        finish();
                        openActivity(MainActivity.class);
                    } else {
                        showToast(response.message);
                    }
                });
    }

    /**
     * Stores a successful login answer as the session; returns false, storing nothing, for any
     * other answer.
     */
    static boolean saveSession(AppPreferences prefs, ApiResponse response, String userName, String password) {
        // Nothing is written unless the status is SUCCESS and there is at least one data row; only
        // the first row is read.
        if (!"SUCCESS".equals(response.status) || response.data == null || response.data.isEmpty()) {
            return false;
        }
        JsonObject user = response.data.get(0);
        prefs.setUserName(userName);
        prefs.setPassword(password);
        // Each text field stores an empty string when its key is missing or JSON null, through
        // text().
        prefs.setUserId(text(user, "USERID"));
        prefs.setLoginId(text(user, "LOGINID"));
        prefs.setDisplayName(text(user, "NAME"));
        prefs.setAuthToken(text(user, "AUTHTOKEN"));
        prefs.setProjectId(text(user, "PROJECTID"));
        prefs.setSessionIds(text(user, "ACCOUNTID"), text(user, "RESELLERID"), text(user, "COMPANYID"),
                text(user, "BRANCHID"), text(user, "GROUPID"));
        // Numeric fields fall back to 0 when their key is absent.
        prefs.setUserGroup(user.has("USERGROUP") ? user.get("USERGROUP").getAsInt() : 0);
        prefs.setSupportContactMode(user.has("SUPPORTCONTACTMODE") ? user.get("SUPPORTCONTACTMODE").getAsInt() : 0);
        prefs.setDateTimeFormat(text(user, "DATEFORMAT"), text(user, "TIMEFORMAT"));
        ArrayList<String> rights = new ArrayList<>();
        // Without a RIGHTS key, an empty list is stored as the rights.
        if (user.has("RIGHTS")) {
            for (JsonElement right : user.getAsJsonArray("RIGHTS")) {
                rights.add(right.getAsString());
            }
        }
        prefs.setUserRights(rights);
        prefs.setDefaultScreen(text(user, "DEFAULTSCREEN"));
        return true;
    }

    /**
     * Returns the value as a string, or "" for a missing key or a JSON null; for example,
     * {"NAME":null} gives "".
     */
    private static String text(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : "";
    }
}
