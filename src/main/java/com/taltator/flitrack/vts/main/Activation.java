/*
 * Activation screen where the user enters a server name, which is checked with the
 * getToConnectStatus request and passed to a ConnectStatusObserver. On create it switches the app
 * locale to the system language, saves the package name, and then branches. An already activated
 * install goes straight to LoginActivity. A preset build, detected from the package name, has its
 * server name filled in and checked at once. Without a network it shows a toast and finishes. The
 * latest created activity is kept in a static field.
 */
package com.taltator.flitrack.vts.main;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.network.api.data.model.ApiClient;
import app.network.api.data.model.ApiResponse;

import com.bumptech.glide.Glide;

import butterknife.ButterKnife;

import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.widgets.BaseActivity;
import com.taltator.flitrack.vts.widgets.PasswordEditText;
import com.taltator.radar.vts.R;

import java.util.Locale;

public class Activation extends BaseActivity implements View.OnClickListener {

    /**
     * Assigned in onCreate and used by ApiClient.init and by connect for hiding the keyboard.
     */
    static Activation instance;

    RelativeLayout panelServerName;
    ImageView imgLogo;
    private PasswordEditText activationKey;

    private String packageName;
    String serverName;
    int attempts = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        packageName = getPackageName();
        // The layout is chosen by an exact package name match; every other package uses the
        // default activation layout.
        setContentView(packageName.equals("com.taltator.tcsgps.vts")? R.layout.activation_page_tcsgps:R.layout.activation_page);
        // Binding must follow setContentView, because Activation_ViewBinding looks up
        // panelServerName and imgLogo in the inflated layout.
        ButterKnife.bind(this);
        instance = this;
        try {
            // Makes the system language the default locale and resource locale. A failure while
            // applying it shows a toast, and the screen still continues.
            String language_code = Resources.getSystem().getConfiguration().locale.getLanguage();
            try {

                Configuration config = getResources().getConfiguration();
                Locale locale = new Locale(language_code);
                Locale.setDefault(locale);
                config.locale = locale;
                getResources().updateConfiguration(config,
                        getResources().getDisplayMetrics());
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.showToast(this,
                        "Error in Language Change.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        getPrefHelper().savePackageName(getPackageName());
        activationKey = (PasswordEditText) findViewById(R.id.edActivationKey);
        Button activeButton = (Button) findViewById(R.id.btnActive);
        activeButton.setOnClickListener(this);

        if (isNetworkAvailable()) {
            if (getPrefHelper().isActivated()) {
                // The activation screen is finished and LoginActivity opened in its place, so Back
                // does not return here.
                finish();
                openActivity(LoginActivity.class);

            } else {
                // The API client is initialised before any request, and only on the path that may
                // send one.
                ApiClient.init(instance);
                // Builds with a preset server connect to it right away.
                if(AppUtils.isFirstPresetBuild(packageName)){
                    serverName = "goyo";
                    activationKey.setText(serverName);
                    checkServerStatus(serverName);
                }else if(AppUtils.isSecondPresetBuild(packageName)){
                    serverName = "natural";
                    activationKey.setText(serverName);
                    checkServerStatus(serverName);

                }
                else if(AppUtils.isThirdPresetBuild(packageName)){
                    serverName = "starline";
                    activationKey.setText(serverName);
                    checkServerStatus(serverName);
                }

                else if(AppUtils.isFourthPresetBuild(packageName)||AppUtils.isFifthPresetBuild(packageName))
                {
                    serverName = "prosoftek";
                    activationKey.setText(serverName);
                    checkServerStatus(serverName);
                }
                else if(AppUtils.isSixthPresetBuild(packageName)){
                    serverName = "Maruti";
                    activationKey.setText(serverName);
                    checkServerStatus(serverName);
                }
            }
        } else {
            showToast(getString(R.string.please_turn_on_internet));
            // finish does not end onCreate, so the logo step below still runs for that package.
            finish();
        }

        // imgLogo comes from the ButterKnife binding, so it is only usable after bind above.
        if (packageName.equalsIgnoreCase("com.taltator.strax.vts")) {
            imgLogo.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(this)
                    .load(R.raw.strax_logo)
                    .into(imgLogo);
        }

    }



    /**
     * The check runs on the IO scheduler and is delivered on the main thread. onErrorReturn turns
     * any error into ApiResponse.errorResponse(), so the observer always gets a value rather than
     * an error.
     */
    private void checkServerStatus(final String serverName) {
        try {
            showProgress(true);
            getApiService().checkConnectStatus("getToConnectStatus", serverName)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .onErrorReturn(e -> ApiResponse.errorResponse())
                    .subscribe(new ConnectStatusObserver(this,serverName));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The input is trimmed first, so an entry made only of spaces counts as empty.
        serverName = activationKey.getText().toString().trim();
        if (serverName.equals("") || serverName.equals(" ")) {
            showToast(getString(R.string.please_enter_server_name));
        } else {
            connect();
        }
    }

    public void connect() {
        try {
            // runOnUiThread runs the block at once on the UI thread and posts it from any other
            // thread, so connect may be called from either.
            runOnUiThread(() -> {
                AppUtils.hideKeyboard(instance, activationKey);
                if(isNetworkAvailable()) {
                    showProgress(true);
                    checkServerStatus(serverName);
                } else {
                    showNoInternet();
                }
            });
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
