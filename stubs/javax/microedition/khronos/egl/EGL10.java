/*
 * Stand-in for the device's EGL (javax.microedition.khronos.egl.EGL10), which needs a GPU. Only the
 * members that EglHelper and GLThread use; EGLContext.getEGL() returns a plain implementation whose
 * eglSwapBuffers waits for the next 1/60 s, as a display's vertical sync would. On a device the
 * platform's own classes are used instead.
 */
package javax.microedition.khronos.egl;

public interface EGL10 {
	Object EGL_DEFAULT_DISPLAY = null;
	EGLContext EGL_NO_CONTEXT = null;
	EGLSurface EGL_NO_SURFACE = null;
	int EGL_NONE = 0x3038;
	int EGL_DEPTH_SIZE = 0x3025;
	int EGL_SUCCESS = 0x3000;

	EGLDisplay eglGetDisplay(Object nativeDisplay);

	boolean eglInitialize(EGLDisplay display, int[] version);

	boolean eglChooseConfig(EGLDisplay display, int[] attribs, EGLConfig[] configs, int size, int[] count);

	EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share, int[] attribs);

	EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window, int[] attribs);

	boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context);

	boolean eglDestroySurface(EGLDisplay display, EGLSurface surface);

	boolean eglDestroyContext(EGLDisplay display, EGLContext context);

	boolean eglTerminate(EGLDisplay display);

	boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface);

	int eglGetError();
}
