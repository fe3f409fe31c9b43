/*
 * SKELETON: stand-in for the engine's GL sprite renderer (b_2.f, Engine.graphics). To be written.
 */
package com.dalretec.gbd.graphics;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

import com.dalretec.gbd.graphics.b.b;

public final class Renderer {
	public Renderer(AssetManager assets) { }
	public void a(int id, int x, int y, int layer) { }
	public void a(int id, int x, int y, int layer, float r, float g, float bl, float alpha, float scaleX, float scaleY, float rotation, boolean flipX, boolean flipY) { }
	public void a(int id, int x, int y, int layer, int anchorX, int anchorY, float r, float g, float bl, float alpha, float scaleX, float scaleY, float rotation, boolean flipX, boolean flipY) { }
	public void a(String texture, int x, int y) { }
	public void a(b fade) { }
	public void drawSprite(int id, int x, int y, int layer) { a(id, x, y, layer); }
	public void drawImage(int id, int x, int y, int layer) { a(id, x, y, layer); }
	public void endFrame() { }
	public boolean fadeFinished() { return true; }
	public long frames() { return 0; }
	public Bitmap snapshot() { return null; }
}
