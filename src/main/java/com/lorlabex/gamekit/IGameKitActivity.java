/*
 * Host activity contract: it exposes the root FrameLayout and lets callers post work to the script
 * thread or the main thread.
 */
package com.lorlabex.gamekit;

import android.app.Activity;
import android.widget.FrameLayout;

public interface IGameKitActivity<T extends Activity> {

	public FrameLayout getLayout();
	
	public void runOnScriptThread(Runnable runnable);
	public void runOnMainThread(Runnable runnable);
}
