/*
 * Static entry point that the host activity calls. init builds one Serializer, one Gson instance
 * and one ScriptEngine, and hands them to the app, ad and social routers. It then combines those
 * routers into a Router, which it stores and also installs as Router's static singleton. The on*
 * methods forward activity lifecycle events to that Router, which passes them to each sub-router.
 * init must run before any on* method, because those methods dereference the router field
 * directly.
 */
package com.lorlabex.gamekit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.lorlabex.adkit.AdConfig;
import com.lorlabex.adkit.AdManager;
import com.lorlabex.adkit.AdRouter;
import com.lorlabex.appkit.ApplicationRouter;
import com.lorlabex.socialkit.SocialManager;
import com.lorlabex.socialkit.SocialRouter;
import com.lorlabex.socialkit.network.FacebookSocialNetwork;
import com.lorlabex.socialkit.network.TwitterSocialNetwork;

public class GameKit {

	/**
	 * Set only by init and null until then.
	 */
	private static Router router;
	
	public static void init(IGameKitActivity activity, IScriptHelper helper) {
		
		Serializer serializer = new Serializer();
		Gson jsonSerializer = new Gson();
		ScriptEngine scriptEngine = new ScriptEngine(helper, jsonSerializer);
		
		ApplicationRouter appRouter = new ApplicationRouter(serializer, scriptEngine);

		AdConfig adConfig = new AdConfig(activity);
		AdManager adManager = new AdManager();
		AdRouter adRouter = new AdRouter(serializer, scriptEngine, adConfig, adManager);

		SocialManager socialManager = new SocialManager();
		SocialRouter socialRouter = new SocialRouter(serializer, scriptEngine, socialManager);

		// This cast only succeeds if the activity object is also a Context, as any Activity
		// subclass is; otherwise it throws ClassCastException.
		socialManager.registerNetwork(new TwitterSocialNetwork((Context) activity));
		socialManager.registerNetwork(new FacebookSocialNetwork((Context) activity));
		
		router = new Router(serializer,
				scriptEngine,
				jsonSerializer,
				appRouter,
				adRouter,
				socialRouter);
		
		// Makes Router's static script-facing methods usable; until this runs, they answer with a
		// not-configured error.
		Router.setSingleton(router);
	}
	
	public static void onCreate(Bundle savedInstanceState) {

		router.create(savedInstanceState);
	}
	
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		router.update(requestCode, resultCode, data);
	}

	public static void onSaveInstanceState(Bundle savedInstanceState) {
		
	}

	public static void onPause() {
		
	    router.pause();
	}

	public static void onResume() {
	    
	    router.resume();
	}

	public static void onDestroy() {
	    
	    router.destroy();
	}
}
