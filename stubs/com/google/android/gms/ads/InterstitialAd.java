// Stand-in for the Google Mobile Ads library, which can't be had here: only what HelpAmor calls.
// It loads no ad: every request fails, and show() closes at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public String adUnitId;
	public AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String id) {
		adUnitId = id;
	}

	public void setAdListener(AdListener l) {
		listener = l;
	}

	public void loadAd(AdRequest request) {
		// This call fails at once inside loadAd, while the library reports its outcome later.
		listener.onAdFailedToLoad(3); // 3: no ad to fill the request
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
		listener.onAdClosed();
	}
}
