/*
 * Stand-in for the offer wall SDK's OffersManager (an ad service, not rebuilt here). It holds no
 * offer wall: onAppExit, which MainActivity calls before the app exits, has nothing to release.
 */
package net.youmi.android.offers;

import android.content.Context;

public class OffersManager {

	private static OffersManager instance;

	public static OffersManager getInstance(Context context) {
		if (instance == null) {
			instance = new OffersManager();
		}
		return instance;
	}

	public void onAppExit() {
	}
}
