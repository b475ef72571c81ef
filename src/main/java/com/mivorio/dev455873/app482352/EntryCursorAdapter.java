/*
 * Binds feed entry rows from a cursor to list item views and keeps the list on the same entry when
 * the data changes. newView inflates the row layout and stores an EntryViewHolder of its child
 * views as the row's tag. bindView fills those views using column indexes resolved once in the
 * constructor. onContentChanged records the top entry's _id before the requery and scrolls back to
 * it afterwards.
 */
package com.mivorio.dev455873.app482352;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.Date;

public final class EntryCursorAdapter extends CursorAdapter {

  /**
   * EmptyImageGetter returns this for every inline image in HTML titles, so those images draw
   * nothing.
   */
  protected static ColorDrawable placeholder = new ColorDrawable(Color.TRANSPARENT);

  static Html.ImageGetter imageGetter = new EmptyImageGetter();
    
  protected Context context;
  protected final LayoutInflater inflater;

  protected int layoutResId;

  /**
   * The cursor must contain _id, title, description, pubdate and thumb columns, or the constructor
   * throws from getColumnIndexOrThrow.
   */
  protected int idColumn;
  protected int titleColumn;
  protected int descriptionColumn;
  protected int pubdateColumn;
  protected int thumbColumn;
  
  protected boolean thumbnailsEnabled = false;
  protected int titleViewId;
  protected int descriptionViewId;
  protected int dateViewId;
  protected int thumbViewId;
  /**
   * Both must be nonzero for newView to resize the thumbnail and its selector; 0 keeps the
   * layout's own size.
   */
  protected int thumbWidth = 0;
  protected int thumbHeight = 0;
  protected int gravity = Gravity.CENTER;
  protected ListView listView;
  /**
   * True when list position 0 is a header, which puts list positions one ahead of cursor
   * positions.
   */
  protected boolean hasHeader;
  protected boolean hideDate = false;

  public EntryCursorAdapter(Context context, Cursor cursor, ListView listview, int layoutResId) {
    super(context, cursor, true);
    this.context = context;
    this.inflater = LayoutInflater.from(context);
    this.layoutResId = layoutResId;
    idColumn = cursor.getColumnIndexOrThrow("_id");
    titleColumn = cursor.getColumnIndexOrThrow("title");
    descriptionColumn = cursor.getColumnIndexOrThrow("description");
    pubdateColumn = cursor.getColumnIndexOrThrow("pubdate");
    thumbColumn = cursor.getColumnIndexOrThrow("thumb");
    
    titleViewId = R.id.entry_title;
    descriptionViewId = R.id.entry_description;
    dateViewId = R.id.entry_date;
    thumbViewId = R.id.thumbnail;
    thumbnailsEnabled = true;
    
    listView = listview;
    hasHeader = false;
    hideDate = false;
  }

  @Override
  public final void bindView(View view, Context context, Cursor cursor) {
    if (view == null || cursor == null) return;
    EntryViewHolder viewHolder = (EntryViewHolder) view.getTag();
    if (viewHolder == null) return;

    // Saved so onContentChanged can find this row's entry again after a requery.
    viewHolder.entryId = cursor.getInt(idColumn);

    if (thumbnailsEnabled && viewHolder.thumbnailView != null) {
      String thumbUrl = cursor.getString(thumbColumn);
      // Picasso cancels any earlier load into this recycled view; a failed load shows the default
      // feed image.
      Picasso.with(viewHolder.thumbnailView.getContext())
             .load(thumbUrl)
             .placeholder(null)
             .error(R.drawable.youtube_feed_default)
             .into(viewHolder.thumbnailView);
    }

    if (viewHolder.titleView != null) {
      String title = cursor.getString(titleColumn);
      if (title != null) {
        viewHolder.titleView.setText(Html.fromHtml(title, imageGetter, null));
      } else {
        viewHolder.titleView.setText("");
      }
    }
    
    if (viewHolder.descriptionView != null) {
      String description = cursor.getString(descriptionColumn);
      if (description != null) {
        // The description is hidden when it is empty or equal to the title, so a title 'Clip' with
        // a description 'Clip' shows only once.
        if (description.equals(cursor.getString(titleColumn)) || description.equals("")) {
          viewHolder.descriptionView.setVisibility(View.GONE);
        } else {
          // Leading spaces and newlines are removed ('  Hi' shows as 'Hi'). Visibility is restored
          // here because a recycled row may have been hidden.
          viewHolder.descriptionView.setText(description.replaceAll("^\\s+", ""));
          if (viewHolder.descriptionView.getVisibility() != View.VISIBLE) viewHolder.descriptionView.setVisibility(View.VISIBLE);
        }
      } else {
        viewHolder.descriptionView.setVisibility(View.GONE);
      }
    }  

    if (viewHolder.dateView != null) {
      String pubDate = cursor.getString(pubdateColumn);
      if (pubDate != null && !pubDate.equals("")) {
        // An unparsable date blanks the text but doesn't change the view's visibility.
        Date itemDate = DateHelper.parseDateTime(pubDate);
        Date now = new Date();
        if (itemDate != null) {
          viewHolder.dateView.setText(DateHelper.formatRelativeDate(itemDate, now));
          viewHolder.dateView.setVisibility(View.VISIBLE);
        } else {
          viewHolder.dateView.setText("");
        }
      } else {
        viewHolder.dateView.setText("");
      } 
    }
  }

