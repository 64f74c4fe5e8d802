/*
 * Runs the Google ad adapter through AdapterFactory under Robolectric and checks what reaches the
 * listener for slot feed_news_3. The first test follows a content ad from request to display. The
 * item type, the ad unit and the gender from the ColombiaAdRequest must arrive on the Google ad,
 * and ColombiaNativeContentAdView must wrap its own children in a NativeContentAdView once
 * committed. The second test passes no request at all and still expects an item of the requested
 * type.
 */
package com.ixvevel.colombia.android.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.ixvevel.colombia.android.internal.AdNetworkConstants;
import com.ixvevel.colombia.android.service.AdTesting;
import com.ixvevel.colombia.android.service.ColombiaAdManager;
import com.ixvevel.colombia.android.service.ColombiaAdRequest;
import com.ixvevel.colombia.android.service.ColombiaNativeContentAdView;
import com.ixvevel.colombia.android.service.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job C4: a slot's ad from Google, shown in the SDK's content ad view. */
@RunWith(RobolectricTestRunner.class)
public class GoogleAdsAdapterTest {

	@Test
	public void theGoogleAdapterAnswersWithAContentAdThatTheContentViewShows() throws Exception {
		Activity activity = AdTesting.newActivity();
		ColombiaAdManager manager = ColombiaAdManager.create(activity);
		AdTesting.Listener listener = new AdTesting.Listener();
		ColombiaAdRequest request = new ColombiaAdRequest.Builder(manager).setGender(ColombiaAdManager.GENDER.FEMALE).build();

		AdapterFactory.getInstance(AdNetworkConstants.googleAdsAdapterClassName)
				.requestAd(request, "feed_news_3", "/7176/App_Android/native", listener, ColombiaAdManager.DFP_ITEM_TYPE.CONTENT);
		// Runs the tasks queued on the main looper, so the adapter's answer has reached the
		// listener before listener.loaded is read.
		ShadowLooper.idleMainLooper();

		Item item = listener.loaded.get("feed_news_3").getPaidItems().get(0);
		assertEquals(ColombiaAdManager.ITEM_TYPE.CONTENT, item.getItemType());
		NativeContentAd ad = (NativeContentAd) item.thirdPartyAd();
		assertEquals("/7176/App_Android/native", ad.adUnitId);
		assertEquals(2, ad.request.gender);

		ColombiaNativeContentAdView view = new ColombiaNativeContentAdView(activity);
		TextView headline = new TextView(activity);
		view.addView(headline);
		view.setHeadlineView(headline);
		view.setItem(item);
		// commit moves the headline view into the NativeContentAdView placed at index 0. The two
		// checks below depend on it having run after setItem.
		view.commit();
		assertTrue(view.getChildAt(0) instanceof NativeContentAdView);
		assertSame(headline, ((NativeContentAdView) view.getChildAt(0)).getChildAt(0));
	}

	@Test
	public void aRequestWithoutTargetingStillGetsItsAd() throws Exception {
		ColombiaAdManager.create(AdTesting.newActivity());
		AdTesting.Listener listener = new AdTesting.Listener();
		AdapterFactory.getInstance(AdNetworkConstants.googleAdsAdapterClassName)
				.requestAd(null, "feed_news_3", "/7176/App_Android/native", listener, ColombiaAdManager.DFP_ITEM_TYPE.APP);
		ShadowLooper.idleMainLooper();
		assertEquals(ColombiaAdManager.ITEM_TYPE.APP, listener.loaded.get("feed_news_3").getPaidItems().get(0).getItemType());
	}
}
