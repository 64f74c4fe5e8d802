/*
 * Runs the sign-in screen, which offers Facebook, Google+ and the app's own login, plus a skip
 * button and links to the terms and privacy pages. For Facebook, onCreate registers a LoginManager
 * callback, and onActivityResult hands each result to callbackManager so that callback can fire.
 * The callback then requests the Graph "me" fields, turns them into a Bundle with
 * buildFacebookBundle and passes it to AppActions.socialLogin tagged "f". For Google+,
 * startGoogleSignIn connects the static googleApiClient, and onConnectionFailed and
 * onActivityResult loop through resolution intents until onConnected calls fetchGoogleProfile.
 * That method needs GET_ACCOUNTS before LoginTask fetches an OAuth token off the main thread and
 * sends its Bundle tagged "g". isResolving and shouldResolve link these callbacks and are kept
 * across activity recreation.
 */
package com.ixvevel.itimes.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apsalar.sdk.Apsalar;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.ixvevel.itimes.custom.FlowLayout;
import com.ixvevel.itimes.util.AppActions;
import in.til.analytics.AnalyticsTracker;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself the connection and failure listener, so onCreate registers this for both
 * when it builds googleApiClient.
 */
public class LoginOption extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    ImageView logoImage;
    ImageView itimesLoginButton;
    ImageView facebookButton;
    ImageView gPlusButton;
    private ImageView slidingImage;
    /**
     * Set on every onResume to an index into backgroundImages, so it stays in 0..4 while that
     * array has five entries.
     */
    public int backgroundIndex = 0;

    /**
     * Its length is the modulus in onResume, so adding or removing a drawable changes the range of
     * picks without other edits.
     */
    private int[] backgroundImages = new int[]{R.drawable.homescreen1, R.drawable.homescreen2, R.drawable.homescreen3,
            R.drawable.homescreen4, R.drawable.homescreen5};
    MixpanelAPI mixpanel;
    TextView testApiText;
    TextView termsText;
    TextView signInWithText;
    TextView signUpCondText;
    TextView policyText;
    TextView andText;
    private Tracker tracker;
    LinearLayout crossView;
    RelativeLayout signinLayout;
    FlowLayout policyLayout;
    /**
     * Static so that the static logoutFromGooglePlus can reach it without an activity instance;
     * each onCreate replaces it with a new client bound to the new activity.
     */
    public static GoogleApiClient googleApiClient;
    /**
     * Facebook login results reach the callback registered in onCreate only through this manager,
     * which onActivityResult feeds.
     */
    CallbackManager callbackManager;
    private boolean unusedFlag = false;
    /**
     * Request code for Play services resolution intents and error dialogs; onActivityResult reacts
     * to it by clearing isResolving and reconnecting.
     */
    private static final int RC_SIGN_IN = 1;
    /**
     * Tags the GET_ACCOUNTS request so onRequestPermissionsResult can tell its answer apart.
     */
    private static final int PERMISSION_REQUEST_CODE = 2;
    /**
     * Tags the consent screen started by LoginTask; a RESULT_OK return under this code reruns
     * LoginTask with the saved email.
     */
    private static final int USER_RECOVERABLE_AUTH = 3;

    // Whether a ConnectionResult resolution is currently in progress.
    private boolean isResolving = false;
    // Should we automatically resolve ConnectionResults when possible?
    private boolean shouldResolve = false;

    /**
     * Google account name, written by fetchGoogleProfile and buildGooglePlusBundle and read again
     * by onActivityResult when consent is granted, so a retry needs no new lookup.
     */
    private String email = "";
    /**
     * Copied from the "fragment" intent extra; the value "yes" makes the skip button finish this
     * screen instead of opening HomeActivity.
     */
    private String fragment = "";

    /**
     * Builds the Google+ login bundle with the keys accessToken, idSocialNetwork, email, birthday,
     * name, profile_url and gender. Birthday, image and gender each sit in their own try, so a
     * failure there only drops that key and the rest still go out. A failure in the outer steps
     * returns null instead. It runs on LoginTask's background thread.
     */
    private Bundle buildGooglePlusBundle(
            Person person, String accessToken) {

        Bundle bundle = null;

        try {
            // Reads the account name again from the client and stores it in the field, so a later
            // consent retry uses the same account.
            email = Plus.AccountApi.getAccountName(googleApiClient);
            bundle = new Bundle();
            bundle.putString("accessToken", accessToken);
            bundle.putString("idSocialNetwork", person.getId());
            bundle.putString("email", email);
            try {
                // If formatting throws, the birthday key is left out rather than set to an empty
                // string.
                bundle.putString("birthday", AppActions.formatBirthday(person.getBirthday()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            bundle.putString("name", person.getDisplayName());
            try {
                Person.Image image = person.getImage();
                // With no image the key is still set, to "", so profile_url is present whenever
                // this block does not throw.
                if (person.hasImage()) {
                    bundle.putString("profile_url", image.getUrl());
                } else {
                    bundle.putString("profile_url", "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Maps the Plus gender code to a letter: 0 gives "M", 1 gives "F", and any other
                // value gives "".
                if (person.getGender() == 0) {
                    bundle.putString("gender", "M");
                } else if (person.getGender() == 1) {
                    bundle.putString("gender", "F");
                } else {
                    bundle.putString("gender", "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A null result makes sendLoginResult skip the login without telling the user.
            bundle = null;
        }
        return bundle;
    }

    /**
     * Turns the Graph "me" JSON into the Facebook login bundle. Only "id" is required, because
     * getString throws JSONException when it is absent. Every other field is copied only if
     * present, except birthday, which is always set. Any exception discards the partial bundle and
     * returns null, which the caller answers with the alert_fb_id dialog.
     */
    private Bundle buildFacebookBundle(JSONObject json, String accessToken) {
        String id = "";
        Bundle bundle = null;
        try {
            bundle = new Bundle();
            id = json.getString("id");
            bundle.putString("accessToken", accessToken);
            try {
                // The URL object is built only to check the address; a MalformedURLException makes
                // the whole method return null at once.
                URL imageURL = new URL("https://graph.facebook.com/" + id
                        + "/picture?width=200&height=150");
                bundle.putString("profile_pic", imageURL.toString());
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            }
            bundle.putString("idSocialNetwork", id);

            // profile_url uses the type=large picture, while profile_pic above keeps the fixed
            // 200x150 size; both are sent.
            if (json.has("id"))
                bundle.putString(
                        "profile_url",
                        "https://graph.facebook.com/" + json.getString("id")
                                + "/picture?type=large");
            if (json.has("first_name"))
                bundle.putString("first_name", json.getString("first_name"));
            if (json.has("last_name"))
                bundle.putString("last_name", json.getString("last_name"));
            if (json.has("email"))
                bundle.putString("email", json.getString("email"));
            if (json.has("gender")) {
                try {
                    // Keeps only the first character, so "male" becomes "m" and "female" becomes
                    // "f". An empty string throws inside charAt, and only the gender key is
                    // dropped.
                    bundle.putString("gender", ""
                            + json.getString("gender").charAt(0));

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // An absent birthday still gets the key, set to "".
            if (json.has("birthday"))
                bundle.putString("birthday", json.getString("birthday"));
            else
                bundle.putString("birthday", "");
            // A location object without "name" throws JSONException here, which discards the whole
            // bundle through the outer catch.
            if (json.has("location"))
                bundle.putString("location", json.getJSONObject("location")
                        .getString("name"));
            if (json.has("name"))
                bundle.putString("name", json.getString("name"));

        } catch (JSONException e) {
            // All three catch blocks do the same thing: log and return null, so any parse failure
            // ends in the missing-email dialog.
            e.printStackTrace();
            bundle = null;
        } catch (NullPointerException e) {
            e.printStackTrace();
            bundle = null;
        } catch (Exception e) {
            e.printStackTrace();
            bundle = null;
        }

        return bundle;
    }

    /**
     * Does nothing unless the shared client exists and is connected. It clears the default
     * account, then disconnects and reconnects. Errors are only logged.
     */
    public static void logoutFromGooglePlus() {

        try {
            if ((googleApiClient != null) && googleApiClient.isConnected()) {
                Plus.AccountApi.clearDefaultAccount(googleApiClient);
                googleApiClient.disconnect();
                googleApiClient.connect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static final String TAG = "LoginOption";

    /**
     * Ignores the given result for its choice and asks Play services for the device-wide status,
     * so it returns silently when services are available. A user-resolvable error shows the system
     * dialog under RC_SIGN_IN. Anything else shows a toast. Either way, shouldResolve ends up
     * false unless a dialog stays open, which stops further automatic resolution.
     */
    private void showPlayServicesError(ConnectionResult connectionResult) {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        final int errorCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (errorCode == ConnectionResult.SUCCESS) {
            return;
        }

        if (apiAvailability.isUserResolvableError(errorCode)) {
            apiAvailability.getErrorDialog(this, errorCode, RC_SIGN_IN,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            shouldResolve = false;
                        }
                    }).show();
        } else {
            Log.w(TAG, "Google Play Services Error:" + connectionResult);

            String errorString = apiAvailability.getErrorString(errorCode);
            Toast.makeText(this, errorString, Toast.LENGTH_SHORT).show();

            shouldResolve = false;
        }
    }

    /**
     * Starts the Google login once both the profile and the accounts permission are there. If the
     * permission is missing, checkAccountsPermission asks for it, and onRequestPermissionsResult
     * calls this method again after a grant. The account name goes to LoginTask, which does the
     * blocking token fetch.
     */
    private void fetchGoogleProfile() {
        try {


            // Because of the && order, no permission prompt appears while the current person is
            // null.
            if ((Plus.PeopleApi.getCurrentPerson(googleApiClient) != null) && checkAccountsPermission())
            {
                email = Plus.AccountApi.getAccountName(googleApiClient);

                new LoginTask().execute(email);

            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when GET_ACCOUNTS is already granted. Otherwise it starts a request,
     * either directly or after the user taps OK on a rationale snackbar, and returns false. The
     * answer comes later, under PERMISSION_REQUEST_CODE, in onRequestPermissionsResult.
     */
    private boolean checkAccountsPermission() {
        // Verify that the accounts permission has been granted.
        if (ContextCompat.checkSelfPermission(this, "android.permission.GET_ACCOUNTS")
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    "android.permission.GET_ACCOUNTS")) {
                // The permission is requested only when the user taps OK.
                Snackbar.make(findViewById(R.id.main_layout), R.string.contacts_permission_rationale, Snackbar.LENGTH_INDEFINITE)
                        .setAction(android.R.string.ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Request the permission
                                ActivityCompat.requestPermissions(LoginOption.this, new String[]{
                                                "android.permission.GET_ACCOUNTS"},
                                        PERMISSION_REQUEST_CODE);

                            }
                        }).show();
            } else {
                // Accounts permission has not been granted yet. Request it directly.
                ActivityCompat.requestPermissions(this, new String[]{
                        "android.permission.GET_ACCOUNTS"},
                        PERMISSION_REQUEST_CODE);


            }
            return false;
        }

        return true;
    }

    /* onConnected is called when our Activity successfully connects to Google
     * Play services.  onConnected indicates that an account was selected on the
     * device, that the selected account has granted any requested permissions to
     * our app and that we were able to establish a service connection to Google
     * Play services.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        Log.d(TAG, "onConnected:" + connectionHint);
        // Cleared on success so that later connection failures, such as those during logout's
        // reconnect, do not launch resolution screens the user did not ask for.
        shouldResolve = false;

        fetchGoogleProfile();

    }

    /* onConnectionFailed is called when our Activity could not connect to Google
     * Play services.  onConnectionFailed indicates that the user needs to select
     * an account, grant permissions or resolve an error in order to sign in.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Could not connect to Google Play Services.  The user needs to select an account,
        // grant permissions or resolve an error in order to sign in. Refer to the javadoc for
        // ConnectionResult to see possible error codes.
        Log.d(TAG, "onConnectionFailed:" + result);

        // Resolves only when the user started sign-in and no resolution screen is already open;
        // every other failure is just logged.
        if (!isResolving && shouldResolve) {
            if (result.hasResolution()) {
                try {
                    result.startResolutionForResult(this, RC_SIGN_IN);
                    // Set only after the intent starts; onActivityResult under RC_SIGN_IN resets
                    // it before reconnecting.
                    isResolving = true;
                } catch (IntentSender.SendIntentException e) {
                    Log.e(TAG, "Could not resolve ConnectionResult.", e);
                    isResolving = false;
                    // shouldResolve is still true, so the next failure from this reconnect tries
                    // to resolve again.
                    googleApiClient.connect();
                }
            } else {
                // Could not resolve the connection result, show the user an
                // error dialog.
                showPlayServicesError(result);
            }
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // The connection to Google Play services was lost for some reason.
        Log.w(TAG, "onConnectionSuspended:" + cause);
    }

    /**
     * Called when the activity is first created.
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the extras, sets up the analytics and Facebook SDKs, lays out the screen and
        // builds googleApiClient. Everything sits in one try, so a failure partway leaves every
        // later field unset. The Facebook callback is registered before setContentView, and the
        // client is built last.
        super.onCreate(savedInstanceState);

        try {
            Bundle b_extra= this.getIntent().getExtras();
            if (b_extra != null && b_extra.containsKey("fragment")) {
                fragment = b_extra.getString("fragment");
            }
            if (b_extra != null && b_extra.containsKey("typeOfActivity")) {
                // activityType is forwarded both to ItimesLogin and to socialLogin.
                activityType = b_extra.getString("typeOfActivity");
            }
            AppActions.trackEvent(this, "Screens", "login screen");
            // The Facebook SDK is initialised before CallbackManager and LoginManager are used
            // below.
            FacebookSdk.sdkInitialize(getApplicationContext());
            mixpanel = MixpanelAPI.getInstance(LoginOption.this, "YOUR_MIXPANEL_TOKEN");
            tracker = ((MyApplication) getApplication()).getTracker();
            callbackManager = CallbackManager.Factory.create();
            LoginManager.getInstance()
                    .registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            loginResult.getAccessToken().getUserId();
                            // Copied into a final local so the Graph callback below can include it
                            // in the bundle.
                            final String accessToken = loginResult.getAccessToken().getToken();
                            GraphRequest request = GraphRequest
                                    .newMeRequest(loginResult.getAccessToken(),
                                            new GraphRequest.GraphJSONObjectCallback() {
                                                @Override
                                                public void onCompleted(
                                                        JSONObject json,
                                                        GraphResponse graphresponse) {
                                                    Bundle bundle = buildFacebookBundle(
                                                            json, accessToken);
                                                    // Login goes ahead only when the bundle has an email
                                                    // that is neither empty nor the literal text "null".
                                                    // Otherwise the user sees the alert_fb_id dialog.
                                                    if ((bundle != null)
                                                            && (bundle.get("email") != null)
                                                            && !bundle.get("email").equals("")
                                                            && !bundle.get("email").equals("null")) {
                                                        try {
                                                            // referralID defaults to "" when nothing was saved
                                                            // under ITIMES_PREF.
                                                            SharedPreferences sharedPref = getSharedPreferences("ITIMES_PREF", Context.MODE_PRIVATE);
                                                            String referralID = sharedPref.getString("referralID", "");
                                                            // "f" tags the login as Facebook; LoginTask uses "g"
                                                            // for Google.
                                                            AppActions.socialLogin(LoginOption.this, "f", bundle, activityType, referralID);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }


                                                    } else {
                                                        try {
                                                            // Posted to the UI thread so the dialog is built and
                                                            // shown on the main thread.
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    try {
                                                                        new AlertDialog.Builder(LoginOption.this)
                                                                                .setMessage(getResources().getString(R.string.alert_fb_id))
                                                                                .setCancelable(false)
                                                                                .setNegativeButton("OK",
                                                                                        null)
                                                                                .show();
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            });

                                                        } catch (WindowManager.BadTokenException e) {
                                                            e.printStackTrace();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }

                                                    }
                                                }
                                            });
                            // The fields parameter limits the Graph response to the keys
                            // buildFacebookBundle reads.
                            Bundle parameters = new Bundle();
                            parameters
                                    .putString("fields",
                                            "id, first_name, last_name, email,gender, birthday, location, name");
                            request.setParameters(parameters);
                            // Returns at once; onCompleted above runs when the response arrives.
                            request.executeAsync();
                        }

                        @Override
                        public void onCancel() {
                            Toast.makeText(LoginOption.this, "Login Cancel",
                                    Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onError(FacebookException exception) {
                            Toast.makeText(LoginOption.this, exception.getMessage(),
                                    Toast.LENGTH_LONG).show();
                        }
                    });

            // The views exist only after this call, so every findViewById below has to follow it.
            setContentView(R.layout.login_option);

            signinLayout = (RelativeLayout) findViewById(R.id.siginLayout);
            policyLayout = (FlowLayout) findViewById(R.id.policyLayout);
            logoImage = (ImageView) findViewById(R.id.itimelogo);
            facebookButton = (ImageView) findViewById(R.id.face_book_btn);
            slidingImage = (ImageView) findViewById(R.id.slidingImage);
            gPlusButton = (ImageView) findViewById(R.id.g_plus_btn);
            itimesLoginButton = (ImageView) findViewById(R.id.itimes_login_btn);
            termsText = (TextView) findViewById(R.id.tc);
            // Each of the five text views loads the same font file through its own call.
            Typeface tfTerms = AppActions.loadTypeface(LoginOption.this, "Roboto-Light-webfont.ttf");
            termsText.setTypeface(tfTerms);
            // LinkMovementMethod makes links inside the text tappable, while the click listener
            // also opens the static page.
            termsText.setMovementMethod(LinkMovementMethod.getInstance());
            signInWithText = (TextView) findViewById(R.id.signinwith);
            Typeface tfSignInWith = AppActions.loadTypeface(LoginOption.this, "Roboto-Light-webfont.ttf");
            signInWithText.setTypeface(tfSignInWith);
            signUpCondText = (TextView) findViewById(R.id.signup_cond);
            Typeface tfSignUpCond = AppActions.loadTypeface(LoginOption.this, "Roboto-Light-webfont.ttf");
            signUpCondText.setTypeface(tfSignUpCond);
            andText = (TextView) findViewById(R.id.and);
            Typeface tfAnd = AppActions.loadTypeface(LoginOption.this, "Roboto-Light-webfont.ttf");
            andText.setTypeface(tfAnd);
            policyText = (TextView) findViewById(R.id.policy);
            Typeface tfPolicy = AppActions.loadTypeface(LoginOption.this, "Roboto-Light-webfont.ttf");
            policyText.setTypeface(tfPolicy);
            policyText.setMovementMethod(LinkMovementMethod.getInstance());
            crossView = (LinearLayout) findViewById(R.id.crossView);
            testApiText = (TextView) findViewById(R.id.testApi);
            facebookButton.setOnClickListener(clickListener);
            gPlusButton.setOnClickListener(clickListener);
            itimesLoginButton.setOnClickListener(clickListener);
            termsText.setOnClickListener(clickListener);
            policyText.setOnClickListener(clickListener);
            crossView.setOnClickListener(clickListener);
            testApiText.setOnClickListener(clickListener);


            // Restoring both flags after recreation stops a resolution that was already open from
            // being started a second time.
            if (savedInstanceState != null) {
                isResolving = savedInstanceState.getBoolean("is_resolving");
                shouldResolve = savedInstanceState.getBoolean("should_resolve");
            }

            // Build a GoogleApiClient with access to the Google+ API and the
            // profile and email scopes.
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this)
                    .addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this)
                    .addApi(Plus.API)
                    .addScope(new Scope("profile"))
                    .addScope(new Scope("email"))
                    .build();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String activityType = "";

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);

        if (requestCode == 1 && responseCode == 100 && data != null && data.hasExtra("refer_earn")
                && data.getStringExtra("refer_earn").equalsIgnoreCase("refer_earn")) {
            finish();
        } else {
            callbackManager.onActivityResult(requestCode, responseCode, data);
            if (requestCode == USER_RECOVERABLE_AUTH && responseCode == RESULT_OK) {

                new LoginTask().execute(email);


            } else if (requestCode == RC_SIGN_IN) {
                // A cancelled resolution turns off automatic resolving, so the reconnect below
                // cannot loop into another prompt.
                if (responseCode != RESULT_OK) {
                    shouldResolve = false;
                }

                isResolving = false;
                // Reconnecting ends either in onConnected, which starts the login, or in
                // onConnectionFailed, which may start the next resolution.
                googleApiClient.connect();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default exit transition with the right-slide animations.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    /**
     * One listener serves all seven views, told apart by id. The three login branches log a
     * Mixpanel event and a Google Analytics event before doing anything else, and those that open
     * a network page or sign-in check connectivity first. map is a field that each branch that
     * uses it builds afresh.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        Map<String, String> map;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.crossView:
                    try {
                        JSONObject loginObject = new JSONObject();
                        loginObject.put("Login", "SKIP");
                        mixpanel.track("Login", loginObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AppActions.trackEvent(LoginOption.this, "Screens", "home screen (pre login)");

                    // When this screen was opened with fragment "yes", skip returns to the caller;
                    // otherwise HomeActivity opens.
                    if (fragment.equalsIgnoreCase("yes")) {
                        finish();
                        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
                    } else {
                        AppActions.openScreenForResult(LoginOption.this, HomeActivity.class, false, null, false, 4);
                    }

                    break;
                case R.id.itimes_login_btn:
                    try {
                        JSONObject loginObject = new JSONObject();
                        loginObject.put("Login", "Itimes");
                        mixpanel.track("Login", loginObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        tracker.setScreenName("LoginOption:Itimes");

                        tracker.send(new HitBuilders.ScreenViewBuilder()
                                .build());
                        tracker.send(new HitBuilders.EventBuilder()
                                .setCategory("Login")
                                .setAction("Itimes")
                                .build());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // typeOfActivity is passed on only when it is not empty; otherwise no extras
                    // map is sent.
                    if (!activityType.equalsIgnoreCase("")) {
                        map = new HashMap<String, String>();
                        map.put("typeOfActivity", activityType);
                        AppActions.openScreenForResult(LoginOption.this, ItimesLogin.class, false, map, false, 1);
                    } else {
                        AppActions.openScreenForResult(LoginOption.this, ItimesLogin.class, false, null, false, 1);
                    }

                    break;
                case R.id.g_plus_btn:
                    try {
                        JSONObject loginObject = new JSONObject();
                        loginObject.put("Login", "Google+");
                        mixpanel.track("Login", loginObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        tracker.setScreenName("LoginOption:Google+");

                        tracker.send(new HitBuilders.ScreenViewBuilder()
                                .build());
                        tracker.send(new HitBuilders.EventBuilder()
                                .setCategory("Login")
                                .setAction("Google+")
                                .build());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Google sign-in starts only with a network connection; otherwise a toast asks
                    // the user to retry.
                    if (AppActions.isNetworkAvailable(LoginOption.this)) {
                        startGoogleSignIn();
                    } else {
                        AppActions.showToast(LoginOption.this, "Network Problem! Please try again.");
                    }

                    break;
                case R.id.face_book_btn:
                    try {
                        JSONObject loginObject = new JSONObject();
                        loginObject.put("Login", "Facebook");
                        mixpanel.track("Login", loginObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        tracker.setScreenName("LoginOption:Facebook");

                        tracker.send(new HitBuilders.ScreenViewBuilder()
                                .build());
                        tracker.send(new HitBuilders.EventBuilder()
                                .setCategory("Login")
                                .setAction("Facebook")
                                .build());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    if (AppActions.isNetworkAvailable(LoginOption.this)) {
                        // Asks for the profile, email and birthday permissions. The result comes
                        // back through onActivityResult to the callback registered in onCreate.
                        LoginManager.getInstance().
                                logInWithReadPermissions(LoginOption.this, Arrays.asList("public_profile", "email", "user_birthday"));

                    } else {
                        AppActions.showToast(LoginOption.this, "Network Problem! Please try again.");
                    }


                    break;
                case R.id.policy:
                    if (AppActions.isNetworkAvailable(LoginOption.this)) {
                        map = new HashMap<String, String>();
                        map = new HashMap<String, String>();
                        // The trailing "?" is part of the value WebViewActivity receives; the
                        // terms branch below uses the same pattern.
                        map.put("typeOfStaticPage", "privacy-policy?");
                        AppActions.openScreenForResult(LoginOption.this, WebViewActivity.class, false, map, false, 1);
                    } else {
                        AppActions.showToast(LoginOption.this, "Network Problem! Please try again.");
                    }

                    break;
                case R.id.tc:
                    if (AppActions.isNetworkAvailable(LoginOption.this)) {
                        map = new HashMap<String, String>();
                        map.put("typeOfStaticPage", "terms-of-service?");
                        AppActions.openScreenForResult(LoginOption.this, WebViewActivity.class, false, map, false, 1);
                    } else {
                        AppActions.showToast(LoginOption.this, "Network Problem! Please try again.");
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {

        try {
            slidingImage.setImageDrawable(null);
            // Sends any queued Mixpanel events before the activity goes away.
            mixpanel.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            // Hides the sign-in controls while the screen is paused; onResume makes them visible
            // again.
            signinLayout.setVisibility(View.GONE);
            policyLayout.setVisibility(View.GONE);
            crossView.setVisibility(View.GONE);
            logoImage.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            AnalyticsTracker.getInstance().pause();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // An empty grantResults, as when the request is interrupted, counts as a denial, and
            // only a grant retries fetchGoogleProfile.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Accounts permission was granted, continue with the Google profile.
                fetchGoogleProfile();

            } else {
                // Permission request was denied
                Log.d(TAG, "GET_ACCOUNTS Permission Denied.");

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            signinLayout.setVisibility(View.VISIBLE);
            policyLayout.setVisibility(View.VISIBLE);
            crossView.setVisibility(View.VISIBLE);
            logoImage.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // Picks a new background on each resume: for a non-negative draw such as 1234, 1234 %
            // 5 = 4 selects homescreen5.
            backgroundIndex = AppActions.randomInt(0, 9999) % backgroundImages.length;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            slidingImage.setBackgroundResource(backgroundImages[backgroundIndex]);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // mixpanel is null when onCreate failed before creating it, so this check skips the
            // notification.
            if (mixpanel != null)
                mixpanel.getPeople().showNotificationIfAvailable(LoginOption.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        // These keys match the ones onCreate reads back from savedInstanceState.
        out.putBoolean("is_resolving", isResolving);
        out.putBoolean("should_resolve", shouldResolve);

    }

    @Override
    protected void onStart() {

        try {
            // Sent before super.onStart on every start, so it fires each time the screen becomes
            // visible, not once per install.
            Apsalar.event("Sign In");
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();

    }


    /**
     * This is the only place that sets shouldResolve to true, so automatic resolution happens only
     * after the Google button is tapped.
     */
    private void startGoogleSignIn() {
        // User clicked the sign-in button, so begin the sign-in process and automatically
        // attempt to resolve any errors that occur.
        shouldResolve = true;
        // connect returns at once; the outcome arrives in onConnected or onConnectionFailed.
        googleApiClient.connect();
    }

    /**
     * Runs the Google token fetch off the main thread, because GoogleAuthUtil.getToken blocks.
     * onPostExecute then hands the bundle to socialLogin on the main thread. Each run is started
     * with a single account name.
     */
    private class LoginTask extends AsyncTask<String, Void, Bundle> {


        @Override
        protected Bundle doInBackground(String... accountName) {


            return fetchLoginBundle(accountName);

        }

        protected Bundle fetchLoginBundle(String... accountName) {
            String token;
            Bundle bundle = null;
            try {
                Person person = Plus.PeopleApi
                        .getCurrentPerson(googleApiClient);

                // The first argument is the account name passed to execute, and getToken uses it
                // as the account.
                String accessToken = accountName[0];
                // Requests an OAuth2 token for the profile and email scopes.
                token = GoogleAuthUtil.getToken(
                        getApplicationContext(), accessToken, "oauth2:profile email");
                bundle = buildGooglePlusBundle(person, token);
            } catch (IOException e) {
                Log.e("LoginOption", e.getMessage());

            } catch (UserRecoverableAuthException userRecoverableException) {
                // When consent is needed, this opens the consent screen and returns null for this
                // run; onActivityResult under USER_RECOVERABLE_AUTH starts a new task.
                startActivityForResult(userRecoverableException.getIntent(), USER_RECOVERABLE_AUTH);
            } catch (GoogleAuthException authEx) {
                Log.e("LoginOption", authEx.getMessage());

            } catch (IllegalStateException e) {
                e.printStackTrace();

            } catch (Exception e) {
                e.printStackTrace();

            }
            // The result is null after any failure, so nothing is sent.
            return bundle;
        }

        @Override
        protected void onPostExecute(Bundle result) {
            sendLoginResult(result);
        }

        protected void sendLoginResult(Bundle bundle) {
            super.onPostExecute(bundle);

            // With a null bundle this does nothing and shows no message.
            if (null != bundle) {
                try {
                    SharedPreferences sharedPref = getSharedPreferences("ITIMES_PREF", Context.MODE_PRIVATE);
                    String referralID = sharedPref.getString("referralID", "");
                    // "g" tags the login as Google, to match the "f" used for Facebook.
                    AppActions.socialLogin(LoginOption.this, "g", bundle, activityType, referralID);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

}
