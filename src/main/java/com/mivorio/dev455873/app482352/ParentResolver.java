package com.mivorio.dev455873.app482352;

import android.app.Activity;
import android.content.Intent;

final class ParentResolver {

  /**
   * The activity's parent as the manifest declares it (parentActivityName), or null.
   */
  static Intent resolveParent(Activity activity) {
    return activity.getParentActivityIntent();
  }
}
