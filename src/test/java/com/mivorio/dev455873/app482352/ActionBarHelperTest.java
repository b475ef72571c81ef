package com.mivorio.dev455873.app482352;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActionBarHelperTest {

  @Test
  public void upNavigationOnlyForAnotherPageTypeOrAParentAndTheFirstAnswerStays() {
    Activity page = Robolectric.buildActivity(Activity.class).setup().get();

    ActionBarHelper none = new ActionBarHelper();
    assertFalse(none.shouldUseHomeAsUp(page, "none"));
    assertFalse(none.shouldUseHomeAsUp(page, "list"));

    ActionBarHelper list = new ActionBarHelper();
    assertTrue(list.shouldUseHomeAsUp(page, "list"));
    assertTrue(list.shouldUseHomeAsUp(page, "none"));
  }
}
