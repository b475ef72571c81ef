package com.mivorio.dev455873.app482352;

import android.app.ListActivity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

/**
 * One YouTube feed page: lists the entries of its channel row, newest first, and syncs its feed
 * URI into them.
 */
abstract class FeedPage extends ListActivity {

  /**
   * Shared by all pages, so the first page's answer holds for every page.
   */
  static final ActionBarHelper actionBarHelper = new ActionBarHelper();

  private final String feedUri;
  RefreshCallback refreshCallback;
  private long channelId;
  private EntryCursorAdapter adapter;
  Thread syncThread;

  FeedPage(String feedUri) {
    this.feedUri = feedUri;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getActionBar().setDisplayHomeAsUpEnabled(actionBarHelper.shouldUseHomeAsUp(this, "none"));
    ContentResolver resolver = getContentResolver();
    try (Cursor channel = resolver.query(ChannelsContract.channelsUri, null, "link=?", new String[] {feedUri}, null)) {
      if (channel.moveToFirst()) {
        channelId = channel.getLong(channel.getColumnIndexOrThrow(ChannelsContract._ID));
      } else {
        ContentValues values = new ContentValues();
        values.put("title", getTitle().toString());
        values.put("link", feedUri);
        channelId = ContentUris.parseId(resolver.insert(ChannelsContract.channelsUri, values));
      }
    }
    Cursor entries = resolver.query(EntriesContract.entriesListUri, null, "channel_id=?",
        new String[] {Long.toString(channelId)}, "pubdate DESC");
    adapter = new EntryCursorAdapter(this, entries, getListView(), R.layout.entry_row);
    setListAdapter(adapter);
    refresh(false);
  }

  @Override
  protected void onDestroy() {
    adapter.changeCursor(null);
    super.onDestroy();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.feed_page, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.refresh) {
      refreshCallback.onRefresh();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Syncs the feed on a background thread; unless forced, only while the page has no entries.
   */
  final void refresh(boolean force) {
    if (!force && !adapter.isEmpty()) {
      return;
    }
    Uri uri = Uri.parse(feedUri + "&key=" + getString(R.string.youtube_api_key));
    syncThread = new Thread(() -> {
      YouTubeSync sync = new YouTubeSync(this);
      ContentResolver resolver = getContentResolver();
      boolean synced;
      switch (uri.getLastPathSegment()) {
        case "channels":
          synced = sync.syncChannelUploads(uri, channelId, resolver);
          break;
        case "playlistItems":
          synced = sync.syncPlaylist(uri, channelId, resolver);
          break;
        default:
          synced = sync.syncSearch(uri, channelId, resolver);
      }
      if (!synced) {
        runOnUiThread(new ToastRunnable(sync.errorMessage, this));
      }
    });
    syncThread.start();
  }
}