  @Override
  public final View newView(Context context, Cursor cursor, ViewGroup parent) {
    View view = inflater.inflate(layoutResId, parent, false);
    if (view != null) {
      EntryViewHolder viewHolder = new EntryViewHolder();
      viewHolder.titleView = (TextView) view.findViewById(titleViewId);
      viewHolder.descriptionView = (TextView) view.findViewById(descriptionViewId);
      viewHolder.dateView = (TextView) view.findViewById(dateViewId);
      // Nulling dateView makes bindView skip the date for every row built while hideDate is set.
      if (hideDate) {
        if (viewHolder.dateView != null) {
          viewHolder.dateView.setVisibility(View.GONE);
        }  
        viewHolder.dateView = null;
      }
      if (thumbnailsEnabled) {
        viewHolder.thumbnailView = (ImageView) view.findViewById(thumbViewId);
      } else {
        viewHolder.thumbnailView = null;
      }
      if (thumbWidth != 0 && thumbHeight != 0 && viewHolder.thumbnailView != null) {
        viewHolder.thumbnailView.setLayoutParams(new FrameLayout.LayoutParams(thumbWidth, thumbHeight, Gravity.CENTER));
        ImageView thumbSelector = (ImageView) view.findViewById(R.id.thumbnail_selector);
        if (thumbSelector != null) {
          thumbSelector.setLayoutParams(new FrameLayout.LayoutParams(thumbWidth, thumbHeight, Gravity.CENTER));
        }
      }
      view.setTag(viewHolder);
    }
    return view;
  }

  /**
   * Keeps the list anchored on the same entry across a requery. Example: with a header and first
   * visible position 6, the top row is cursor row 5, and its _id is saved. If that _id is now at
   * cursor row 8 and the first visible position is still 6, the list moves to 8 - 5 + 6 = 9, which
   * is row 8 behind the header. The top item's pixel offset is kept.
   */
  @Override
  protected final void onContentChanged() {
    // restore position of list when content changes
    // find the first item in the list and the pixel location of that item
    int oldScrollPos = 0;
    int oldEntryId = -1;
    if (listView != null) {
      oldScrollPos = listView.getFirstVisiblePosition();
      if (hasHeader) {
        oldScrollPos -= 1;
      }
      // The position is negative when the header is on top; then no entry is saved and the list
      // isn't moved.
      if (oldScrollPos >= 0) {
        View topItem = listView.getChildAt(0);
        if (topItem != null) {
          EntryViewHolder viewHolder = (EntryViewHolder) topItem.getTag();
          if (viewHolder != null) {
            oldEntryId = viewHolder.entryId;
          }
        }
      }
    }

    // Requeries the cursor; the anchor has to be read before this, while the visible rows still
    // show the old data.
    super.onContentChanged();

    if (oldEntryId != -1 && listView != null) {
      Cursor cursor = getCursor();
      if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
        int scrollPosCounter = 0;
        do {
          if (cursor.getInt(idColumn) == oldEntryId) {
            if (scrollPosCounter != oldScrollPos) {
              int newScrollPos = scrollPosCounter - oldScrollPos + listView.getFirstVisiblePosition();
              View firstItem = listView.getChildAt(0);
              int scrollListViewPos = firstItem != null ? firstItem.getTop() : 0;
              listView.setSelectionFromTop(newScrollPos, scrollListViewPos);
            }
            return;
          }
          scrollPosCounter++;
        } while (cursor.moveToNext());
      }
    }
  }
}
