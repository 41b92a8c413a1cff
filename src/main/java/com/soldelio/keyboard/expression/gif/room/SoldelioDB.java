/*
 * Declares content URIs for the recents, hots, gifs and lists tables. They use the same prefix
 * GifDbHelper uses for its change notifications, so observers registered on these URIs see its
 * writes. The column interfaces are empty, so each class only carries the _ID and _COUNT names
 * from BaseColumns.
 */
package com.soldelio.keyboard.expression.gif.room;

import android.net.Uri;
import android.provider.BaseColumns;

public interface SoldelioDB {

    interface RecentColumns {
    }

    public static final class Recent implements BaseColumns, RecentColumns {

        public static final Uri recentContentUri = Uri.parse(
                "content://com.soldelio.ime.gif.db/recents");
    }

    interface HotColumns {
    }

    public static final class Hot implements BaseColumns, HotColumns {

        public static final Uri hotContentUri = Uri.parse(
                "content://com.soldelio.ime.gif.db/hots");
    }

    interface GifsColumns {
    }

    public static final class Gifs implements BaseColumns, GifsColumns {

        public static final Uri gifsContentUri = Uri.parse(
                "content://com.soldelio.ime.gif.db/gifs");

    }

    interface ListNameColumns {
    }

    public static final class ListName implements BaseColumns, ListNameColumns {

        public static final Uri listNameContentUri = Uri.parse(
                "content://com.soldelio.ime.gif.db/lists");
    }
}
