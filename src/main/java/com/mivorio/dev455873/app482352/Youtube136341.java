package com.mivorio.dev455873.app482352;

/**
 * The "Google Developers" page.
 */
public final class Youtube136341 extends FeedPage {

  public Youtube136341() {
    super("https://www.googleapis.com/youtube/v3/channels?forUsername=GoogleDevelopers");
    refreshCallback = new FeedPageRefreshListener1(this);
  }
}
