/*
 * Shows a short toast of its message when run, using the application context taken at
 * construction.
 */
package com.mivorio.dev455873.app482352;

import android.content.Context;
import android.widget.Toast;

final class ToastRunnable implements Runnable {

  private final String message;
  private final Context context;

  public ToastRunnable(String message, Context context) {
    this.message = message;
    // Holds the application context rather than the caller's, so a pending runnable doesn't keep
    // an activity alive.
    this.context = context.getApplicationContext();
  }

  @Override
  public final void run() {
    if (context != null) {
      Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
  }
}
