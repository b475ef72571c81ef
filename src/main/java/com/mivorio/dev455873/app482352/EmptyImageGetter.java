/*
 * Resolves every inline HTML image source to the adapter's transparent placeholder drawable,
 * whatever the source is.
 */
package com.mivorio.dev455873.app482352;

import android.graphics.drawable.Drawable;
import android.text.Html;

final class EmptyImageGetter implements Html.ImageGetter {

  @Override
  public final Drawable getDrawable(String source) {
    return EntryCursorAdapter.placeholder;
  }
}
