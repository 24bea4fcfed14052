/*
 * Holds the list order that the adapter's fetchNewspapersByType reads each time it is called.
 */
package com.fenvonex.brazilnewspapers;

public class Newspaper {
	
	// The list order that fetchNewspapersByType follows: "az" by name, "usage" by counter, anything
	// else the user's own order. It may not be null.
	public static String sortMode = "az";
}
