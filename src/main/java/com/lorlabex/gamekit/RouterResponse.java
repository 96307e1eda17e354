/*
 * Carries a success flag and an optional payload map. toHashMap merges the two into one map, which
 * Router serializes with Gson for the script. The factories build three shapes: bare success,
 * success with an id, and failure with an error message.
 */
package com.lorlabex.gamekit;

import java.util.HashMap;

public class RouterResponse {

	private boolean success;
	private HashMap<String, Object> payload;
	
	public static RouterResponse successfulResponse() {
		
		return new RouterResponse(true, null);
	}
	
	public static RouterResponse responseWithObjectId(int objectId) {
		
		HashMap<String, Object> payload = new HashMap<String, Object>();
		// The id is stored as a decimal string, so 7 is sent as "7" rather than as a number.
		payload.put("id", String.format("%d", objectId));
		
		return new RouterResponse(true, payload);
	}
	
	public static RouterResponse responseWithError(String errorMessage) {
		
	    HashMap<String, Object> payload = new HashMap<String, Object>();
	    payload.put("error", errorMessage);
		
	    return new RouterResponse(false, payload);
	}
	
	public RouterResponse(boolean success, HashMap<String, Object> payload) {
		
	    this.success = success;
	    this.payload = payload;
	}
	
	public HashMap<String, Object> toHashMap() {
		
	    HashMap<String, Object> response = new HashMap<String, Object>();
	    // success is written first and the payload entries after it, so a payload key named
	    // success would replace the flag.
	    response.put("success", this.success);
		
	    if(this.payload != null) {
	        response.putAll(this.payload);
	    }
		
	    return response;
	}
}
