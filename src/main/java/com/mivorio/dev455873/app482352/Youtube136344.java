package com.mivorio.dev455873.app482352;

/**
 * The "Kotlin" page.
 */
public final class Youtube136344 extends FeedPage {

  public Youtube136344() {
    super("https://www.googleapis.com/youtube/v3/search?q=kotlin");
    refreshCallback = new FeedPageRefreshListener4(this);
  }
}
