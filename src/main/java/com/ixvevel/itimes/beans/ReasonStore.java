package com.ixvevel.itimes.beans;

import java.util.ArrayList;

/**
 * Lazily created shared list of the reasons a user can give when reporting something.
 */
public class ReasonStore {

	public static ReasonStore instance = null;

	private ArrayList<ToggleState> reasons = new ArrayList<ToggleState>();

	public static ReasonStore getInstance() {
		if (instance == null)
			instance = new ReasonStore();
		return instance;
	}

	public ArrayList<ToggleState> getReasons() {
		return reasons;
	}
}
