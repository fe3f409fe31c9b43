/*
 * Drives rendering for a GameView on its own thread. run waits for GameView's shared glThreadLock,
 * starts EGL through EglHelper, then loops until exit is requested. Each pass runs queued events,
 * tears EGL down while a pause is requested, and waits under the monitor until it may draw. It
 * then rebuilds the window surface after a size change or restart, calls the renderer's created,
 * changed and draw callbacks in that order, and swaps buffers.
 */
package com.dalretec.gbd.gl;

import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

/**
 * All shared fields are guarded by this monitor; each setter but onPause calls notify so the wait in run
 * rechecks its conditions.
 */
final class GLThread extends Thread {
	// looper事件队列
	private ArrayList<Runnable> eventQueue = new ArrayList<Runnable>();
	// 是否暂停
	private boolean paused = false;
	// 是否退出
	private boolean exitRequested = false;
	// 宽度
	private int width = 0;
	// 高度
	private int height = 0;
	// 是否触发渲染
	private boolean renderRequested = true;
	// 长度变化
	private boolean sizeChanged;
	// 渲染器
	private GLSurfaceView.Renderer renderer;
	// 控制渲染模式:自动 / 请求
	private int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
	// EGL封装类
	private EglHelper eglHelper;
	// 是否手动暂停
	private boolean pauseRequested;
	// surface是否可用
	private boolean surfaceAvailable;

	private GameView view;

	GLThread(GameView view, GLSurfaceView.Renderer renderer) {
		super();
		this.view = view;
		this.renderer = renderer;
		// Starting true makes the first ready pass count as a size change, so the window surface
		// is created before the first frame.
		sizeChanged = true;
		setName("GLThread");
	}

	/**
	 * <p>取出事件队列中的下一个事件对象</p>
	 * @return
	 */
	private Runnable nextEvent() {
		synchronized (this) {
			if (eventQueue.size() > 0) {
				// Events run in the order queued; run already holds the monitor when it calls
				// this.
				return eventQueue.remove(0);
			}
		}
		return null;
	}
	
	/**
	 * <p>将事件放入队列, 在下一帧之前执行</p>
	 */
	public void queueEvent(Runnable event) {
		synchronized (this) {
			eventQueue.add(event);
			notify();
		}
	}

	/**
	 * <p>surface被创建的时候回调</p>
	 */
	public void surfaceCreated() {
		synchronized (this) {
			surfaceAvailable = true;
			notify();
		}
	}
	
	/**
	 * <p>设置渲染模式</p>
	 * @param renderMode 1：自动；0：请求
	 */
	public void setRenderMode(int renderMode) {
		// Only RENDERMODE_WHEN_DIRTY (0) and RENDERMODE_CONTINUOUSLY (1) pass; only the switch to
		// continuous needs to wake the loop.
		if ((GLSurfaceView.RENDERMODE_WHEN_DIRTY > renderMode)
				|| (renderMode > GLSurfaceView.RENDERMODE_CONTINUOUSLY)) {
			throw new IllegalArgumentException("renderMode");
		}
		synchronized (this) {
			this.renderMode = renderMode;
			if (renderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY) {
				notify();
			}
		}
	}
	
	/**
	 * <p>surface改变的时候回调</p>
	 * @param width	新的宽度
	 * @param height	新的高度
	 */
	public void surfaceChanged(int width, int height) {
		synchronized (this) {
			this.width = width;
			this.height = height;
			sizeChanged = true;
			notify();
		}
	}

	/**
	 * <p>surface被销毁的时候回调</p>
	 */
	public void surfaceDestroyed() {
		synchronized (this) {
			surfaceAvailable = false;
			notify();
		}
	}

	/**
	 * <p>暂停线程</p>
	 */
	public void onPause() {
		synchronized (this) {
			// No wake is needed: a waiting loop stays waiting, and a drawing one sees paused at
			// its next check.
			paused = true;
		}
	}

	/**
	 * <p>继续线程</p>
	 */
	public void onResume() {
		synchronized (this) {
			paused = false;
			notify();
		}
	}

	/**
	 * <p>请求暂停此线程</p>
	 */
	public void requestPause() {
		synchronized (this) {
			pauseRequested = true;
			notify();
		}
	}

	/**
	 * <p>请求恢复此线程</p>
	 */
	public void requestResume() {
		synchronized (this) {
			pauseRequested = false;
			notify();
		}
	}

	/**
	 * <p>请求安全退出线程</p>
	 */
	public void requestExit() {
		synchronized (this) {
			exitRequested = true;
			notify();
		}
		try {
			// The caller blocks until run has torn EGL down and released the shared lock, so this
			// must not be called from this thread itself.
			join();
		} catch (InterruptedException ex) {
			// Restore the interrupted status.
			Thread.currentThread().interrupt();
		}
	}

