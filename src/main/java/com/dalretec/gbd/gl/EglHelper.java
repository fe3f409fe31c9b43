/*
 * Holds the EGL objects for one GameView's render thread. start initializes the default display
 * and creates a context with no shared context, leaving surface null. finish releases them in
 * reverse order: surface, then context, then display. Each step nulls its field, so finish may run
 * again.
 */
package com.dalretec.gbd.gl;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * <p>EGL环境: display, config, context, and the window surface that GLThread creates.</p>
 */
final class EglHelper {
	EGL10 egl;
	EGLDisplay display;
	EGLConfig config;
	EGLContext context;
	EGLSurface surface;
	final GameView view;

	EglHelper(GameView view) {
		this.view = view;
	}

	/**
	 * <p>初始化EGL并创建上下文</p>
	 */
	public void start() {
		egl = (EGL10) EGLContext.getEGL();
		display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		egl.eglInitialize(display, new int[2]);
		EGLConfig[] configs = new EGLConfig[1];
		// Asks for at least 16 depth bits and keeps only the first matching config.
		egl.eglChooseConfig(display, new int[] { EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE }, configs, 1, new int[1]);
		config = configs[0];
		context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, null);
		surface = null;
	}

	/**
	 * <p>销毁surface和上下文, 释放EGL</p>
	 */
	public void finish() {
		if (surface != null) {
			// Unbinds the surface and context from the current thread before the surface is
			// destroyed.
			egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
			egl.eglDestroySurface(display, surface);
			surface = null;
		}
		if (context != null) {
			egl.eglDestroyContext(display, context);
			context = null;
		}
		if (display != null) {
			egl.eglTerminate(display);
			display = null;
		}
	}
}
