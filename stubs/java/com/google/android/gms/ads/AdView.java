// Stand-in for Google Mobile Ads' banner AdView: loadAd answers its listener with a banner made
// from its ad unit and size.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class AdView extends TextView {
	private String adUnitId;
	private AdSize adSize;
	private AdListener adListener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/** Answers later on the main thread, as the service does, to the listener set by then. */
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (adListener == null)
					return;
				if (adUnitId == null || adSize == null) {
					adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
					return;
				}
				float density = getResources().getDisplayMetrics().density;
				setMinimumWidth((int) (adSize.width * density));
				setMinimumHeight((int) (adSize.height * density));
				setBackgroundColor(Color.rgb(255, 224, 130));
				setTextColor(Color.BLACK);
				setText("Ad " + adUnitId);
				adListener.onAdLoaded();
			}
		});
	}
}
