/*
 * Refresh callback that forwards each onRefresh to its Youtube136341 page as refresh(true).
 */
package com.mivorio.dev455873.app482352;

final class FeedPageRefreshListener1
    implements RefreshCallback {
	
  FeedPageRefreshListener1(Youtube136341 page) {
    this.page = page;    
  }

  @Override
  public final void onRefresh() {
    page.refresh(true);    
  }
  
  final Youtube136341 page;
  
}
