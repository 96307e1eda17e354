package com.lorlabex.gamekit;

public class Serializer {
	
	/**
	 * The field defaults to 0, so the first id returned is 1.
	 */
	private int objectId;
	
	public void Serializer() {
		
	    objectId = 0;
	}
	
	// Returns the next sequential object id.
	public int getNextObjectId() {
		
	    objectId++;
	    return objectId;
	}
}
