// Stand-in for the support library's FragmentTransaction: fragment removals, carried out on commit.
package android.support.v4.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {
	private final FragmentManager manager;
	private final List<Fragment> removals = new ArrayList<Fragment>();

	FragmentTransaction(FragmentManager manager) {
		this.manager = manager;
	}

	public FragmentTransaction remove(Fragment fragment) {
		removals.add(fragment);
		return this;
	}

	public void commit() {
		for (Fragment fragment : removals) {
			manager.remove(fragment);
		}
		removals.clear();
	}
}
