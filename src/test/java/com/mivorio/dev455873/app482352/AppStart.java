package com.mivorio.dev455873.app482352;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.sun.net.httpserver.HttpServer;
import java.nio.file.Paths;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import youtube.YouTubeStandIn;

/**
 * Starts the app under Robolectric against the YouTube stand-in and prints what each page lists:
 * mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

  @Test
  public void start() throws Exception {
    String key = RuntimeEnvironment.getApplication().getString(R.string.youtube_api_key);
    HttpServer server = YouTubeStandIn.start(0, Paths.get("stubs/youtube/videos.tsv"), key);
    System.setProperty("youtube.rootUrl", "http://localhost:" + server.getAddress().getPort() + "/");
    try {
      for (Class<? extends FeedPage> pageClass : java.util.List.of(
          Youtube136341.class, Youtube136342.class, Youtube136343.class, Youtube136344.class)) {
        int toasts = ShadowToast.shownToastCount();
        FeedPage page = Robolectric.buildActivity(pageClass).setup().get();
        page.syncThread.join();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + page.getTitle());
        ListView list = page.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
          View row = adapter.getView(i, null, list);
          System.out.println("  " + text(row, R.id.entry_title) + " | " + text(row, R.id.entry_description)
              + " | " + text(row, R.id.entry_date));
        }
        if (ShadowToast.shownToastCount() > toasts) {
          System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
      }
    } finally {
      server.stop(0);
    }
  }

  private static String text(View row, int id) {
    TextView view = row.findViewById(id);
    return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
  }
}
