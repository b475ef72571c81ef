/*
 * Shared constants: error codes that YouTubeSync appends to its error message, the query-parameter
 * names it reads from feed URIs, and the package name used for the API client and for content
 * URIs.
 */
package com.mivorio.dev455873.app482352;

@SuppressWarnings("all")
public final class AppConstants {

  public static final int ERROR_UNEXPECTED = 99; 
  public static final int ERROR_YOUTUBE_INITIALIZE = 50;
  public static final int ERROR_INVALID_KEY = 53;
  public static final int ERROR_PLAYLIST_NOT_FOUND = 54; 
  public static final int ERROR_PRIVATE_PLAYLIST = 57;
  public static final int ERROR_QUOTA_EXCEEDED = 58;
  public static final int ERROR_ACCESS_NOT_CONFIGURED = 59;
  public static final int ERROR_USERNAME_NOT_FOUND = 55;
  public static final int ERROR_USERNAME_PROBLEM = 56;
  public static final int ERROR_PARAMETER = 52;   
  /**
   * Maximum results per API request; the database helper prunes a channel that has more than 200
   * entries down to its newest 100.
   */
  public static final long NUMBER_OF_VIDEOS_RETURNED = 50;
  public static final String PM_PART = "part";
  public static final String PM_FIELDS = "fields";
  public static final String PM_Q = "q";
  public static final String PM_APIKEY = "key";
  public static final String PM_PLAYLISTID = "playlistId";
  public static final String PM_USERNAME = "forUsername";
  public static final String NAME = "com.mivorio.dev455873.app482352";
}
