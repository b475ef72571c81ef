package com.mivorio.dev455873.app482352;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import youtube.YouTubeStandIn;

/** The four pages against the YouTube stand-in, on data each test writes. */
@RunWith(RobolectricTestRunner.class)
public class FeedPagesTest {

  @Rule public TemporaryFolder folder = new TemporaryFolder();
  private HttpServer server;
  private Path data;

  @After
  public void stopStandIn() {
    server.stop(0);
  }

  /** Starts the stand-in with the given key over a data file of these lines: username, playlist, id, hours ago, title, description. */
  private void standIn(String key, String... videos) throws IOException {
    data = folder.getRoot().toPath().resolve("videos.tsv");
    Files.write(data.resolveSibling("thumb.png"), new byte[0]);
    Files.writeString(data, "#username\tuploads\tvideoId\tpublished\ttitle\tdescription\tthumbnail\n");
    add(videos);
    server = YouTubeStandIn.start(0, data, key);
    System.setProperty("youtube.rootUrl", "http://localhost:" + server.getAddress().getPort() + "/");
  }

  private void add(String... videos) throws IOException {
    StringBuilder lines = new StringBuilder();
    for (String video : videos) {
      String[] f = video.split("\\|");
      Instant published = Instant.now().minus(Integer.parseInt(f[3]) * 60L + 10, ChronoUnit.MINUTES).truncatedTo(ChronoUnit.SECONDS);
      lines.append(String.join("\t", f[0], f[1], f[2], published.toString(), f[4], f[5], "thumb.png")).append('\n');
    }
    Files.writeString(data, lines, java.nio.file.StandardOpenOption.APPEND);
  }

  private static String appKey() {
    return RuntimeEnvironment.getApplication().getString(R.string.youtube_api_key);
  }

  static <T extends FeedPage> T open(Class<T> pageClass) throws InterruptedException {
    return settle(Robolectric.buildActivity(pageClass).setup().get());
  }

  private static <T extends FeedPage> T settle(T page) throws InterruptedException {
    if (page.syncThread != null) {
      page.syncThread.join();
    }
    shadowOf(Looper.getMainLooper()).idle();
    return page;
  }

