// Stand-in for Google+'s Plus: the account and profile that a test or the start command sets with setAccount.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {
	public static final Api API = new Api("Plus.API");
	public static final Accounts AccountApi = new Accounts();
	public static final People PeopleApi = new People();

	private static String accountName;
	private static String token;
	private static Person person;

	/** The account signing in delivers: its name (e-mail), its OAuth token and its profile; a null name makes connecting fail. */
	public static synchronized void setAccount(String accountName, String token, Person person) {
		Plus.accountName = accountName;
		Plus.token = token;
		Plus.person = person;
	}

	/** The token of the set account, when accountName names it; else null. */
	public static synchronized String tokenFor(String accountName) {
		return accountName != null && accountName.equals(Plus.accountName) ? token : null;
	}

	public static final class Accounts {
		public String getAccountName(GoogleApiClient client) {
			synchronized (Plus.class) {
				return accountName;
			}
		}

		/** Nothing is remembered here; the next connect takes the set account again. */
		public void clearDefaultAccount(GoogleApiClient client) {
		}
	}

	public static final class People {
		/** The set account's profile while the client is connected; else null. */
		public Person getCurrentPerson(GoogleApiClient client) {
			synchronized (Plus.class) {
				return client.isConnected() ? person : null;
			}
		}
	}
}
