/*
 * Stand-in for the app-lock manager's provider (another app on the box), which this machine
 * lacks. It keeps the name and value rows inserted, one value per name, and answers a query on
 * .../NAME with that row's "name" and "value" columns. A test registers it for the authority
 * cn.nubia.applockmanager the way the box would have it installed.
 */
package cn.nubia.applockmanager;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class AppLockProvider extends ContentProvider {
    private final Map<String, String> mRows = new HashMap<String, String>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {"name", "value"});
        String name = uri.getLastPathSegment();
        if (mRows.containsKey(name)) {
            cursor.addRow(new Object[] {name, mRows.get(name)});
        }
        return cursor;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        String name = values.getAsString("name");
        if (name == null) {
            return null;
        }
        mRows.put(name, values.getAsString("value"));
        return Uri.withAppendedPath(uri, name);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
