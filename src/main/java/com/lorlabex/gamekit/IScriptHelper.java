/*
 * Callback through which ScriptEngine invokes a named script function with a string argument.
 */
package com.lorlabex.gamekit;

public interface IScriptHelper {
	
	public void callFunction(String function, String arguments);
}
