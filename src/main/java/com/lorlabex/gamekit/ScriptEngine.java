/*
 * Sends calls from Java to the script through IScriptHelper. One overload serializes a map of
 * arguments to JSON with Gson; the other passes an already formatted argument string through
 * unchanged.
 */
package com.lorlabex.gamekit;

import com.google.gson.Gson;

import java.util.Map;

public class ScriptEngine {

	private IScriptHelper helper;
	private Gson jsonSerializer;
	
	public ScriptEngine(IScriptHelper helper, 
			Gson jsonSerializer) {
		
		this.helper = helper;
		this.jsonSerializer = jsonSerializer;
	}
	
	private String getResponseString(Map<String, Object> response) {
		
	    return jsonSerializer.toJson(response);
	}
	
	public void executeFunction(String function, Map<String, Object> arguments) {
		
	    helper.callFunction(
	        function,
	        this.getResponseString(arguments)
	        );
	}
	
	public void executeFunction(String function, String arguments) {
		
	    helper.callFunction(function, arguments);
	}
}
