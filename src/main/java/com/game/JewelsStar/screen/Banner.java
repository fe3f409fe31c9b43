/*
 * Draws one fixed sprite through the engine's graphics with constant arguments.
 */
package com.game.JewelsStar.screen;

import com.dalretec.gbd.Engine;

public final class Banner {
	public static void drawBanner() {
		Engine.graphics.drawSprite(479, 160, 490, 4);
	}
}
