/*
 * Bridges the activity's pause and resume to the script by calling the script functions
 * app__willBecomeInactive and app__didBecomeActive, each with an empty argument string, through
 * the shared ScriptEngine. The other lifecycle calls do nothing here. Router calls this router
 * first in each of its lifecycle fan-outs.
 */
package com.lorlabex.appkit;

import android.content.Intent;
import android.os.Bundle;

import com.lorlabex.gamekit.IRouter;
import com.lorlabex.gamekit.ScriptEngine;
import com.lorlabex.gamekit.Serializer;

public class ApplicationRouter implements IRouter {

	private static final String Tag = "ApplicationRouter";
	
	private Serializer serializer;
	private ScriptEngine scriptEngine;
	
	public ApplicationRouter(Serializer serializer, ScriptEngine scriptEngine) {
		
		this.serializer = serializer;
		this.scriptEngine = scriptEngine;
	}

	@Override
	public void create(Bundle savedInstanceState) {
		
		
	}

	@Override
	public void update(int requestCode, int resultCode, Intent data) {
		
	}

	@Override
	public void pause() {

		scriptEngine.executeFunction("app__willBecomeInactive", "");
	}

	@Override
	public void resume() {
		
		scriptEngine.executeFunction("app__didBecomeActive", "");
	}
	
	@Override
	public void destroy() {

	}
	
}
