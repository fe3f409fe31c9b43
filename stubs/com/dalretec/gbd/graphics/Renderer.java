/*
 * Stand-in for the engine's GL sprite renderer (Engine.graphics), which needs a GPU. It keeps
 * one 320 x 480 Bitmap frame: the draw calls of a frame are recorded and painted at endFrame() with
 * Canvas from the atlas asset "atlas.png" (rectangles from the frame table, graphics.g2d.FrameRects), in
 * layer order, each centred at its point; a background texture is painted first and a fade darkens
 * the frame. snapshot() gives a copy of the last painted frame.
 */
package com.dalretec.gbd.graphics;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.dalretec.gbd.graphics.b.Fade;
import com.dalretec.gbd.graphics.g2d.FrameRects;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public final class Renderer {
	private static final int FADE_FRAMES = 20;

	/** One recorded draw call. */
	private static final class Sprite {
		int id, x, y, layer;
		boolean anchored;
		int anchorX, anchorY;
		float r, g, b, alpha, scaleX, scaleY, rotation;
		boolean flipX, flipY;
	}

	private static final Comparator<Sprite> BY_LAYER = new Comparator<Sprite>() {
		public int compare(Sprite s, Sprite t) {
			return s.layer - t.layer;
		}
	};

	private final AssetManager assets;
	private final Bitmap atlas;
	private final Bitmap frame = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
	private final Canvas canvas = new Canvas(frame);
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final ArrayList<Sprite> sprites = new ArrayList<Sprite>();
	private final HashMap<String, Bitmap> textures = new HashMap<String, Bitmap>();
	private Bitmap background;
	private int backgroundX, backgroundY;
	private Fade fade;
	private int fadeStep;
	private long frames;

	public Renderer(AssetManager assets) {
		this.assets = assets;
		atlas = load("atlas.png");
	}

	private Bitmap load(String name) {
		try {
			InputStream in = assets.open(name);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			throw new RuntimeException("cannot read " + name, e);
		}
	}

	public void drawSprite(int id, int x, int y, int layer) {
		drawSprite(id, x, y, layer, 1, 1, 1, 1, 1, 1, 0, false, false);
	}

	public void drawSprite(int id, int x, int y, int layer, float r, float g, float b, float alpha, float scaleX, float scaleY, float rotation, boolean flipX, boolean flipY) {
		record(id, x, y, layer, false, 0, 0, r, g, b, alpha, scaleX, scaleY, rotation, flipX, flipY);
	}

	public void drawSprite(int id, int x, int y, int layer, int anchorX, int anchorY, float r, float g, float b, float alpha, float scaleX, float scaleY, float rotation, boolean flipX, boolean flipY) {
		record(id, x, y, layer, true, anchorX, anchorY, r, g, b, alpha, scaleX, scaleY, rotation, flipX, flipY);
	}

	private void record(int id, int x, int y, int layer, boolean anchored, int anchorX, int anchorY, float r, float g, float b, float alpha, float scaleX, float scaleY, float rotation, boolean flipX, boolean flipY) {
		Sprite s = new Sprite();
		s.id = id;
		s.x = x;
		s.y = y;
		s.layer = layer;
		s.anchored = anchored;
		s.anchorX = anchorX;
		s.anchorY = anchorY;
		s.r = r;
		s.g = g;
		s.b = b;
		s.alpha = alpha;
		s.scaleX = scaleX;
		s.scaleY = scaleY;
		s.rotation = rotation;
		s.flipX = flipX;
		s.flipY = flipY;
		sprites.add(s);
	}

	/** Sets the background texture (a PNG asset) painted first in every frame. */
	public void setBackground(String texture, int x, int y) {
		if (!textures.containsKey(texture))
			textures.put(texture, load(texture));
		background = textures.get(texture);
		backgroundX = x;
		backgroundY = y;
	}

	/** Starts a fade of FADE_FRAMES frames. */
	public void startFade(Fade fade) {
		this.fade = fade;
		fadeStep = 0;
	}

	/** Paints the recorded calls of this frame in layer order (stable within a layer). */
	public synchronized void endFrame() {
		canvas.drawColor(Color.BLACK);
		if (background != null)
			canvas.drawBitmap(background, backgroundX, backgroundY, null);
		Collections.sort(sprites, BY_LAYER);
		for (Sprite s : sprites)
			paint(s);
		sprites.clear();
		if (fade != null) {
			if (fadeStep < FADE_FRAMES)
				fadeStep++;
			float dark = fade == Fade.FadeOutToBlack ? fadeStep / (float) FADE_FRAMES : 1 - fadeStep / (float) FADE_FRAMES;
			canvas.drawColor(Color.argb((int) (dark * 255), 0, 0, 0));
		}
		frames++;
	}

	private void paint(Sprite s) {
		int w = FrameRects.width(s.id), h = FrameRects.height(s.id);
		if (w == 0 || h == 0)
			return;
		paint.setAlpha(Math.max(0, Math.min(255, (int) (s.alpha * 255))));
		paint.setColorFilter(s.r == 1 && s.g == 1 && s.b == 1 ? null : new ColorMatrixColorFilter(new float[] {
				s.r, 0, 0, 0, 0, 0, s.g, 0, 0, 0, 0, 0, s.b, 0, 0, 0, 0, 0, 1, 0 }));
		float ax = s.anchored ? s.anchorX : w / 2f, ay = s.anchored ? s.anchorY : h / 2f;
		canvas.save();
		canvas.translate(s.x, s.y);
		canvas.rotate(s.rotation);
		canvas.scale(s.flipX ? -s.scaleX : s.scaleX, s.flipY ? -s.scaleY : s.scaleY);
		canvas.drawBitmap(atlas, new Rect(FrameRects.left(s.id), FrameRects.top(s.id), FrameRects.right(s.id), FrameRects.bottom(s.id)), new RectF(-ax, -ay, w - ax, h - ay), paint);
		canvas.restore();
	}

	/** True once the current fade has completed, and when none was started. */
	public synchronized boolean fadeFinished() {
		return fade == null || fadeStep >= FADE_FRAMES;
	}

	/** Completed frames. */
	public synchronized long frames() {
		return frames;
	}

	/** A copy of the last completed frame. */
	public synchronized Bitmap snapshot() {
		return frame.copy(Bitmap.Config.ARGB_8888, false);
	}
}
