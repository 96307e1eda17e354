/*
 * Two roles share this class. The instance methods pass activity lifecycle events to the app, ad
 * and social routers in that fixed order, and resume first pushes the current time to the script.
 * The static methods form the script-facing API: each checks the static singleton installed by
 * GameKit.init, decodes a JSON request with Gson, calls the matching sub-router and encodes its
 * RouterResponse back to JSON. Handled failures (missing setup, undecodable JSON or an ad network
 * that cannot be loaded) come back as JSON objects with success false and an error string. Once
 * configured, the notification and purchase calls only report the feature as unsupported.
 */
package com.lorlabex.gamekit;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lorlabex.adkit.AdConfig;
import com.lorlabex.adkit.AdNetwork;
import com.lorlabex.adkit.AdRouter;
import com.lorlabex.adkit.AdType;
import com.lorlabex.adkit.AdTypeMapper;
import com.lorlabex.adkit.BannerAdLocation;
import com.lorlabex.adkit.BannerAdLocationMapper;
import com.lorlabex.adkit.ParsedAd;
import com.lorlabex.appkit.ApplicationRouter;
import com.lorlabex.socialkit.SocialRouter;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class Router implements IRouter {

    private static final String Tag = "GameKit Router";

    private Serializer serializer;
    private ScriptEngine scriptEngine;
    /**
     * Gson instance shared with ScriptEngine; the static methods reach it through singleton.
     */
    private Gson jsonSerializer;

    private ApplicationRouter appRouter;
    private AdRouter adRouter;
    private SocialRouter socialRouter;

    /**
     * Installed by GameKit.init through setSingleton. Every public static entry point checks it
     * for null first; the private helpers assume it is already set.
     */
    private static Router singleton;
    /**
     * The network name fills both slots: lower-cased for the package and unchanged for the class.
     * For example, "Foo" becomes com.lorlabex.adkit.network.foo.FooNetwork.
     */
    private static String NetworkClassPath = "com.lorlabex.adkit.network.%s.%sNetwork";
	
	/**
	 * These three helpers log and return fixed JSON text with the same shape as a failed
	 * RouterResponse, success false plus an error string, so scripts can parse every failure the
	 * same way.
	 */
	private static String FeatureNotSupported() {
	    Log.w(Tag, "Feature is not supported.");
	    return "{\"success\":false, \"error\": \"Platform does not support this feature.\"}";
	}
	
	private static String RouterNotConfigured() {
	    Log.w(Tag, "Router is not configured.");
	    return  "{\"success\":false, \"error\": \"com.lorlabex.gamekit.Router is not configured.\"}";
	}
	
	private static String DecodeFailed() {
	    Log.e(Tag, "Failed to decode JSON message.");
	    return "{\"success\":false, \"error\": \"Failed to decode JSON message.\"}"; 
	}
	
	public static void setSingleton(Router router) {

	    singleton = router;
	}
	
	/**
	 * String.format fills the first %s with the lower-cased network name and the second with the
	 * name as given. A format with more than two %s slots throws MissingFormatArgumentException
	 * when a network is looked up.
	 */
	public static void setNetworkClassPath(String classPath) {
		
	    NetworkClassPath = classPath;
	}
	
	/*
	  Static GameKit API
	*/
	private static String getResponseString(RouterResponse response) {
		
	    // Gson writes the merged map; for example, responseWithObjectId(7) becomes an object with
	    // success true and id "7".
	    return singleton.jsonSerializer.toJson(response.toHashMap());
	}

	private static Map<String, Object> getRequest(String request) {
		
	    Map<String, Object> requestMap;
	    
		try {
		    
	        // Gson decodes into a raw HashMap, so JSON numbers arrive as Double and nested objects
	        // as maps, which is why callers cast values that way.
	        requestMap = singleton.jsonSerializer.fromJson(request, HashMap.class);
		} catch (JsonSyntaxException e) {
		    
	        Log.e(Tag, String.format("Failed to decode JSON request. %s", e.toString()));
		    // A syntax error is logged and becomes null, which every caller reports through
		    // DecodeFailed.
		    requestMap = null;
		}
		
	    return requestMap;
	}
	
	private static String getNetworkClassPath(String network) {
	    
	    return String.format(NetworkClassPath, network.toLowerCase(), network);
	}
	
	// Instantiates the ad network class by reflection, picking the constructor by which credentials are given.
	private static AdNetwork getNetwork(String network, String appId, String signature) {

	    AdNetwork returnNetwork = null;
	    Class<?> networkClass;
	    String classPath = Router.getNetworkClassPath(network);
	    
		try {
		    
	        // Loads the class with Router's own class loader and runs its static initialisers. A
	        // missing class is logged and leaves the result null.
	        networkClass = Class.forName(classPath, true, singleton.getClass().getClassLoader());
		    
	        // The constructor is chosen by which values are present. appid and signature together
	        // select the (AdConfig, String, String) constructor, and appid alone selects the
	        // (AdConfig, String) one. Anything else, including a signature without an appid,
	        // selects the AdConfig-only constructor.
	        if(appId != null && signature != null) {		        
	            Log.d(Tag, String.format("getNetwork() (%s) three arguments", network));
			    
			    Constructor<?> ctor = networkClass.getConstructor(AdConfig.class, String.class, String.class);
			    // Each branch passes the ad router's AdConfig first, and getConstructor finds only
			    // public constructors, so a network class needs a public constructor with that
			    // exact parameter list.
			    returnNetwork = (AdNetwork) ctor.newInstance(singleton.adRouter.getAdConfig(), appId, signature);
			} else if(appId != null) {		        
	            Log.d(Tag, String.format("getNetwork() (%s) two arguments", network));

	            Constructor<?> ctor = networkClass.getConstructor(AdConfig.class, String.class);
			    returnNetwork = (AdNetwork) ctor.newInstance(singleton.adRouter.getAdConfig(), appId);
			} else {
		        Log.d(Tag, String.format("getNetwork() (%s) one argument", network));

	            Constructor<?> ctor = networkClass.getConstructor(AdConfig.class);
			    returnNetwork = (AdNetwork) ctor.newInstance(singleton.adRouter.getAdConfig());
			}
			
		} catch (ClassNotFoundException e) {
		    Log.e(Tag, String.format("Failed to find the class for network (%s) at (%s)", network, classPath));
		} catch (NoSuchMethodException e) {
		    Log.e(Tag, String.format("Failed to find constructor method for network (%s)", network));
		} catch (InstantiationException e) {
		    Log.e(Tag, String.format("Failed to instantiate class for network (%s)", network));
		} catch (InvocationTargetException e) {
		    // InvocationTargetException also wraps any exception thrown inside the network's own
		    // constructor.
		    Log.e(Tag, String.format("Failed to invoke class target for network (%s)", network));
		} catch (IllegalAccessException e) {
		    Log.e(Tag, String.format("Failed to access class for network (%s)", network));
		}
	    
	    // The result is null whenever lookup or construction failed; ad__register turns that null
	    // into an error response that names the network.
	    return returnNetwork;
	}
	
	// Parses "type:unit[:location]" entries separated by commas.
	private static ArrayList<ParsedAd> getParsedAds(String request) {
		
	    ArrayList<ParsedAd> parsedAds = new ArrayList<ParsedAd>();
	    // For example, "0:bannerA:2,1:full" yields two entries. The first takes its location from
	    // BannerAdLocationMapper.fromInt(2), and the second keeps the default Top.
	    String[] potentialAds = request.split(",");
	    
		for(String potentialAd : potentialAds) {
		    
	        String[] adDetails = potentialAd.split(":");
	        // Each entry needs at least two colon-separated fields with a numeric first field.
	        // Otherwise Integer.valueOf or the array index throws, and the exception reaches the
	        // caller.
	        AdType adType = AdTypeMapper.fromInt(Integer.valueOf(adDetails[0]));
	        String adUnit = adDetails[1];

	        BannerAdLocation location = BannerAdLocation.Top;
		
	        // Only exactly three fields set the location; two fields, or four or more, keep Top.
	        if(adDetails.length == 3) {		    
	            location = BannerAdLocationMapper.fromInt(Integer.valueOf(adDetails[2]));
	        }
			
			parsedAds.add(new ParsedAd(adType, adUnit, location));
		}
		
	    return parsedAds;
	}
	
	private static ArrayList<String> getItems(String request) {
		
	    // An empty request still yields a one-element list holding an empty string, because
	    // splitting "" returns [""].
	    String[] potentialItems = request.split(",");
			
	    return new ArrayList<String>(Arrays.asList(potentialItems));
	}
	
	
	/*
	 Ad Tools
	 */
	
	public static String ad__configure(String request) {
		
	    // Unlike the other ad calls, this one decodes the JSON itself instead of going through
	    // getRequest, and it returns DecodeFailed immediately on a syntax error.
	    Log.i(Tag, String.format("ad__configure(%s)", request));		
		
	    String responseString;
	    ArrayList<String> testDevices;
	    boolean autoCacheAds;
	    DeviceOrientation deviceOrientation;
	    
	    Map<String, Object> requestDictionary;
	    
		if(singleton == null) {	    
			responseString = Router.RouterNotConfigured();
		} else {
		    
			try {
			    
			    requestDictionary = singleton.jsonSerializer.fromJson(request, HashMap.class);
			    
			} catch (JsonSyntaxException e) {
			    
			    Log.e(Tag, e.toString());
			    responseString = Router.DecodeFailed();
			    
			    return responseString;
			}
			
		    // testDevices is a comma-separated string, which getItems splits into a list.
		    testDevices = Router.getItems((String)requestDictionary.get("testDevices"));
		    // automatic must be a JSON boolean; the cast and unboxing require the key to be
		    // present.
		    autoCacheAds = (Boolean) requestDictionary.get("automatic");
		    
		    // Gson decodes numbers as Double, so an orientation of 2 arrives as 2.0 and maps to
		    // Landscape.
		    deviceOrientation = DeviceOrientationMapper.fromDouble(
				(Double)requestDictionary.get("orientation"));
		    
		    RouterResponse response = singleton.adRouter.configure(testDevices, 
				autoCacheAds, 
				deviceOrientation);
		    
		    responseString = Router.getResponseString(response);
		}
		
	    return responseString;
	}
	
	public static String ad__register(String request) throws IllegalAccessException, InstantiationException, InvocationTargetException {

	    Log.i(Tag, "ad__register()");
	    
	    String responseString;
	    
	    Map<String, Object> requestDictionary;
	    
		if(singleton == null) {
		    responseString = Router.RouterNotConfigured();
		} else {
		    
			requestDictionary = Router.getRequest(request);
			
			if(requestDictionary == null) {
		        responseString = Router.DecodeFailed();
			} else {
			    
		        // The request names the network, may carry appid and signature, and holds the ads
		        // string in the format that getParsedAds reads.
		        String networkName = (String) requestDictionary.get("network");
				String appId = (String) requestDictionary.get("appid");
				String signature = (String) requestDictionary.get("signature");
				String adsString = (String) requestDictionary.get("ads");
				
		        // Only *** or null is logged in place of the signature, which shows whether one
		        // was sent without writing its value.
		        Log.i(Tag, String.format("Registering (%s) appid (%s) signature (%s) ads (%s)", networkName, appId,
		        		signature != null ? "***" : null, adsString));
				
		        // A network that cannot be loaded or built yields null and an error response; the
		        // ads string is parsed only after a network exists.
		        AdNetwork network = Router.getNetwork(networkName, appId, signature);
				
				if(network == null) {
		
		            RouterResponse routerResponse = RouterResponse.responseWithError(
						String.format("Network (%s) is not supported or configured for the Android platform", 
							networkName));
					
		            responseString = Router.getResponseString(routerResponse);
				} else {
					
					ArrayList<ParsedAd> parsedAds = Router.getParsedAds(adsString);
				
		            // AdRouter.registerNetwork decides the content of the response.
		            RouterResponse routerResponse = singleton.adRouter.registerNetwork(network, parsedAds);
					
		            responseString = Router.getResponseString(routerResponse);
				}
			}
		} 
		
	    return responseString;
	}
	
	public static String ad__cache(String request) {

	    Log.i(Tag, String.format("ad__cache(%s)", request));
	    
	    String responseString;
	    Map<String, Object> requestDictionary;
	    
		if(singleton == null) {
		    responseString = Router.RouterNotConfigured();
		} else {
		    
			requestDictionary = Router.getRequest(request);
			
			if(requestDictionary == null) {
		        responseString = Router.DecodeFailed();
			} else {
				
		        // adid arrives from Gson as a Double and is truncated to an int, so 3.0 becomes 3.
		        int adId = ((Double) requestDictionary.get("adid")).intValue();
			    
			    RouterResponse response = singleton.adRouter.cacheAd(adId);
			    
		        responseString = Router.getResponseString(response);
			}
		}
		
	    return responseString;
	}
	
	public static String ad__show(String request) {
		
	    Log.i(Tag, String.format("ad__show(%s)", request));
		
		String responseString;
		Map<String, Object> requestDictionary;
		
		if(singleton == null) {
		    responseString = Router.RouterNotConfigured();
		} else {
			
			requestDictionary = Router.getRequest(request);
			
			if(requestDictionary == null) {
		        responseString = Router.DecodeFailed();
			} else {
				
		        // Same adid decoding as ad__cache; AdRouter.showAd builds the response.
		        int adId = ((Double) requestDictionary.get("adid")).intValue();
			    
		        RouterResponse response = singleton.adRouter.showAd(adId);
			    
		        responseString = Router.getResponseString(response);
			}
		}
		
	    return responseString;
	}
	
	public static String ad__hideBanner() {
	    
	    Log.i(Tag, "ad__hideBanner()");
		
		String responseString;
		
		if(singleton == null) {
		    responseString = Router.RouterNotConfigured();
        } else {

	        // No request body is needed, so only the singleton check comes before the ad router
	        // call.
	        RouterResponse response = singleton.adRouter.hideBanner();
	        responseString = Router.getResponseString(response);
		}
		
	    return responseString;
	}
	
	
	
	/*
	 App Tools
	 */
	public static String app__getNotifications() {
	    // Only the singleton check runs; once configured, both notification calls report the
	    // feature as unsupported.
	    Log.i(Tag, "app__getNotifications()");
	    return singleton == null ? Router.RouterNotConfigured() : Router.FeatureNotSupported();
	}
	
	public static String app__setupNotification(String request) {
	    Log.i(Tag, String.format("app__setupNotification(%s)", request));
	    return singleton == null ? Router.RouterNotConfigured() : Router.FeatureNotSupported();
	}
	
	
	
	/*
	 IAP Tools
	 */
	public static String iap__query(String request) {
	    // As with notifications, the three purchase calls only check the singleton and then report
	    // the feature as unsupported.
	    Log.i(Tag, String.format("iap__query(%s)", request));
	    return singleton == null ? Router.RouterNotConfigured() : Router.FeatureNotSupported();
	}
	
	public static String iap__purchase(String request) {
	    Log.i(Tag, String.format("iap__purchase(%s)", request));
	    return singleton == null ? Router.RouterNotConfigured() : Router.FeatureNotSupported();
	}
	
	public static String iap__restore() {
	    Log.i(Tag, "iap__restore()");
	    return singleton == null ? Router.RouterNotConfigured() : Router.FeatureNotSupported();
	}


	/*
	 * Social Kit
	 */
	public static String social__configure(String request) {
		
	    // The request carries the service name and a config object; a missing key reaches the
	    // social router as null.
	    Log.i(Tag, String.format("social__configure(%s)", request));
		
	    String responseString;
	    String serviceType;
	    Map<String, Object> requestDictionary;
	    Map<String, String> config;
		
	    if(singleton == null) {
	        responseString = Router.RouterNotConfigured();
		} else {
			
	        requestDictionary = Router.getRequest(request);
			
			if(requestDictionary == null) {
		        responseString = Router.DecodeFailed();
			} else {

		        serviceType = (String) requestDictionary.get("service");
				// Gson gives any nested JSON object as a map, and this unchecked cast does not
				// check that its values are strings.
				config = (Map<String, String>) requestDictionary.get("config");
				
		        Log.i(Tag, String.format("Configuring social service (%s)", serviceType));

		        RouterResponse response = singleton.socialRouter.configure(serviceType, config);
		        
				responseString = Router.getResponseString(response);
			}
		}
		
	    return responseString;
	}

	public static String social__post(String request) {
		
	    Log.i(Tag, String.format("social__post(%s)", request));
		
	    String responseString;
	    String serviceType;
	    String message;
	    String imagePath;
	    String link;
	    
	    Map<String, Object> requestDictionary;

		if(singleton == null) {
		    responseString = Router.RouterNotConfigured();
		} else {
			
	        requestDictionary = Router.getRequest(request);
			
			if(requestDictionary == null) {
		        responseString = Router.DecodeFailed();
			} else {
				
		        // A missing message, image or link key yields null, which is logged and passed on
		        // to showService unchanged.
		        serviceType = (String) requestDictionary.get("service");
				message = (String) requestDictionary.get("message");
				imagePath = (String) requestDictionary.get("image");
				link = (String) requestDictionary.get("link");

		        Log.i(Tag, String.format("Posting service type (%s) message (%s) image path (%s) link (%s)", 
					serviceType, message, imagePath, link));

		        RouterResponse response = singleton.socialRouter.showService(serviceType, message, imagePath, link);
		        
				responseString = Router.getResponseString(response);
			}
		}
		
	    return responseString;
	}
	

	/**
	 * Only stores its collaborators; GameKit.init shares the same Serializer, ScriptEngine and
	 * Gson with the sub-routers.
	 */
	public Router(Serializer serializer,
					ScriptEngine scriptEngine,
					Gson jsonSerializer,
					ApplicationRouter appRouter,
					AdRouter adRouter,
					SocialRouter socialRouter) {

		this.serializer = serializer;
		this.scriptEngine = scriptEngine;
		this.jsonSerializer = jsonSerializer;
		
		this.appRouter = appRouter;
		this.adRouter = adRouter;
		this.socialRouter = socialRouter;
	}
	
	@Override
	public void create(Bundle savedInstanceState) {
		
		// Each lifecycle method reaches the app, ad and social routers in this order.
		appRouter.create(savedInstanceState);
		adRouter.create(savedInstanceState);
		socialRouter.create(savedInstanceState);
	}

	@Override
	public void update(int requestCode, int resultCode, Intent data) {
		
		appRouter.update(requestCode, resultCode, data);
		adRouter.update(requestCode, resultCode, data);
		socialRouter.update(requestCode, resultCode, data);
	}

	@Override
	public void pause() {
		
		appRouter.pause();
		adRouter.pause();
		socialRouter.pause();
	}

	@Override
	public void resume() {
		
		long sec = this.getTimeInSeconds();
		
		Log.w(Tag, String.format("Router.resume(): Current time (%d)", sec));
		
		// The time goes to the script function settime as a decimal string before any sub-router
		// resumes, so the script has the new time before ApplicationRouter fires
		// app__didBecomeActive.
		scriptEngine.executeFunction("settime", String.format("%d", sec));
		
		appRouter.resume();
		adRouter.resume();
		socialRouter.resume();
	}

	@Override
	public void destroy() {
		
		appRouter.destroy();
		adRouter.destroy();
		socialRouter.destroy();
	}
	
	/**
	 * Integer division truncates, so 5,999 ms since the epoch gives 5 seconds.
	 */
	private long getTimeInSeconds() {
		
		return this.getTimeInMilliseconds() / 1000;
	}

	private long getTimeInMilliseconds()  {
		
		return System.currentTimeMillis();
	}
}
