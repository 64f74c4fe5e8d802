/*
 * Checks that the application Robolectric creates has its push helper and session store ready, and
 * that the analytics and session stores return what was just put in.
 */
package com.ixvevel.itimes.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixvevel.itimes.beans.ArticleDetail;
import com.urbanairship.UAirship;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job A1: the application starts its stores and push setup. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

	@Test
	public void onCreateOpensStoresThatKeepWhatTheyAreGiven() {
		// Robolectric has already run onCreate on this application, so the stores exist without
		// further calls.
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		assertNotNull(app.getPushHelper());
		assertNotNull(app.getSessionStore());

		// The search stored under "100" is the only recent one, so the list prints as [cricket].
		app.getAnalyticsHelper().insertSearch("100", "cricket");
		assertEquals("[cricket]", app.getAnalyticsHelper().getRecentSearches().toString());

		ArticleDetail interest = new ArticleDetail();
		interest.setInterestId("i1");
		interest.setName("Cricket");
		interest.setInterestSeo("cricket");
		interest.setCategoryName("Sports");
		interest.setCategorySeo("sports");
		app.getSessionStore().insertInterest(interest);
		assertEquals("[Cricket]", app.getSessionStore().getInterestNames().toString());
		// No user is signed in, so notifications default to on.
		assertTrue(UAirship.shared().getPushManager().getUserNotificationsEnabled());
	}
}
