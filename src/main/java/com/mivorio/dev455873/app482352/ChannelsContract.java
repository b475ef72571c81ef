/*
 * Content URI for the channels table of the YouTube feed provider, built under the package-named
 * authority.
 */
package com.mivorio.dev455873.app482352;

import android.net.Uri;
import android.provider.BaseColumns;

public final class ChannelsContract implements BaseColumns {

    public static final Uri channelsUri = Uri.parse("content://" + AppConstants.NAME + ".provider.YouTubeFeed/channels");

}
