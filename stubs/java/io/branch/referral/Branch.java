// Stand-in for Branch's Branch: holds the type of the callback a link is handed to.
package io.branch.referral;

public class Branch {
	public interface BranchLinkCreateListener {
		void onLinkCreate(String url, BranchError error);
	}
}
