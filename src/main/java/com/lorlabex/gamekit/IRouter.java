/*
 * Lifecycle contract that Router and each sub-router implement, so that GameKit's activity
 * callbacks can be passed down to all of them.
 */
package com.lorlabex.gamekit;

import android.content.Intent;
import android.os.Bundle;

public interface IRouter {

	public void create(Bundle savedInstanceState);
	
	public void update(int requestCode, int resultCode, Intent data);

	public void resume();

	public void pause();

	public void destroy();
}
