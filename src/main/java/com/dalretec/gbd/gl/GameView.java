/*
 * A SurfaceView that passes its surface callbacks and the host's lifecycle calls to one GLThread,
 * which runs the renderer given to the constructor. onCreate starts the thread. onStart and onStop
 * request a resume and a pause, and onPause and onResume pass through unchanged. onDestroy asks
 * the thread to exit, and queueEvent runs work on that thread.
 */
package com.dalretec.gbd.gl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.concurrent.Semaphore;

import javax.microedition.khronos.opengles.GL;

/**
 * <p>游戏视图: its surface and the host's lifecycle drive the render thread.</p>
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback, LifecycleListener {

	/**
	 * <p>替换上下文GL对象的工厂</p>
	 */
	public interface GLWrapper {
		GL createGL();
	}

	/**
	 * There is one permit for every GameView, because the field is static.
	 */
	static final Semaphore glThreadLock = new Semaphore(1);

	GLWrapper glWrapper;

	private final GLThread glThread;

	public GameView(Context context, GLSurfaceView.Renderer renderer) {
		super(context);
		getHolder().addCallback(this);
		// The thread is built here but is started only by onCreate.
		glThread = new GLThread(this, renderer);
	}

	/**
	 * <p>在渲染线程上执行事件</p>
	 */
	public void queueEvent(Runnable event) {
		glThread.queueEvent(event);
	}

	public void setRenderMode(int renderMode) {
		glThread.setRenderMode(renderMode);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		glThread.surfaceCreated();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		glThread.surfaceChanged(width, height);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		glThread.surfaceDestroyed();
	}

	@Override
	public void onCreate() {
		glThread.start();
	}

	@Override
	public void onStart() {
		glThread.requestResume();
	}

	@Override
	public void onStop() {
		glThread.requestPause();
	}

	@Override
	public void onPause() {
		glThread.onPause();
	}

	public void onResume() {
		glThread.onResume();
	}

	@Override
	public void onDestroy() {
		glThread.requestExit();
	}
}
