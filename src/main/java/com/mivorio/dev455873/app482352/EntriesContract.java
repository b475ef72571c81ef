/*
 * Content URIs under the package-named feed provider authority, one for the entries table and one
 * for the entries list.
 */
package com.mivorio.dev455873.app482352;

import android.net.Uri;
import android.provider.BaseColumns;

public final class EntriesContract implements BaseColumns {
	
    /**
     * The content URI for this table.
     */
    public static final Uri entriesUri = 
    		Uri.parse("content://" + AppConstants.NAME + ".provider.YouTubeFeed/entries");
    public static final Uri entriesListUri = 
    		Uri.parse("content://" + AppConstants.NAME + ".provider.YouTubeFeed/entrieslist");
}
