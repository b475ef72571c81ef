/*
 * Refresh callback forwarding each onRefresh to its Youtube136343 page as refresh(true).
 */
package com.mivorio.dev455873.app482352;

final class FeedPageRefreshListener3
    implements RefreshCallback {

  FeedPageRefreshListener3(Youtube136343 page) {
    this.page = page;
  }
  
  @Override
  public final void onRefresh() {
    page.refresh(true);
  }
  
  final Youtube136343 page;
}
