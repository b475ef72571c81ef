package com.mivorio.dev455873.app482352;

/**
 * Called by a page's Refresh item.
 */
interface RefreshCallback {

  void onRefresh();
}
