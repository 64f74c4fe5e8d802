/*
 * Shows a refer-and-earn screen where a logged-in user shares a referral link through Facebook,
 * Twitter, WhatsApp, the system share sheet or the clipboard, or opens a terms page. onCreate
 * attaches one click listener to all six tappable views. Each tap checks the network and the
 * ISLOGGEDIN preference: logged-out users are sent to LoginOption, and logged-in users reach
 * shareOption with a channel index from 0 to 4. shareOption asks Branch for a short link once,
 * with the encrypted login id in its metadata, and stores it in shareUrl so later taps reuse it.
 * Back and Up navigation send logged-in users to FollowInterest or Home.
 */
package com.ixvevel.itimes.mobile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.ixvevel.itimes.util.AppActions;
import com.ixvevel.itimes.util.BookmarkCache;
import com.ixvevel.itimes.util.EncryptionUtils;
import com.ixvevel.itimes.util.Messages;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ReferAndEarn extends AppCompatActivity {
	private TextView titleView;
	/**
	 * Created again on every Facebook share, together with facebookCallbackManager, inside
	 * shareViaFacebook.
	 */
	ShareDialog shareDialog;
	CallbackManager facebookCallbackManager;
	private Toolbar toolbar;
	private android.support.v7.app.ActionBar actionBar;
	/**
	 * branchObject and linkProperties are built only while shareUrl is still empty.
	 */
	private BranchUniversalObject branchObject = null;
	private LinkProperties linkProperties = null;
	/**
	 * Shown while the short link is being generated and dismissed in the Branch callback on both
	 * success and error.
	 */
	private ProgressDialog progressDialog = null;
	/**
	 * An empty string means no link has been generated yet. After one success it holds the short
	 * link for the life of this activity instance, so each later tap goes straight to the chosen
	 * channel.
	 */
	private String shareUrl = "";
	/**
	 * Used only by the Twitter path as the text before the link; the other channels send shareText
	 * or the bare link.
	 */
	private String shareMessage = "Download the #App that rewards you back! Earn points, and redeem your #gifts!";
	/**
	 * Assigned in onCreate and used by every channel to log a "Refer & Earn" event whose property
	 * names the channel chosen.
	 */
	private MixpanelAPI mixpanel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.refer_earn);
			toolbar = (Toolbar) findViewById(R.id.toolbar);
			setSupportActionBar(toolbar);
			actionBar = getSupportActionBar();

			// Shows the Up arrow and hides the default title, because the custom toolbar_title
			// view displays "Refer & Earn" instead.
			actionBar.setHomeAsUpIndicator(R.drawable.white_arrow);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowTitleEnabled(false);

			titleView = (TextView) findViewById(R.id.toolbar_title);

			titleView.setTypeface(AppActions.loadTypeface(ReferAndEarn.this,
					"Roboto-Light-webfont.ttf"));

			titleView.setText("Refer & Earn");

			mixpanel = MixpanelAPI.getInstance(ReferAndEarn.this,
					"YOUR_MIXPANEL_TOKEN");
			// Reports the screen visit through AppActions.trackEvent, separately from the
			// per-channel Mixpanel events.
			AppActions.trackEvent(ReferAndEarn.this, "Refer & earn", "");
			TextView textRefer1 = (TextView) findViewById(R.id.referAndEarn1);
			textRefer1.setTypeface(AppActions.loadTypeface(ReferAndEarn.this,
					"Roboto-Regular-webfont.ttf"));
			TextView textRefer2 = (TextView) findViewById(R.id.referAndEarn2);
			textRefer2.setTypeface(AppActions.loadTypeface(ReferAndEarn.this,
					"Roboto-Light-webfont.ttf"));
			TextView textRefer3 = (TextView) findViewById(R.id.referAndEarn3);
			textRefer3.setTypeface(AppActions.loadTypeface(ReferAndEarn.this,
					"Roboto-Light-webfont.ttf"));

			TextView textShareOnFB = (TextView) findViewById(R.id.referAndEarnFB);
			TextView textShareOnTwitter = (TextView) findViewById(R.id.referAndEarnTwitr);
			TextView textShareOnWhatsApp = (TextView) findViewById(R.id.referAndEarnWtsap);
			TextView textShareOnMore = (TextView) findViewById(R.id.referAndEarnMore);
			TextView copyRefUrl = (TextView) findViewById(R.id.copy_refer_url);
			copyRefUrl.setTypeface(AppActions.loadTypeface(ReferAndEarn.this,
					"Roboto-Regular-webfont.ttf"));
			TextView tAndCText = (TextView) findViewById(R.id.tandC);
			tAndCText.setTypeface(AppActions.loadTypeface(ReferAndEarn.this,
					"Roboto-Light-webfont.ttf"));

			// All six views share one listener, which tells them apart by view id.
			textShareOnFB.setOnClickListener(shareClickListener);
			textShareOnTwitter.setOnClickListener(shareClickListener);
			textShareOnWhatsApp.setOnClickListener(shareClickListener);
			textShareOnMore.setOnClickListener(shareClickListener);
			copyRefUrl.setOnClickListener(shareClickListener);
			tAndCText.setOnClickListener(shareClickListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	View.OnClickListener shareClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Map<String, String> map;
			SharedPreferences pref = getSharedPreferences("ITIMES_PREF",
					Activity.MODE_PRIVATE);
			boolean isLoggedIn = pref.getBoolean("ISLOGGEDIN", false);
			switch (v.getId()) {

			case R.id.referAndEarnFB:

				if (AppActions.isNetworkAvailable(ReferAndEarn.this)) {

					if (isLoggedIn) {
						// Index 0 selects Facebook in shareOption.
						shareOption(0);
					} else {
						// Logged-out users get a toast and are sent to LoginOption with
						// typeOfActivity set to refer_earn. The same block is repeated for each
						// share option.
						map = new HashMap<String, String>();
						map.put("typeOfActivity", "refer_earn");
						AppActions.showToast(ReferAndEarn.this,
								Messages.loginPrompt);
						AppActions.openScreen(ReferAndEarn.this,
								LoginOption.class, false, map, false,
								3);

					}
				} else {
					AppActions.showToast(ReferAndEarn.this,
							"Network Problem! Please try again.");
				}
				break;
			case R.id.referAndEarnTwitr:
				if (AppActions.isNetworkAvailable(ReferAndEarn.this)) {
					if (isLoggedIn) {
						// Index 1 selects Twitter.
						shareOption(1);
					} else {
						map = new HashMap<String, String>();
						map.put("typeOfActivity", "refer_earn");
						AppActions.showToast(ReferAndEarn.this,
								Messages.loginPrompt);
						AppActions.openScreen(ReferAndEarn.this,
								LoginOption.class, false, map, false,
								3);
					}
				} else {
					AppActions.showToast(ReferAndEarn.this,
							"Network Problem! Please try again.");
				}
				break;
			case R.id.referAndEarnWtsap:
				if (AppActions.isNetworkAvailable(ReferAndEarn.this)) {
					if (isLoggedIn) {
						// Index 2 selects WhatsApp.
						shareOption(2);
					} else {
						map = new HashMap<String, String>();
						map.put("typeOfActivity", "refer_earn");
						AppActions.showToast(ReferAndEarn.this,
								Messages.loginPrompt);
						AppActions.openScreen(ReferAndEarn.this,
								LoginOption.class, false, map, false,
								3);
					}
				} else {
					AppActions.showToast(ReferAndEarn.this,
							"Network Problem! Please try again.");
				}
				break;
			case R.id.referAndEarnMore:
				if (AppActions.isNetworkAvailable(ReferAndEarn.this)) {
					// Reads the same preference key as isLoggedIn, so the result is the same.
					if (pref.getBoolean("ISLOGGEDIN", false)) {
						// Index 3 opens the system share sheet.
						shareOption(3);
					} else {
						map = new HashMap<String, String>();
						map.put("typeOfActivity", "refer_earn");
						AppActions.showToast(ReferAndEarn.this,
								Messages.loginPrompt);
						AppActions.openScreen(ReferAndEarn.this,
								LoginOption.class, false, map, false,
								3);
					}
				} else {
					AppActions.showToast(ReferAndEarn.this,
							"Network Problem! Please try again.");
				}
				break;
			case R.id.copy_refer_url:
				if (AppActions.isNetworkAvailable(ReferAndEarn.this)) {
					if (pref.getBoolean("ISLOGGEDIN", false)) {
						// Index 4 copies the link to the clipboard.
						shareOption(4);
					} else {
						map = new HashMap<String, String>();
						map.put("typeOfActivity", "refer_earn");
						AppActions.showToast(ReferAndEarn.this,
								Messages.loginPrompt);
						AppActions.openScreen(ReferAndEarn.this,
								LoginOption.class, false, map, false,
								3);
					}
				} else {
					AppActions.showToast(ReferAndEarn.this,
							"Network Problem! Please try again.");
				}
				break;
			// The terms page needs the network but not a login. It opens WebViewActivity with
			// typeOfStaticPage set to refer-earn-policy?.
			case R.id.tandC:
				if (AppActions.isNetworkAvailable(ReferAndEarn.this)) {
					map = new HashMap<String, String>();
					map.put("typeOfStaticPage", "refer-earn-policy?");
					AppActions.openScreen(ReferAndEarn.this,
							WebViewActivity.class, false, map, false,
							1);
				} else {
					AppActions.showToast(ReferAndEarn.this,
							"Network Problem! Please try again.");
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * option selects the channel: 0 Facebook, 1 Twitter, 2 WhatsApp, 3 share sheet, 4 clipboard.
	 * Any other value does nothing. The first call generates the link asynchronously; later calls
	 * dispatch at once from shareUrl.
	 */
	private void shareOption(final int option) {
		try {
			if (shareUrl.equalsIgnoreCase("")) {
				progressDialog = new ProgressDialog(ReferAndEarn.this,
						R.style.MyTheme);
				// The dialog cannot be cancelled, so it blocks further taps until the Branch
				// callback dismisses it.
				progressDialog.setCancelable(false);
				progressDialog
						.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
				progressDialog.show();
				SharedPreferences preferences = getSharedPreferences("ITIMES_PREF", Activity.MODE_PRIVATE);
				String alreadyLogined_loginId = preferences.getString(
						"LOGIN_ID", "");

				// If encryption throws, loginId stays empty and the link is still generated, with
				// an empty en_id value.
				String loginId = "";
				try {
					loginId = EncryptionUtils.encrypt(
							BookmarkCache.encryptionKey, alreadyLogined_loginId);
				} catch (GeneralSecurityException e1) {
					e1.printStackTrace();
				}

				// Built from the login_name column of the push helper. It is local to this branch,
				// which is why the cached path rebuilds it.
				String shareText = "Congratulations! "
						+ ((MyApplication) getApplicationContext()).getPushHelper()
								.getColumnValue("login_name")
						+ " has invited you to earn 150 Times Points!  Download the itimes App using the link below & sign in to claim your points!";

				branchObject = new BranchUniversalObject()
						.setCanonicalIdentifier("itimes")
						.setTitle(Messages.shareTitle)
						.setContentDescription(shareText)
						.setContentImageUrl(Messages.shareDescription)
						.setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
						.addContentMetadata("en_id", loginId)
						.addContentMetadata("$android_deepview", "false")
						.addContentMetadata("$ios_deepview",
								"itimes_deepview_vwgc");

				// The channel and feature values tag every link generated here.
				linkProperties = new LinkProperties().setChannel(
						"android").setFeature("refer");

				// generateShortUrl returns before the link exists. The channel dispatch therefore
				// happens inside the callback, which is why option is final.
				branchObject.generateShortUrl(ReferAndEarn.this,
						linkProperties, new Branch.BranchLinkCreateListener() {

							@Override
							public void onLinkCreate(String s,
									BranchError error) {

								if (error == null) {
									// The link is cached before dispatching, so a later tap takes
									// the else branch at the bottom of this method.
									shareUrl = s;
									try {
										// Dismissal is guarded and its exceptions swallowed.
										// Dismissing a dialog whose window is already detached can
										// throw IllegalArgumentException.
										if (progressDialog.isShowing()) {
											progressDialog.dismiss();
										}
									} catch (IllegalArgumentException e) {
										e.printStackTrace();
									} catch (Exception e) {
										e.printStackTrace();
									}

									if (option == 0) {
										shareViaFacebook(s);
									} else if (option == 1) {
										shareViaTwitter(ReferAndEarn.this,
												s);
									} else if (option == 2) {
										shareViaWhatsapp(ReferAndEarn.this,
												s);
									} else if (option == 3) {

										try {
											JSONObject props1 = new JSONObject();
											props1.put(
													"Refer & Earn Share Options",
													"More");
											mixpanel.track("Refer & Earn",
													props1);
										} catch (Exception e1) {
											e1.printStackTrace();
										}

										// The share sheet receives shareText, two spaces, then the
										// link.
										AppActions.shareToApps(
												ReferAndEarn.this,
												Messages.shareTitle,
												shareText + "  " + s);
									} else if (option == 4) {
										try {
											JSONObject props1 = new JSONObject();
											props1.put(
													"Refer & Earn Share Options",
													"Copy link");
											mixpanel.track("Refer & Earn",
													props1);
										} catch (Exception e1) {
											e1.printStackTrace();
										}

										try {
											// Only the bare link goes to the clipboard, not the
											// invitation text.
											ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
											ClipData clip = ClipData
													.newPlainText(
															"Share",
															shareUrl);
											clipboard
													.setPrimaryClip(clip);

											AppActions
													.showToast(
															ReferAndEarn.this,
															Messages.copiedMessage);
										} catch (Exception e1) {
											e1.printStackTrace();
										}
									}

								} else {
									// On error shareUrl stays empty, so the next tap requests a
									// new link.
									try {
										if (progressDialog.isShowing()) {
											progressDialog.dismiss();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}

									AppActions.showToast(ReferAndEarn.this,
											"Something went wrong. Please try again.");

								}

							}
						});
			} else {

				// Cached path: the same channel order as in the callback, using the stored link.
				if (option == 0) {
					shareViaFacebook(shareUrl);
				} else if (option == 1) {
					shareViaTwitter(ReferAndEarn.this,
							shareUrl);
				} else if (option == 2) {
					shareViaWhatsapp(ReferAndEarn.this,
							shareUrl);
				} else if (option == 3) {

					try {
						JSONObject props1 = new JSONObject();
						props1.put("Refer & Earn Share Options", "More");
						mixpanel.track("Refer & Earn", props1);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					// Rebuilt here because the first shareText exists only in the generation
					// branch; login_name is read again at this moment.
					String shareText = "Congratulations! "
							+ ((MyApplication) getApplicationContext()).getPushHelper()
									.getColumnValue("login_name")
							+ " has invited you to earn 150 Times Points!  Download the itimes App using the link below & sign in to claim your points!";

					AppActions.shareToApps(ReferAndEarn.this,
							Messages.shareTitle, shareText + "  " + shareUrl);
				} else if (option == 4) {
					try {
						JSONObject props1 = new JSONObject();
						props1.put("Refer & Earn Share Options", "Copy link");
						mixpanel.track("Refer & Earn", props1);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					try {
						ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						ClipData clip = ClipData.newPlainText("Share",
								shareUrl);
						clipboard.setPrimaryClip(clip);

						AppActions.showToast(ReferAndEarn.this,
								Messages.copiedMessage);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks for an activity that handles a plain-text ACTION_SEND and whose package starts with
	 * com.twitter.android, then targets it directly. Otherwise it falls back to the web tweet URL.
	 */
	private void shareViaTwitter(Activity act, String articleUrl) {
		try {

			try {
				JSONObject props1 = new JSONObject();
				props1.put("Refer & Earn Share Options", "Twitter");
				mixpanel.track("Refer & Earn", props1);
			} catch (Exception e1) {

				e1.printStackTrace();
			}
			Intent intent = new Intent(Intent.ACTION_SEND);
			// The app path joins the message and link with one space; the web fallback uses two.
			intent.putExtra(Intent.EXTRA_TEXT, shareMessage + " " + articleUrl);
			intent.setType("text/plain");
			List<ResolveInfo> matches = act.getPackageManager()
					.queryIntentActivities(intent,
							PackageManager.MATCH_DEFAULT_ONLY);
			boolean found = false;
			for (ResolveInfo info : matches) {
				// Stops at the first match, so only one activity is targeted even if several
				// match.
				if (info.activityInfo.packageName.startsWith("com.twitter.android")) {
					intent.setClassName(info.activityInfo.packageName,
							info.activityInfo.name);
					found = true;
					break;

				}
			}
			if (found) {
				act.startActivity(intent);
			} else {
				// The fallback opens the tweet page through ACTION_VIEW and then shows the
				// not-found toast. If nothing can open the URL, startActivity throws, the outer
				// catch prints it, and no toast appears.
				intent = new Intent();
				intent.putExtra(Intent.EXTRA_TEXT, Messages.shareTitle);
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri
						.parse("https://twitter.com/intent/tweet?text="
								+ encodeUrl(shareMessage + "  " + articleUrl)));

				act.startActivity(intent);
				Toast.makeText(act, "Twitter app isn't found",
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Initializes the Facebook SDK if needed, then creates a fresh callback manager and share
	 * dialog on each call. The registered callbacks are empty, so the share result is not acted
	 * on.
	 */
	private void shareViaFacebook(String referralUrl) {
		try {

			try {
				JSONObject props1 = new JSONObject();
				props1.put("Refer & Earn Share Options", "Facebook");
				mixpanel.track("Refer & Earn", props1);
			} catch (Exception e1) {

				e1.printStackTrace();
			}

			if (!FacebookSdk.isInitialized()) {
				FacebookSdk.sdkInitialize(ReferAndEarn.this.getApplicationContext());
			}

			facebookCallbackManager = CallbackManager.Factory.create();

			shareDialog = new ShareDialog(this);

			shareDialog.registerCallback(facebookCallbackManager,
					new FacebookCallback<Sharer.Result>() {
						@Override
						public void onCancel() {
						}

						@Override
						public void onError(FacebookException error) {

						}

						@Override
						public void onSuccess(Sharer.Result result) {

						}
					});

			// When the dialog cannot show link content, the method returns without any message to
			// the user.
			if (ShareDialog.canShow(ShareLinkContent.class)) {

				// Title and description are left empty, so only the URL is set on the shared
				// content.
				ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
						.setContentTitle("")
						.setContentDescription("")
						.setContentUrl(Uri.parse(referralUrl)).build();

				shareDialog.show(shareLinkContent);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Form-encodes the text as UTF-8, for example "a b&c" becomes "a+b%26c", so it can follow
	 * text= in the tweet URL. Returns an empty string if the encoding is unsupported, which does
	 * not happen for UTF-8 on the JVM.
	 */
	private String encodeUrl(String url) {
		String returnUrl = "";
		try {
			returnUrl = URLEncoder.encode(url, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
		}
		return returnUrl;
	}

	/**
	 * The shareUrl parameter shadows the field of the same name. Only the bare link is sent,
	 * without shareMessage or shareText.
	 */
	private void shareViaWhatsapp(Activity act, String shareUrl) {
		try {

			try {
				JSONObject props1 = new JSONObject();
				props1.put("Refer & Earn Share Options", "Whatsapp");
				mixpanel.track("Refer & Earn", props1);
			} catch (Exception e1) {

				e1.printStackTrace();
			}
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			// Restricting the intent to the com.whatsapp package makes startActivity throw
			// ActivityNotFoundException when that app is absent, which the inner catch turns into
			// a toast.
			sendIntent.setPackage("com.whatsapp");
			sendIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
			try {
				act.startActivity(sendIntent);
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(act, "Whatsapp have not been installed.",
						Toast.LENGTH_LONG).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onBackPressed() {

		try {
			SharedPreferences pref = getSharedPreferences("ITIMES_PREF",
					Activity.MODE_PRIVATE);
			// Logged-in users are routed on instead of popped: to FollowInterest when countByFollowStatus(1)
			// is below 5, otherwise to Home. Logged-out users simply go back.
			if (pref.getBoolean("ISLOGGEDIN", false)) {
				// With 4 items at follow status 1 the user goes to FollowInterest; with 5 or more,
				// to Home.
				if (((MyApplication) getApplicationContext()).getSessionStore()
						.countByFollowStatus(1) < 5) {
					// code for follow interest activity
					AppActions.openScreen(ReferAndEarn.this,
							FollowInterest.class, false, null, true,
							1);
				} else {
					// code for home activity
					AppActions.openScreen(ReferAndEarn.this,
							HomeActivity.class, true, null, false,
							1);
				}
			} else {
				// Logged-out users leave with the default back behaviour and a slide-right
				// transition.
				super.onBackPressed();
				overridePendingTransition(R.anim.trans_right_in,
						R.anim.trans_right_out);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
			// Any exception in the routing falls back to the default back behaviour, so the back
			// key is never left without effect.
			super.onBackPressed();
		} catch (Exception e) {
			e.printStackTrace();
			super.onBackPressed();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home: {

			try {
				SharedPreferences pref = getSharedPreferences("ITIMES_PREF",
						Activity.MODE_PRIVATE);
				if (pref.getBoolean("ISLOGGEDIN", false)) {
					if (((MyApplication) getApplicationContext()).getSessionStore()
							.countByFollowStatus(1) < 5) {
						// code for follow interest activity
						AppActions.openScreen(ReferAndEarn.this,
								FollowInterest.class, false, null, true,
								1);
					} else {
						// code for home activity
						AppActions.openScreen(ReferAndEarn.this,
								HomeActivity.class, false, null, true,
								1);
					}
				} else {
					finish();
					overridePendingTransition(R.anim.trans_right_in,
							R.anim.trans_right_out);
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return true;
		}
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
