package com.mivorio.dev455873.app482352;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

/**
 * Serves channels, entries and entrieslist (one row per video of a channel, its first row) from
 * DatabaseHelper under the authority AppConstants.NAME + ".provider.YouTubeFeed".
 */
public final class YouTubeFeedProvider extends ContentProvider {

  private static final int CHANNELS = 1;
  private static final int ENTRIES = 2;
  private static final int ENTRIES_LIST = 3;
  private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

  static {
    String authority = AppConstants.NAME + ".provider.YouTubeFeed";
    uriMatcher.addURI(authority, "channels", CHANNELS);
    uriMatcher.addURI(authority, "entries", ENTRIES);
    uriMatcher.addURI(authority, "entrieslist", ENTRIES_LIST);
  }

  private DatabaseHelper databaseHelper;

  @Override
  public boolean onCreate() {
    databaseHelper = new DatabaseHelper(getContext());
    return true;
  }

  private static String table(Uri uri) {
    switch (uriMatcher.match(uri)) {
      case CHANNELS:
        return "youtubefeed_channel";
      case ENTRIES:
      case ENTRIES_LIST:
        return "youtubefeed_entry";
      default:
        throw new IllegalArgumentException("Unknown URI " + uri);
    }
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
    builder.setTables(table(uri));
    int match = uriMatcher.match(uri);
    if (match == ENTRIES_LIST) {
      // Syncing a source again stores its videos again: list only each video's first row, so it
      // keeps its _id across refreshes.
      builder.appendWhere("_id IN (SELECT MIN(_id) FROM youtubefeed_entry GROUP BY channel_id, video_id)");
    }
    Cursor cursor = builder.query(databaseHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
    // Inserts notify entriesUri, so lists over entrieslist requery too.
    cursor.setNotificationUri(getContext().getContentResolver(), match == CHANNELS ? uri : EntriesContract.entriesUri);
    return cursor;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    long id = databaseHelper.getWritableDatabase().insertOrThrow(table(uri), null, values);
    getContext().getContentResolver().notifyChange(uri, null);
    return ContentUris.withAppendedId(uri, id);
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException("update " + uri);
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException("delete " + uri);
  }
}
