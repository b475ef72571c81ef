package com.mivorio.dev455873.app482352;

import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads the RFC 3339 pubdate that YouTubeSync stores and turns it into the text shown under a video.
 */
final class DateHelper {

  /**
   * Example: "2026-12-10T09:00:00.000Z". Returns null when the text doesn't parse.
   */
  static Date parseDateTime(String text) {
    try {
      return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US).parse(text);
    } catch (ParseException e) {
      return null;
    }
  }

  /**
   * Example: "3 hours ago", "Yesterday", "2 days ago".
   */
  static CharSequence formatRelativeDate(Date item, Date now) {
    return DateUtils.getRelativeTimeSpanString(item.getTime(), now.getTime(), DateUtils.MINUTE_IN_MILLIS);
  }
}
