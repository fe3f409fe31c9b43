/*
 * Stand-in for the ad SDK's banner view. It is a plain grey bar that shows where the banner sits;
 * refresh() only counts the requests that the real banner would send.
 */
package com.MoreGames.API;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public final class AdView extends View {
	public volatile int refreshes;

	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.DKGRAY);
	}

	public void refresh() {
		refreshes++;
	}
}
