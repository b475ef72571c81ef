package com.mivorio.dev455873.app482352;

import com.sun.net.httpserver.HttpServer;
import java.nio.file.Paths;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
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
      for (Class<? extends FeedPage> pageClass : List.of(
          Youtube136341.class, Youtube136342.class, Youtube136343.class, Youtube136344.class)) {
        int toasts = ShadowToast.shownToastCount();
        FeedPage page = FeedPagesTest.open(pageClass);
        System.out.println("== " + page.getTitle());
        for (String row : FeedPagesTest.rows(page)) {
          System.out.println("  " + row);
        }
        if (ShadowToast.shownToastCount() > toasts) {
          System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
      }
    } finally {
      server.stop(0);
    }
  }
}
