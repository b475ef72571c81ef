/*
 * Fetches videos from the YouTube Data API and inserts them as feed entries for a channel through
 * the content resolver. Each sync method reads its request options from the query parameters of a
 * feed URI and falls back to default part and fields values. A missing id or API key gives a
 * parameter error. syncChannelUploads looks up a user's uploads playlist, then hands a URI it
 * builds to syncPlaylist. API and I/O failures are caught and recorded in errorMessage and
 * errorCode rather than thrown, and the method returns false.
 */
package com.mivorio.dev455873.app482352;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.google.api.services.youtube.YouTube;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public final class YouTubeSync {

  private long lastChannelId = -1;
  private Context context;
  /**
   * Set by showError to the localized data-error text followed by the code in parentheses; starts
   * empty.
   */
  String errorMessage = "";  
  /**
   * Last positive code passed to showError; 0 until then.
   */
  private int errorCode = 0;

  YouTube youtube;

  public YouTubeSync(Context context) {
    this.context = context;
    errorMessage = "";
    errorCode = 0;
    
    // The request initializer leaves requests unchanged, so each request gets its API key from the
    // feed URI instead.
    YouTube.Builder builder =
      new YouTube.Builder(
        new com.google.api.client.http.javanet.NetHttpTransport(),
        new com.google.api.client.json.jackson2.JacksonFactory(),
        new ApiRequestCallback(this)).setApplicationName(AppConstants.NAME);
    // The youtube.rootUrl system property can override the root URL; otherwise the library default
    // is used.
    builder.setRootUrl(System.getProperty("youtube.rootUrl", YouTube.DEFAULT_ROOT_URL));
    
    youtube = builder.build();
    
    if (youtube == null) {
      showError(AppConstants.ERROR_YOUTUBE_INITIALIZE);
    }
  }

  /**
   * Builds one entry row for the given channel, storing an empty string for any null field, and
   * inserts it through the entries URI. has_been_read and last_update are not set here.
   */
  private static void insertEntry(ContentResolver resolver, long channelId, String videoId, String title, String description, String pubDate, String thumb) {
    ContentValues entry = new ContentValues();
    entry.put("channel_id", channelId);
    if (videoId != null) {
      entry.put("video_id", videoId);
    } else {
      entry.put("video_id", "");
    }
    if (title != null) {
      entry.put("title", title);
    } else {
      entry.put("title", "");
    }
    if (description != null) {
      entry.put("description", description);
    } else {
      entry.put("description", "");
    }
    if (pubDate != null) {
      entry.put("pubdate", pubDate);
    } else {
      entry.put("pubdate", "");
    }    
    if (thumb != null) {
      entry.put("thumb", thumb);
    } else {
      entry.put("thumb", "");
    } 
    
    resolver.insert(EntriesContract.entriesUri, entry);
  }

  /**
   * Maps the first recognized reason among the response's error items to its code; if none match,
   * the unexpected error is reported. Example: reasons 'forbidden' then 'quotaExceeded' give
   * ERROR_QUOTA_EXCEEDED (58), since the loop passes over the unmatched reason and breaks at the
   * first match.
   */
  private void handleServiceError(com.google.api.client.googleapis.json.GoogleJsonResponseException e) {
    int error = AppConstants.ERROR_UNEXPECTED;
    for (com.google.api.client.googleapis.json.GoogleJsonError.ErrorInfo errorItem : e.getDetails().getErrors()) {
      String errorReason = errorItem.getReason(); 
      if (errorReason.equals("keyInvalid")) { // Invalid API Key
        error = AppConstants.ERROR_INVALID_KEY;
        break;
      }
      else if (errorReason.equals("playlistNotFound")) { // No playlist found
        error = AppConstants.ERROR_PLAYLIST_NOT_FOUND;
        break;
      }
      else if (errorReason.equals("playlistItemsNotAccessible")) { // Playlist items not accessible
        error = AppConstants.ERROR_PRIVATE_PLAYLIST;
        break;
      }         
      else if (errorReason.equals("quotaExceeded")) { // Quota Exceeded
        error = AppConstants.ERROR_QUOTA_EXCEEDED;
        break;
      }
      else if (errorReason.equals("accessNotConfigured")) { // Access not configured
        error = AppConstants.ERROR_ACCESS_NOT_CONFIGURED;
        break;
      }
    }
    showError(error);
  }
  
  /**
   * Resets errorMessage to the base text on every call. A code of 0 or less adds no suffix and
   * leaves errorCode unchanged; a code of 54 gives the base text followed by ' (54)'.
   */
  final void showError(int code) {
    errorMessage = context.getResources().getString(R.string.youtube_data_error);
    if (code > 0) { 
      errorMessage += " (" + code + ")";
      errorCode = code;
    }    
  }
  
  /**
   * Runs a video search for the q parameter and inserts up to 50 results. Returns true when
   * results were inserted or the response had no items. Returns false on a null uri, a missing
   * parameter, a null response or a caught failure.
   */
  final boolean syncSearch(Uri uri, long channelId, ContentResolver resolver) {
    if (uri != null) { 
      String queryParameterPart = uri.getQueryParameter(AppConstants.PM_PART);
      if (queryParameterPart == null || queryParameterPart.equals("")) {
        queryParameterPart = "snippet";
      }  
      String queryParameterFields = uri.getQueryParameter(AppConstants.PM_FIELDS);
      if (queryParameterFields == null || queryParameterFields.equals("")) {
        // The default fields limit the response to the values insertEntry stores.
        queryParameterFields = "items(id/videoId,snippet/publishedAt,snippet/title,snippet/description,snippet/thumbnails/default/url)";
      }      
      String queryParameterQ =  uri.getQueryParameter(AppConstants.PM_Q);
      // The search term and API key are required; defaults cover only part and fields.
      if (queryParameterQ == null || queryParameterQ.equals("")) {
        showError(AppConstants.ERROR_PARAMETER);
        return false;
      }
      String queryParameterApiKey = uri.getQueryParameter(AppConstants.PM_APIKEY);
      if (queryParameterApiKey == null || queryParameterApiKey.equals("")) {
        showError(AppConstants.ERROR_PARAMETER);
        return false;
      }
      
      boolean fetchedItems = false;
      try {
        // part selects which resource sections the response includes.
        YouTube.Search.List searchRequest = youtube.search().list(queryParameterPart);
        searchRequest.setKey(queryParameterApiKey);
        searchRequest.setQ(queryParameterQ);
        // Restricts results to videos, so id/videoId is set for each item.
        searchRequest.setType("video");
        searchRequest.setFields(queryParameterFields);
        searchRequest.setMaxResults(AppConstants.NUMBER_OF_VIDEOS_RETURNED);
        com.google.api.services.youtube.model.SearchListResponse response = searchRequest.execute();
        if (response != null) {
          List<com.google.api.services.youtube.model.SearchResult> searchResultList = response.getItems();
          if (searchResultList != null && !searchResultList.isEmpty()) {
            Iterator<com.google.api.services.youtube.model.SearchResult> iteratorSearchResults = searchResultList.iterator();
            while (iteratorSearchResults.hasNext()) {
              com.google.api.services.youtube.model.SearchResult searchResult = iteratorSearchResults.next();
              com.google.api.services.youtube.model.ResourceId resourceId = searchResult.getId();
              // A null snippet, thumbnail set or default thumbnail ends the loop in the Throwable
              // catch below with the unexpected error; rows inserted before it stay.
              com.google.api.services.youtube.model.Thumbnail thumbnail = searchResult.getSnippet().getThumbnails().getDefault();              
              insertEntry(resolver, channelId,
                          resourceId.getVideoId(),
                          searchResult.getSnippet().getTitle(),
                          searchResult.getSnippet().getDescription(),
                          searchResult.getSnippet().getPublishedAt().toStringRfc3339(),
                          thumbnail.getUrl());
              fetchedItems = true;
            }
            return fetchedItems; 
          }  
          // An empty item list still counts as a successful sync.
          return true;
        } 
      } catch (com.google.api.client.googleapis.json.GoogleJsonResponseException e) {
        handleServiceError(e);
      } catch (IOException e) {
        showError(AppConstants.ERROR_UNEXPECTED);      
      } catch (Throwable t) {
        showError(AppConstants.ERROR_UNEXPECTED);
      }
    }
    return false;
  }
  
  /**
   * Same flow as syncSearch, but lists the items of the playlistId playlist and takes each video
   * id from snippet/resourceId. Returns true when items were inserted or the list was empty.
   */
  final boolean syncPlaylist(Uri uri, long channelId, ContentResolver resolver) {
    if (uri != null) { 
      String queryParameterPart = uri.getQueryParameter(AppConstants.PM_PART);
      if (queryParameterPart == null || queryParameterPart.equals("")) {
        queryParameterPart = "snippet";
      }  
      String queryParameterFields = uri.getQueryParameter(AppConstants.PM_FIELDS);
      if (queryParameterFields == null || queryParameterFields.equals("")) {
        queryParameterFields = "items(snippet/resourceId/videoId,snippet/publishedAt,snippet/title,snippet/description,snippet/thumbnails/default/url)";
      }
      String queryParameterPlaylistId =  uri.getQueryParameter(AppConstants.PM_PLAYLISTID);
      if (queryParameterPlaylistId == null || queryParameterPlaylistId.equals("")) {
        showError(AppConstants.ERROR_PARAMETER);
        return false;
      }
      String queryParameterApiKey = uri.getQueryParameter(AppConstants.PM_APIKEY);
      if (queryParameterApiKey == null || queryParameterApiKey.equals("")) {
        showError(AppConstants.ERROR_PARAMETER);
        return false;
      }
      
      try {
        YouTube.PlaylistItems.List playlistItemRequest = youtube.playlistItems().list(queryParameterPart);
        playlistItemRequest.setPlaylistId(queryParameterPlaylistId);
        playlistItemRequest.setKey(queryParameterApiKey );
        playlistItemRequest.setFields(queryParameterFields);
        // Same 50-item cap as the search; no further pages are requested.
        playlistItemRequest.setMaxResults(AppConstants.NUMBER_OF_VIDEOS_RETURNED);
        com.google.api.services.youtube.model.PlaylistItemListResponse playlistItemResult = playlistItemRequest.execute();
        if (playlistItemResult != null) {
          List<com.google.api.services.youtube.model.PlaylistItem> playlistItemList = playlistItemResult.getItems();
          if (playlistItemList != null && !playlistItemList.isEmpty()) {
            boolean fetchedItems = false;
            Iterator<com.google.api.services.youtube.model.PlaylistItem> iteratorPlaylistItems = playlistItemList.iterator();            
            while (iteratorPlaylistItems.hasNext()) {
              com.google.api.services.youtube.model.PlaylistItem playlistItem   = iteratorPlaylistItems.next();
              com.google.api.services.youtube.model.Thumbnail thumbnail = playlistItem.getSnippet().getThumbnails().getDefault();
              insertEntry(resolver, channelId,
                          playlistItem.getSnippet().getResourceId().getVideoId(),
                          playlistItem.getSnippet().getTitle(),
                          playlistItem.getSnippet().getDescription(),
                          playlistItem.getSnippet().getPublishedAt().toStringRfc3339(),
                          thumbnail.getUrl());
              fetchedItems = true;
            }
            return fetchedItems;
          }  
          return true;
        } 
      } catch (com.google.api.client.googleapis.json.GoogleJsonResponseException e) {
        handleServiceError(e);
      } catch (IOException e) {
        showError(AppConstants.ERROR_UNEXPECTED);      
      } catch (Throwable t) {
        showError(AppConstants.ERROR_UNEXPECTED);
      }
    }
    return false;
  }
    
  /**
   * Resolves a username to its channel's uploads playlist and then syncs that playlist, returning
   * syncPlaylist's result. A missing username or key gives the parameter error. No matching
   * channel gives ERROR_USERNAME_NOT_FOUND, and a channel without an uploads id gives
   * ERROR_USERNAME_PROBLEM; both return false.
   */
  final boolean syncChannelUploads(Uri uri, long channelId, ContentResolver resolver) {
    boolean synced = false;
    if (uri != null) {
      String queryParameterPart = uri.getQueryParameter(AppConstants.PM_PART);
      if (queryParameterPart == null || queryParameterPart.equals("")) {
        // Only contentDetails is needed, because the uploads playlist id is the one value read.
        queryParameterPart = "contentDetails";
      }  
      String queryParameterFields = uri.getQueryParameter(AppConstants.PM_FIELDS);
      if (queryParameterFields == null || queryParameterFields.equals("")) {
        queryParameterFields = "items/contentDetails/relatedPlaylists/uploads";
      }
      String queryParameterUsername = uri.getQueryParameter(AppConstants.PM_USERNAME);
      if (queryParameterUsername == null || queryParameterUsername.equals("")) {
        showError(AppConstants.ERROR_PARAMETER);
        return false;
      }
      String queryParameterApiKey = uri.getQueryParameter(AppConstants.PM_APIKEY);
      if (queryParameterApiKey == null || queryParameterApiKey.equals("")) {
        showError(AppConstants.ERROR_PARAMETER);
        return false;
      }
      
      try {
        YouTube.Channels.List channelRequest = youtube.channels().list(queryParameterPart);
        channelRequest.setForUsername(queryParameterUsername);
        channelRequest.setKey(queryParameterApiKey);
        channelRequest.setFields(queryParameterFields);
        com.google.api.services.youtube.model.ChannelListResponse channelResult = channelRequest.execute();
        if (channelResult != null) {
          List<com.google.api.services.youtube.model.Channel> channelList = channelResult.getItems();
          if (channelList != null && !channelList.isEmpty()) {         
            // Only the first returned channel is used.
            String uploadsPlaylistId = channelList.get(0).getContentDetails().getRelatedPlaylists().getUploads();
            if (uploadsPlaylistId != null && !uploadsPlaylistId.equals("")) {
              
              // The built URI carries only playlistId and key, so syncPlaylist uses its default
              // part and fields and the same API key.
              String playlistUri = "https://www.googleapis.com/youtube/v3/playlistItems?" +
              "&playlistId=" + uploadsPlaylistId;
              Uri playlistUploadUri = Uri.parse(playlistUri + "&key=" + queryParameterApiKey);
              if (playlistUploadUri != null) {
                // syncPlaylist catches and records its own errors, so they don't reach the catches
                // below.
                synced = syncPlaylist(playlistUploadUri, channelId, resolver);
              }
            } else {
              showError(AppConstants.ERROR_USERNAME_PROBLEM);
            }
          } else {
            showError(AppConstants.ERROR_USERNAME_NOT_FOUND);
          }  
        }
      } catch (com.google.api.client.googleapis.json.GoogleJsonResponseException e) {
        handleServiceError(e);
      } catch (IOException e) {
        showError(AppConstants.ERROR_UNEXPECTED);      
      } catch (Throwable t) {
        showError(AppConstants.ERROR_UNEXPECTED);
      }
    }
    return synced;
  }
}
