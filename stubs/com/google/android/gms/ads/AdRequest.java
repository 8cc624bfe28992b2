// Stand-in for the Google Mobile Ads library, which can't be had here: only what HelpAmor calls.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
