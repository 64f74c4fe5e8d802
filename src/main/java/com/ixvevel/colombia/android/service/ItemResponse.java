package com.ixvevel.colombia.android.service;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer for one ad slot: its paid items, or the exception that stood in for them.
 */
public final class ItemResponse {
	final AdRequestParams params;
	private Object adSlot;
	private String requestCode;
	private Exception exception;
	private List<Item> paidItems = new ArrayList<Item>();
	/** The slot's listener, asked first when an item is clicked. */
	ItemListener listener;
	/** Set once the response's impression is counted. */
	boolean impressed;

	public ItemResponse(AdRequestParams params) {
		this.params = params;
	}

	/**
	 * Reads one slot of the server's answer: {"adSlot": id, "items": [item, ...]}.
	 */
	void parseJSONResponse(JSONObject json) throws JSONException {
		adSlot = json.getString("adSlot");
		JSONArray items = json.optJSONArray("items");
		for (int i = 0; items != null && i < items.length(); i++)
			paidItems.add(new NativeItem(this, items.getJSONObject(i)));
	}

	Object getAdSlot() {
		return adSlot;
	}

	void setException(Exception exception) {
		this.exception = exception;
	}

	public Exception getException() {
		return exception;
	}

	public void setPaidItems(Item item) {
		paidItems = new ArrayList<Item>(Collections.singletonList(item));
	}

	public List<Item> getPaidItems() {
		return paidItems;
	}

	public void setRequestCode(String requestCode) {
		this.requestCode = requestCode;
	}

	public String getRequestCode() {
		return requestCode;
	}
}
