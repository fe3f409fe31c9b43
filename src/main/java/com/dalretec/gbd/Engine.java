package com.dalretec.gbd;

import android.app.Activity;

import com.dalretec.gbd.graphics.Renderer;

/**
 * Engine globals: the host Activity and the renderer that draws every sprite.
 */
public final class Engine {
	public static Activity activity;
	public static Renderer graphics;
}
