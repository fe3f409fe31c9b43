/*
 * Stand-in for the ad SDK's click counter (com.MoreGames.API.a), which is not available here.
 * It only counts the clicks it is told of.
 */
package com.MoreGames.API;

public final class a {
	public static int clicks;

	public static void b() {
		clicks++;
	}
}
