/*
 * Callbacks for the create, start, stop, pause and destroy stages of a lifecycle.
 */
package com.dalretec.gbd.gl;

public interface LifecycleListener {

	public void onCreate();

	public void onStart();

	public void onStop();

	public void onPause();

	public void onDestroy();
}
