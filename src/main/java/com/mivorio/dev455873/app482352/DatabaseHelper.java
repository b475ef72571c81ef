package com.mivorio.dev455873.app482352;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoTools;

/**
 * Opens youtubefeed.db at version 1 and prunes old entries whenever an instance is created.
 */
final class DatabaseHelper extends SQLiteOpenHelper {
  Context appContext;

    DatabaseHelper(Context context) { 
        super(context, "youtubefeed.db", null, 1);
		
        // Delete older feed entries in the database to free up resources.
		    pruneOldEntries(context);
        
		    appContext = context;
    }
    
    /**
     * Runs synchronously on the caller's thread and opens the writable database. For each channel
     * over the cap, it evicts the thumbnails of the rows it will delete from the Picasso cache,
     * then deletes them.
     */
    private void pruneOldEntries(Context context) {
    	SQLiteDatabase db = getWritableDatabase();
    	Cursor channelCursor = db.rawQuery("SELECT * FROM youtubefeed_channel", null);
      Cursor pruneCursor = null;

		  if (channelCursor != null && channelCursor.moveToFirst()) {    		
        do {
        	// Get channel id value from current item by accessing the column of the cursor
        	long channelId = channelCursor.getLong(0); // channel id as first column (id) in table youtubefeed_channel
        	
			    // Keep a moving cap of N items at most per feed.
        	SQLiteStatement countStatement = db.compileStatement(
					  "SELECT COUNT(*) FROM youtubefeed_entry WHERE channel_id=" + channelId);
			    // Pruning starts above 200 rows and keeps 100. The gap means a channel is pruned
			    // at most once per 100 new rows. Example: 230 rows lose 130.
			    if (countStatement.simpleQueryForLong() > AppConstants.NUMBER_OF_VIDEOS_RETURNED * 4) {        		    				
		        if (pruneCursor != null) pruneCursor.close();
		        // LIMIT -1 OFFSET 100 selects every row after the newest 100. pubdate is TEXT, so
		        // the order is by string comparison, which is only chronological for fixed-width
		        // ISO-style dates.
		        pruneCursor = db.rawQuery("SELECT * FROM youtubefeed_entry WHERE _id in( SELECT _id FROM youtubefeed_entry WHERE channel_id=" 
                                       + channelId + " ORDER BY pubdate DESC LIMIT -1 OFFSET " + AppConstants.NUMBER_OF_VIDEOS_RETURNED * 2 +")", null);
		        if (pruneCursor.moveToFirst()) {
			        do {
				        int thumbColumn = pruneCursor.getColumnIndex("thumb");
				        if (thumbColumn != -1) {
					        String thumb = pruneCursor.getString(thumbColumn); 
					        // Select items to remove from the database and remove associated thumbnails.
 					        Picasso.with(context).invalidate(thumb);
				        }
			        } while (pruneCursor.moveToNext());
		        }
 			
		        // Remove entries from database.
			      db.execSQL("DELETE FROM youtubefeed_entry WHERE _id in( SELECT _id FROM youtubefeed_entry " +
			              "WHERE channel_id=" + channelId + " ORDER BY pubdate DESC LIMIT -1 OFFSET " + AppConstants.NUMBER_OF_VIDEOS_RETURNED * 2 +")");
			    }
			    countStatement.close();
        } while (channelCursor.moveToNext());
		}
		 
		if (channelCursor != null) {
	      channelCursor.close();
		}
		
		if (pruneCursor != null) {
	      pruneCursor.close();
		}
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // title and link are UNIQUE, so a second channel with the same title or link is rejected.
        db.execSQL("CREATE TABLE youtubefeed_channel (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT UNIQUE,link TEXT UNIQUE,last_update TEXT);");
        db.execSQL("CREATE TABLE youtubefeed_entry (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id INTEGER,title TEXT," 
        + "video_id TEXT,description TEXT,pubdate TEXT,thumb TEXT," 
        + "has_been_read boolean,last_update TEXT);");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      // new version must = 1
      assert newVersion == 1;
      // Anything except version 1 to 1 drops both tables, clears the Picasso cache and recreates
      // empty tables.
      if (newVersion == 1 && oldVersion > 0 && oldVersion <= 1) { 
        // nothing to migrate
    	  } else { 
        // delete old tables (if any) and data and create new tables
        Log.w("YouTubeFeedProvider", "Upgrading database from version " + oldVersion + " to " + newVersion
            + "which will destroy all old data");
        db.execSQL("DROP TABLE IF EXISTS " + "youtubefeed_channel");
        db.execSQL("DROP TABLE IF EXISTS " + "youtubefeed_entry");
        PicassoTools.clearCache(Picasso.with(appContext));
        onCreate(db);     
    	}
    }
}
