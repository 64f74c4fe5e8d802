package com.ixvevel.colombia.android.adapters;

import com.ixvevel.colombia.android.service.AdRequestSet;
import com.ixvevel.colombia.android.service.ColombiaAdManager;
import com.ixvevel.colombia.android.service.ItemListener;

/**
 * Another ad network that a slot can get its item from; the answer goes to the ItemListener on
 * the main thread.
 */
public abstract class AdNetworkAdapter {

	public AdNetworkAdapter() {
	}

	public abstract void requestAd(AdRequestSet request, String requestCode, String adUnitId, ItemListener listener,
			ColombiaAdManager.DFP_ITEM_TYPE itemType);
}