	@Override
	public void run() {
		try {
			try {
				// The finally block below releases the lock when run ends.
				GameView.glThreadLock.acquire();
			} catch (InterruptedException e) {
				return;
			}
			try {
				eglHelper = new EglHelper(view);
				eglHelper.start();

				// Both start true so the first frame is preceded by onSurfaceCreated and
				// onSurfaceChanged.
				boolean surfaceChangePending = true;
				boolean wantRenderNotification = true;
				GL10 gl = null;

				mainLoop:
				while (!exitRequested) {
					boolean contextRestarted;
					boolean sizeChanged;
					int w;
					int h;
					synchronized (this) {
						while (true) {
							// 取出事件队列中的第一个Runnable事件并调用它的run方法
							Runnable event = nextEvent();
							if (event == null) {
								// 事件：手动暂停，释放EGL环境
								if (pauseRequested) {
									// EGL is finished before waiting; contextRestarted makes the
									// next pass start it again and send the created and changed
									// callbacks again.
									eglHelper.finish();
									contextRestarted = true;
								} else {
									contextRestarted = false;
								}
								// 在可以渲染或请求退出之前一直wait住
								while (true) {
									boolean ready;
									// Exit wins over every other state; otherwise drawing needs no
									// pause, no pause request, a live surface, positive size, and
									// either a pending request or continuous mode.
									if (exitRequested) {
										ready = true;
									} else if (!paused) {
										if (pauseRequested || !surfaceAvailable) {
											ready = false;
										} else if (width > 0 && height > 0
												&& (renderRequested || renderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY)) {
											ready = true;
										} else {
											ready = false;
										}
									} else {
										ready = false;
									}
									if (ready) {
										if (exitRequested) {
											break mainLoop;
										}
										// 消费长度变化事件
										sizeChanged = this.sizeChanged;
										w = width;
										h = height;
										// Clearing the flag under the monitor keeps a change that
										// arrives during the frame: surfaceChanged(800, 480) while
										// drawing sets it true again for the next pass.
										this.sizeChanged = false;
										renderRequested = false;
										break;
									}
									// A pause requested while waiting tears EGL down here too.
									if (pauseRequested && !contextRestarted) {
										eglHelper.finish();
										contextRestarted = true;
									}
									// The wait loop does not poll the queue, so an event queued
									// while waiting runs only after the next frame is drawn.
									wait();
								}
								break;
							}
							event.run();
						}
					}

					// 暂停之后重新初始化EGL环境
					if (contextRestarted) {
						eglHelper.start();
						// A restarted context needs a new window surface, and the renderer gets
						// onSurfaceCreated again to rebuild its GL state.
						sizeChanged = true;
						wantRenderNotification = true;
					}

					// 事件：长度变化，重新创建window surface并绑定上下文
					if (sizeChanged) {
						EglHelper helper = eglHelper;
						SurfaceHolder holder = view.getHolder();
						if (helper.surface != null) {
							// The old surface is unbound first so it is no longer current when
							// destroyed.
							helper.egl.eglMakeCurrent(helper.display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
							helper.egl.eglDestroySurface(helper.display, helper.surface);
						}
						helper.surface = helper.egl.eglCreateWindowSurface(helper.display, helper.config, holder, null);
						helper.egl.eglMakeCurrent(helper.display, helper.surface, helper.surface, helper.context);
						GL glInstance = helper.context.getGL();
						if (helper.view.glWrapper != null) {
							glInstance = helper.view.glWrapper.createGL();
						}
						gl = (GL10) glInstance;
						surfaceChangePending = true;
					}

					// 事件：通知创建事件，可以在这里初始化GLES的各种状态
					if (wantRenderNotification) {
						renderer.onSurfaceCreated(gl, eglHelper.config);
						wantRenderNotification = false;
					}

					// 事件：宽高变化通知
					if (surfaceChangePending) {
						// w and h were copied under the monitor, so the callback sees one size
						// even if surfaceChanged runs meanwhile.
						renderer.onSurfaceChanged(gl, w, h);
						surfaceChangePending = false;
					}

					// 事件：单帧绘制，渲染一帧
					if ((w > 0) && (h > 0)) {
						renderer.onDrawFrame(gl);
						// 将绘制的缓冲切换到Surface，便于显示
						EglHelper helper = eglHelper;
						helper.egl.eglSwapBuffers(helper.display, helper.surface);
						// The error code is read and dropped, which resets EGL's error state after
						// each swap.
						helper.egl.eglGetError();
					}
				}
				// 结束循环
				eglHelper.finish();
				return;
			} catch (InterruptedException e) {
			}
		} finally {
			GameView.glThreadLock.release();
		}
	}

}
