package com.mivorio.dev455873.app482352;

/**
 * The "Android" page.
 */
public final class Youtube136343 extends FeedPage {

  public Youtube136343() {
    super("https://www.googleapis.com/youtube/v3/search?q=android");
    refreshCallback = new FeedPageRefreshListener3(this);
  }
}