  /** Each row as "title | description | date", as shown; hidden views give "". */
  static List<String> rows(FeedPage page) {
    ListView list = page.getListView();
    List<String> rows = new ArrayList<>();
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      View row = list.getAdapter().getView(i, null, list);
      rows.add(text(row, R.id.entry_title) + " | " + text(row, R.id.entry_description) + " | " + text(row, R.id.entry_date));
    }
    return rows;
  }

  private static String text(View row, int id) {
    TextView view = row.findViewById(id);
    return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
  }

  @Test
  public void eachPageListsItsFeedNewestFirst() throws Exception {
    standIn(appKey(),
        "GoogleDevelopers|UUdev|d1|5|Dev old|Older upload",
        "GoogleDevelopers|UUdev|d2|3|Dev new|Newer upload",
        "Other|PLFeatured|f1|1|Featured Android|Picked",
        "Other|PLFeatured|f2|2|Featured two|About Kotlin");
    String[][] expected = {
        {"Google Developers", "Dev new | Newer upload | 3 hours ago", "Dev old | Older upload | 5 hours ago"},
        {"Featured", "Featured Android | Picked | 1 hour ago", "Featured two | About Kotlin | 2 hours ago"},
        {"Android", "Featured Android | Picked | 1 hour ago"},
        {"Kotlin", "Featured two | About Kotlin | 2 hours ago"}};
    List<Class<? extends FeedPage>> pages = List.of(Youtube136341.class, Youtube136342.class, Youtube136343.class, Youtube136344.class);
    for (int i = 0; i < pages.size(); i++) {
      FeedPage page = open(pages.get(i));
      assertEquals(expected[i][0], page.getTitle().toString());
      assertEquals("Refresh", shadowOf(page).getOptionsMenu().findItem(R.id.refresh).getTitle().toString());
      assertEquals(List.of(expected[i]).subList(1, expected[i].length), rows(page));
    }
    assertNull(ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void refreshListsNewVideoOnTopOnceAndKeepsTopEntryInView() throws Exception {
    String[] videos = new String[8];
    for (int i = 0; i < videos.length; i++) {
      videos[i] = "Other|PLFeatured|f" + i + "|" + (i + 2) + "|Video " + i + "|About " + i;
    }
    standIn(appKey(), videos);
    Youtube136342 page = open(Youtube136342.class);
    add("Other|PLFeatured|new|1|Newest|Just in");

    shadowOf(page).clickMenuItem(R.id.refresh);
    settle(page);

    List<String> rows = rows(page);
    assertEquals(9, rows.size());
    assertEquals("Newest | Just in | 1 hour ago", rows.get(0));
    assertEquals("Video 0 | About 0 | 2 hours ago", rows.get(1));
    assertEquals(1, page.getListView().getFirstVisiblePosition());
    // Reopened with entries, the page doesn't sync again.
    assertNull(Robolectric.buildActivity(Youtube136342.class).setup().get().syncThread);
  }

  @Test
  public void syncErrorsShowTheirCode() throws Exception {
    String error = RuntimeEnvironment.getApplication().getString(R.string.youtube_data_error);
    standIn("another key", "GoogleDevelopers|UUdev|d1|1|Dev|Upload");
    open(Youtube136341.class);
    assertEquals(error + " (53)", ShadowToast.getTextOfLatestToast());
    server.stop(0);

    standIn(appKey(), "Other|PLOther|o1|1|Other|Upload");
    open(Youtube136342.class);
    assertEquals(error + " (54)", ShadowToast.getTextOfLatestToast());
    open(Youtube136341.class);
    assertEquals(error + " (55)", ShadowToast.getTextOfLatestToast());

    YouTubeSync sync = new YouTubeSync(RuntimeEnvironment.getApplication());
    assertFalse(sync.syncSearch(Uri.parse("https://www.googleapis.com/youtube/v3/search?key=" + appKey()), 1,
        RuntimeEnvironment.getApplication().getContentResolver()));
    assertEquals(error + " (52)", sync.errorMessage);
  }

  @Test
  public void rowsShowHtmlTitlesAsTextAndHideRepeatedDescriptions() throws Exception {
    standIn(appKey());
    Youtube136343 page = open(Youtube136343.class);
    long channelId;
    try (Cursor channel = page.getContentResolver().query(ChannelsContract.channelsUri, null, "title=?", new String[] {"Android"}, null)) {
      channel.moveToFirst();
      channelId = channel.getLong(0);
    }
    String[][] entries = {
        {"<b>Bold</b> &amp; more", "   Leading spaces", "2026-12-10T09:00:00.000Z"},
        {"Same", "Same", "2026-12-09T09:00:00.000Z"},
        {"Empty", "", "2026-12-08T09:00:00.000Z"},
        {"Undated", "Text", "not a date"}};
    for (String[] entry : entries) {
      ContentValues values = new ContentValues();
      values.put("channel_id", channelId);
      values.put("video_id", entry[0]);
      values.put("title", entry[0]);
      values.put("description", entry[1]);
      values.put("pubdate", entry[2]);
      values.put("thumb", "none");
      page.getContentResolver().insert(EntriesContract.entriesUri, values);
    }
    settle(page);

    List<String> rows = rows(page);
    assertEquals("Undated | Text | ", rows.get(0));
    assertEquals("Bold & more | Leading spaces | ", rows.get(1).replaceAll("\\| [^|]+$", "| "));
    assertEquals("Same |  | ", rows.get(2).replaceAll("\\| [^|]+$", "| "));
    assertEquals("Empty |  | ", rows.get(3).replaceAll("\\| [^|]+$", "| "));
  }
}
