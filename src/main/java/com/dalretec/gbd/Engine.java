package com.dalretec.gbd;

import com.dalretec.gbd.graphics.Renderer;

/**
 * The renderer under the name the board and result code use; the same instance as b_2.f.
 */
public final class Engine {
	public static Renderer graphics;
}
