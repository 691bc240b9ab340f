package com.tm.testmotors.Activity.motors;

/**
 * Callback that receives the location name to search for.
 */
public interface SearchLocationInterface {
	//Interface declaration for search location
	void searchLocation(String locationName);
}
