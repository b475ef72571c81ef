/*
 * Caches a feed row's text and thumbnail views and its entry _id; EntryCursorAdapter stores it as
 * the row view's tag.
 */
package com.mivorio.dev455873.app482352;

import android.widget.ImageView;
import android.widget.TextView;

public final class EntryViewHolder {
    
  TextView titleView = null;
  TextView descriptionView = null;
  TextView dateView = null;
  ImageView thumbnailView = null;
  int entryId = 0;
    
  protected EntryViewHolder() {
    super();
  }
}
