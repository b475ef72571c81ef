package com.mivorio.dev455873.app482352;

import android.app.Activity;

public final class ActionBarHelper {

  private boolean homeAsUp;
  private boolean homeAsUpResolved;
  
  public ActionBarHelper() {
    super();
  }
  
  /**
   * The result is computed on the first call and cached, even if later calls pass another activity
   * or pageType. Example: pageType "none" with no resolvable parent gives false.
   */
  public final boolean shouldUseHomeAsUp(Activity activity, String pageType) {
    if (!homeAsUpResolved) {
      homeAsUp = !"none".equals(pageType) || (ParentResolver.resolveParent(activity) != null);  // use up navigation unless home navigation is "none" and no parent resolves
      homeAsUpResolved = true;
    }
    return homeAsUp;
  }
}
