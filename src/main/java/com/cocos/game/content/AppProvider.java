/*
 * Exposes an apps SQLite table as a content provider, matching URIs either for the whole table
 * (code 1) or for one row by numeric id (code 2). Each operation fetches its database from
 * AppDatabaseHolder. Insert, update and delete then report changes through RePlugin's
 * PluginProviderClient with the plugin context. The static matcher is built when the class loads,
 * from the host context's package name. onCreate adds a second authority taken from
 * PackageNameProvider, so URIs under that name only match after it has run.
 */
package com.cocos.game.content;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.loader.p.PluginProviderClient;

import java.util.ArrayList;

public class AppProvider extends ContentProvider {
    private final static String tag = "AppProvider";
    /**
     * Shared by all instances; code 1 is the whole apps table, code 2 a single row whose last path
     * segment is numeric.
     */
    private final static UriMatcher uriMatcher;
    /**
     * Evaluated during class initialisation, so AppContextHolder must already hold a context when
     * this class is first loaded.
     */
    public final static String authority = AppContextHolder.getContext().getPackageName() + ".appProvider";
    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(authority, "apps", 1);
        uriMatcher.addURI(authority, "apps/#", 2);
    }
    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder)
    {
        SQLiteQueryBuilder query = new SQLiteQueryBuilder();
        switch (uriMatcher.match(uri)) {
            case 1:
                query.setTables("apps");
                break;
            case 2:
                query.setTables("apps");
                // For apps/5 the path segments are [apps, 5], so segment 1 is the id, and _id='5'
                // is combined with whatever selection the caller passes.
                query.appendWhere("_id='" + uri.getPathSegments().get(1) + "'");
                break;

            default:
        }
        // Group by and having are always null; projection, selection, arguments and sort order
        // pass through unchanged.
        Cursor cursor = query.query(AppDatabaseHolder.getInstance(getContext()).getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
        if (getContext() != null) {
            // Ties the cursor to this URI so observers notified of changes to it can requery.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);

        }
        return cursor;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // Both MIME types use the AppProvider.users subtype; an unmatched URI leaves the switch
        // and reaches the exception.
        switch (uriMatcher.match(uri)) {
            case 1:
                return "vnd.android.cursor.dir/AppProvider.users";

            case 2:
                return "vnd.android.cursor.item/AppProvider.users";


        }
        throw new IllegalArgumentException("this is unkown uri:" + uri);
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        String tableName;

        SQLiteDatabase database = AppDatabaseHolder.getInstance(getContext()).getReadableDatabase();
        switch (uriMatcher.match(uri)) {
            case 1:
                tableName = "apps";
                break;

            // The id in an apps/# URI is not used; the row goes into the same table and its new id
            // is appended to the URI as given.
            case 2:
                tableName = "apps";
                break;
            default:
                throw new IllegalArgumentException("Unknow Uri:" + uri);

        }
        long rowId = database.insert(tableName, null, values);
        // SQLiteDatabase.insert returns -1 on failure; a row id of 0 is also treated as failure
        // here.
        if (rowId <= 0) {
            throw new SQLException("Failed to insert row into " + uri);
        } else {
            Uri newUri = ContentUris.withAppendedId(uri, rowId);
            try {
                if (getContext() != null) {
                    getContext().getContentResolver();
                    // A SecurityException from notifying is only printed, and the new URI is still
                    // returned.
                    PluginProviderClient.notifyChange(RePlugin.getPluginContext(), newUri, null);
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }

            return newUri;
        }
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        SQLiteDatabase database = AppDatabaseHolder.getInstance(getContext()).getWritableDatabase();
        int rowCount;
        switch (uriMatcher.match(uri)) {
            case 1:
                rowCount = database.delete("apps", selection, selectionArgs);
                break;

            case 2:
                // The id is joined with any caller selection, e.g. apps/3 with name=? becomes
                // _id=3 and (name=?), so selectionArgs bind only the caller's placeholders.
                String uriId = uri.getPathSegments().get(1);
                selection = !TextUtils.isEmpty(selection) ? " and (" + selection + ")" : "";
                rowCount = database.delete("apps", "_id=" + uriId + selection, selectionArgs);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }


        try {
            if (getContext() != null) {
                getContext().getContentResolver();
                // Notifies with the request URI as a whole, even when no rows matched.
                PluginProviderClient.notifyChange(RePlugin.getPluginContext(), uri, null);
            }


        } catch (SecurityException e) {
            e.printStackTrace();
        }

        return rowCount;

    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        SQLiteDatabase database = AppDatabaseHolder.getInstance(getContext()).getWritableDatabase();
        int rowCount;

        switch (uriMatcher.match(uri)) {
            case 1:
                rowCount = database.update("apps", values, selection, selectionArgs);
                break;

            case 2:
                // Builds the where clause the same way as delete: the URI id first, then the
                // caller's selection in parentheses.
                String uriId = uri.getPathSegments().get(1);
                selection = !TextUtils.isEmpty(selection) ? " and (" + selection + ")" : "";
                rowCount = database.update("apps", values, "_id=" + uriId + selection, selectionArgs);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);

        }

        try {
            if (getContext() != null) {
                getContext().getContentResolver();
                PluginProviderClient.notifyChange(RePlugin.getPluginContext(), uri, null);
            }


        } catch (SecurityException e) {
            e.printStackTrace();
        }

        return rowCount;
    }

    @Override
    @NonNull
    public ContentProviderResult[] applyBatch(@NonNull ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        // Without a context no operation runs and an empty result array is returned.
        if (getContext() == null)
            return new ContentProviderResult[0];

        SQLiteDatabase database = AppDatabaseHolder.getInstance(getContext()).getWritableDatabase();
        ContentProviderResult[] providerResults;
        // The base applyBatch dispatches each operation back to insert, update or delete; if any
        // of them throws, setTransactionSuccessful is skipped and endTransaction rolls every
        // operation back.
        database.beginTransaction();
        try {
            providerResults = super.applyBatch(operations);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

        return providerResults;


    }

    @Override
    public int bulkInsert(@NonNull Uri uri, @NonNull ContentValues[] values) {
        String tableName;
        int len = values.length;
        // An empty array returns before the URI is checked, so even an unknown URI yields 0.
        if (len == 0) {
            return 0;
        }

        switch (uriMatcher.match(uri)) {
            case 1:
                tableName = "apps";
                break;

            case 2:
                throw new IllegalArgumentException("Invalid URI, cannot insert with ID: " + uri);

            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        if (getContext() == null) {
            return 0;
        }

        SQLiteDatabase database = AppDatabaseHolder.getInstance(getContext()).getWritableDatabase();
        database.beginTransaction();
        int inserted = 0;

        try {
            int size = values.length;
            // Each row is checked on its own: a failed row is logged and skipped while the rest
            // still commit, and a stored row gets its new id written back into the caller's
            // ContentValues under _id.
            for (ContentValues initialValues : values) {
                long rowId = database.insert(tableName, null, initialValues);
                if (rowId < 0) {
                    Log.e(tag, "bulkInsert, insert error row id -1:" + tableName + ", size:" + size);
                } else {
                    initialValues.put("_id", rowId);
                    inserted++;
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Log.e(tag, "bulkInsert, Exception:" + ex);
            inserted = 0;
        } finally {
            database.endTransaction();
        }

        // No change notification is sent here, unlike single inserts.
        return inserted;

    }

    @Override
    public boolean onCreate() {
        // If this name is null or empty, only the authority built at class load is matched.
        String processName = PackageNameProvider.getPackageName();
        // also answer under the authority built from this name
        if (!TextUtils.isEmpty(processName)) {
            String processAuthority = processName + ".appProvider";
            uriMatcher.addURI(processAuthority, "apps", 1);
            uriMatcher.addURI(processAuthority, "apps/#", 2);
        }

        // The database is not opened here; each operation obtains it from AppDatabaseHolder when
        // called.
        return true;

    }

}
