package com.mivorio.dev455873.app482352;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

  private static void addEntries(SQLiteDatabase db, long channelId, int count) {
    for (int i = 0; i < count; i++) {
      ContentValues entry = new ContentValues();
      entry.put("channel_id", channelId);
      entry.put("pubdate", String.format("2026-12-10T09:%02d:%02d.000Z", i / 60, i % 60));
      entry.put("thumb", "http://localhost/thumbnail/" + i);
      db.insert("youtubefeed_entry", null, entry);
    }
  }

  private static long count(SQLiteDatabase db, String table, String where) {
    return DatabaseUtils.queryNumEntries(db, table, where);
  }

  @Test
  public void creatingPrunesOnlyChannelsOverTheCapToTheirNewest100() {
    SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    db.execSQL("INSERT INTO youtubefeed_channel (_id, title, link) VALUES (1, 'Big', 'a'), (2, 'Small', 'b')");
    addEntries(db, 1, 230);
    addEntries(db, 2, 150);

    db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();

    assertEquals(100, count(db, "youtubefeed_entry", "channel_id=1"));
    assertEquals(100, count(db, "youtubefeed_entry", "channel_id=1 AND pubdate >= '2026-12-10T09:02:10.000Z'"));
    assertEquals(150, count(db, "youtubefeed_entry", "channel_id=2"));
  }

  @Test
  public void upgradeFromAnotherVersionLeavesEmptyUsableTables() {
    DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
    SQLiteDatabase db = helper.getWritableDatabase();
    db.execSQL("INSERT INTO youtubefeed_channel (title, link) VALUES ('Old', 'a')");
    addEntries(db, 1, 3);

    helper.onUpgrade(db, 2, 1);

    assertEquals(0, count(db, "youtubefeed_channel", null));
    assertEquals(0, count(db, "youtubefeed_entry", null));
    db.execSQL("INSERT INTO youtubefeed_channel (title, link) VALUES ('Old', 'a')");
    addEntries(db, 1, 1);
    assertEquals(1, count(db, "youtubefeed_entry", "channel_id=1"));
  }
}
