/*
 * Refresh callback that forwards each onRefresh to its Youtube136344 page as refresh(true).
 */
package com.mivorio.dev455873.app482352;

final class FeedPageRefreshListener4
    implements RefreshCallback {

  FeedPageRefreshListener4(Youtube136344 page) {
    this.page = page;
  }

  @Override
  public final void onRefresh() {
    page.refresh(true);
  }
  
  final Youtube136344 page;
  
}
