package com.mivorio.dev455873.app482352;

/**
 * The "Featured" page.
 */
public final class Youtube136342 extends FeedPage {

  public Youtube136342() {
    super("https://www.googleapis.com/youtube/v3/playlistItems?playlistId=PLFeatured");
    refreshCallback = new FeedPageRefreshListener2(this);
  }
}
