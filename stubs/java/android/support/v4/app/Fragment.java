// Stand-in for the support library's Fragment: a part of a screen that its manager shows in a container of its activity.
package android.support.v4.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
	Activity activity;
	FragmentManager manager;
	ViewGroup container;
	View view;
	private Bundle arguments;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}

	public void onDetach() {
	}

	public Activity getActivity() {
		return activity;
	}

	public FragmentManager getFragmentManager() {
		return manager;
	}

	public Bundle getArguments() {
		return arguments;
	}

	public void setArguments(Bundle arguments) {
		this.arguments = arguments;
	}
}
