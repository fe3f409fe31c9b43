/*
 * Stand-in for the device's EGLContext (see EGL10.java beside it). getEGL() returns a plain EGL
 * that keeps no GPU state: contexts and surfaces are empty objects, getGL() returns null, and
 * eglSwapBuffers waits for the next 1/60 s tick, as a display's vertical sync would.
 */
package javax.microedition.khronos.egl;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
	private static final EGL10 EGL = new VsyncEgl();

	public static EGL getEGL() {
		return (EGL) EGL;
	}

	public abstract GL getGL();

	private static final class VsyncEgl implements EGL10, EGL {
		private static final long FRAME_NANOS = 1000000000L / 60;
		private long nextFrame;

		public EGLDisplay eglGetDisplay(Object nativeDisplay) {
			return new EGLDisplay() {
			};
		}

		public boolean eglInitialize(EGLDisplay display, int[] version) {
			if (version != null && version.length >= 2) {
				version[0] = 1;
				version[1] = 0;
			}
			return true;
		}

		public boolean eglChooseConfig(EGLDisplay display, int[] attribs, EGLConfig[] configs, int size, int[] count) {
			if (configs != null && size > 0)
				configs[0] = new EGLConfig() {
				};
			if (count != null)
				count[0] = 1;
			return true;
		}

		public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share, int[] attribs) {
			return new EGLContext() {
				// Gives null, unlike the platform context, which returns its GL.
				public GL getGL() {
					return null;
				}
			};
		}

		public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window, int[] attribs) {
			return new EGLSurface() {
			};
		}

		public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
			return true;
		}

		public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
			return true;
		}

		public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
			return true;
		}

		public boolean eglTerminate(EGLDisplay display) {
			return true;
		}

		/**
		 * Unlike the platform EGL, which presents the surface, this only sleeps until the next
		 * 1/60 s tick; a late call restarts the schedule from now instead of catching up.
		 */
		public synchronized boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
			long now = System.nanoTime();
			nextFrame = Math.max(nextFrame + FRAME_NANOS, now);
			long wait = nextFrame - now;
			if (wait > 0) {
				try {
					Thread.sleep(wait / 1000000, (int) (wait % 1000000));
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
			return true;
		}

		public int eglGetError() {
			return EGL_SUCCESS;
		}
	}
}
