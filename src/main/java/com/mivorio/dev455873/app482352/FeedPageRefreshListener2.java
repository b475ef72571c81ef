/*
 * Refresh callback forwarding each onRefresh to its Youtube136342 page as refresh(true).
 */
package com.mivorio.dev455873.app482352;

final class FeedPageRefreshListener2
    implements RefreshCallback {
	
  FeedPageRefreshListener2(Youtube136342 page) {
    this.page = page;
  }

  @Override
  public final void onRefresh() {
    page.refresh(true);
  }
  
  final Youtube136342 page;

}
