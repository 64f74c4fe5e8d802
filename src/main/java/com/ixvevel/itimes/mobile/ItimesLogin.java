/*
 * Shows an email-and-password sign-in screen that checks input locally and then hands the
 * credentials to AppActions.socialLogin, together with the activity type it was opened with and a
 * referral ID from shared preferences. onCreate inflates the layout, reads the optional
 * "typeOfActivity" extra, sets up the toolbar and fonts, and attaches one shared click listener to
 * four views. That listener branches on the clicked view's id, so each view must carry the id its
 * case expects. Mixpanel events are tracked on login and sign-up taps and flushed in onDestroy.
 */
package com.ixvevel.itimes.mobile;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.ixvevel.itimes.util.AppActions;
import com.ixvevel.itimes.util.Messages;
import in.til.analytics.AnalyticsTracker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ItimesLogin extends AppCompatActivity {

	private EditText emailField, passwordField;
	private Button loginButton;
	private TextView forgetPasswordView, signUpView,headingView,dontHaveAccountView;
	private ImageView hidePasswordButton;
	/**
	 * Starts false to match the masked field and is flipped only by the visibility icon, which
	 * keeps the icon image and the transformation method in step.
	 */
	private boolean passwordVisible = false;
	/**
	 * Stays empty unless the launching intent carries "typeOfActivity"; it is passed on to
	 * socialLogin without change.
	 */
	private String activityType = "";
	private Toolbar toolbar;
	private ActionBar actionBar;
	/**
	 * Assigned in onCreate and used by the click listener and onDestroy; if setup fails before
	 * this line, those later calls throw inside their own try blocks and are only logged.
	 */
	MixpanelAPI mixpanel;


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays the same right-slide transition as the toolbar home button, after the default back
		// handling has finished the activity.
		overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All setup shares one try block, so an exception part-way leaves the remaining views
		// unbound and their listeners unset while the screen stays open.
		try {
			setContentView(R.layout.itimes_login);
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				if (extras.containsKey("typeOfActivity")) {
					activityType = extras.getString("typeOfActivity");
				}
			}
			mixpanel = MixpanelAPI.getInstance(this, "YOUR_MIXPANEL_TOKEN");
			AppActions.trackEvent(ItimesLogin.this, "Screens", "itimes signin screen"); 
			toolbar = (Toolbar) findViewById(R.id.toolbar);
			setSupportActionBar(toolbar);
			actionBar = getSupportActionBar();
			actionBar.setHomeAsUpIndicator(R.drawable.white_arrow);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowTitleEnabled(false);
			emailField = (EditText) findViewById(R.id.emailID);
			emailField.setTypeface(AppActions.loadTypeface(ItimesLogin.this,"Roboto-Light-webfont.ttf"));
			passwordField = (EditText) findViewById(R.id.password);
			passwordField.setTypeface(AppActions.loadTypeface(ItimesLogin.this,"Roboto-Light-webfont.ttf"));
			loginButton = (Button) findViewById(R.id.itimes_login_btn);
			forgetPasswordView = (TextView) findViewById(R.id.forgetPwd);
			signUpView = (TextView) findViewById(R.id.signup);
			headingView=(TextView)findViewById(R.id.heading);
			headingView.setTypeface(AppActions.loadTypeface(ItimesLogin.this,"Roboto-Light-webfont.ttf"));
			dontHaveAccountView=(TextView)findViewById(R.id.dont_have_acnt);
			dontHaveAccountView.setTypeface(AppActions.loadTypeface(ItimesLogin.this,"Roboto-Light-webfont.ttf"));
			// The login button, forgot-password link, sign-up link and visibility icon all share
			// clickListener, which tells them apart by view id.
			loginButton.setOnClickListener(clickListener);
			loginButton.setTypeface(AppActions.loadTypeface(ItimesLogin.this,"Roboto-Regular-webfont.ttf"));
			forgetPasswordView.setOnClickListener(clickListener);
			forgetPasswordView.setTypeface(AppActions.loadTypeface(ItimesLogin.this,"Roboto-Light-webfont.ttf"));

			signUpView.setOnClickListener(clickListener);
			signUpView.setTypeface(AppActions.loadTypeface(ItimesLogin.this,"Roboto-Light-webfont.ttf"));
			hidePasswordButton = (ImageView) findViewById(R.id.hidepwd);
			hidePasswordButton.setOnClickListener(clickListener);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onDestroy() {
		try {
			// Sends any queued Mixpanel events before the activity is destroyed; failures are
			// logged and super.onDestroy still runs.
			mixpanel.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				// Hides the keyboard before every tap; getCurrentFocus() is null when nothing has
				// focus, and the exception that follows is swallowed so the tap is still handled.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			} catch (Exception e) {
			}
			switch (v.getId()) {
			case R.id.hidepwd:
				// Changing the transformation method moves the cursor, so each branch puts it back
				// at the end of the text, for example after position 8 for an 8-character
				// password.
				if (passwordVisible) {
					passwordVisible = false;
					hidePasswordButton.setImageResource(R.drawable.passwordhide);
					passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
					passwordField.setSelection(passwordField.getText().length());

				} else {
					passwordVisible = true;
					hidePasswordButton.setImageResource(R.drawable.passwordvisible);
					passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					passwordField.setSelection(passwordField.getText().length());
				}

				break;

			case R.id.itimes_login_btn:
				try {
					JSONObject props = new JSONObject();
					props.put("itimes signin", "login");
					mixpanel.track("itimes signin", props);
				} catch (Exception e) {
					e.printStackTrace();
				}
				String emailID = emailField.getText().toString();
				String password = passwordField.getText().toString();
				// The email is checked first, and the password only once the email passes, so a
				// tap shows at most one field error.
				if (emailID.equalsIgnoreCase("")
						|| !AppActions.isValidEmail(emailID)) {
					emailField.requestFocus();
					emailField.setError(Messages.emailError);
				} else {
					if(password.equalsIgnoreCase("")) {
						passwordField.requestFocus();
						passwordField.setError(Messages.passwordError);
					}else{
						try {
							Bundle bundle = new Bundle();
							bundle.putString("email", emailID);
							bundle.putString("password",
									password);
							// Falls back to an empty referral ID when none has been stored under
							// "referralID".
							String referralID = getSharedPreferences("ITIMES_PREF", Context.MODE_PRIVATE).getString("referralID", "");
							AppActions.socialLogin(ItimesLogin.this,
									"i", bundle, activityType,referralID);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				break;

			case R.id.forgetPwd: {
				String email = emailField.getText().toString();
				// Uses the same email check as login; a reset request is submitted only for a
				// non-empty address that AppActions.isValidEmail accepts.
				if (email.equalsIgnoreCase("")|| !AppActions.isValidEmail(email)) {
					emailField.requestFocus();
					emailField.setError(Messages.emailError);
				} else {
					AppActions.submitRequest(ItimesLogin.this, email);
				}
				break;
			}
			case R.id.signup:
				try {
					JSONObject props = new JSONObject();
					props.put("itimes signin", "sign up");
					mixpanel.track("itimes signin", props);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Only sign-up checks connectivity first; with no network it shows a toast and
				// opens nothing.
				if(AppActions.isNetworkAvailable(ItimesLogin.this)){
					Map<String, String> customVariables = new HashMap<String, String>();
					customVariables.put("typeOfStaticPage", "signup");
					AppActions.openScreen(ItimesLogin.this, WebViewActivity.class, false, customVariables,false,1);
				}else{
					AppActions.showToast(ItimesLogin.this, "Network Problem! Please try again.");
				}
				break;
			default:
				break;
			}
		}
	};
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Finishes instead of deferring to the default handling, so up navigation slides out
			// like the back key.
			finish();
			overridePendingTransition(R.anim.trans_right_in,
					R.anim.trans_right_out);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Pauses the analytics tracker each time the screen leaves the foreground; errors are
			// logged and do not affect the activity.
			AnalyticsTracker.getInstance().pause();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
