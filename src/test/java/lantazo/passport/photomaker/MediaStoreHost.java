/*
 * Answers the two MediaStore requests the delete flow makes: a query that maps a file path to an
 * id, and a call that returns the confirmation PendingIntent. State is kept in static lists, which
 * tests read directly and install resets.
 */
package lantazo.passport.photomaker;

import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The system's MediaStore, as far as the delete request needs it: ids for the saved files and the
 * PendingIntent of its confirmation dialog. The test then plays the user's Allow.
 */
public class MediaStoreHost extends ContentProvider {
    static final List<String> paths = new ArrayList<>();
    static final List<Uri> deleteRequest = new ArrayList<>();
    /**
     * Every cursor handed out is kept so a test can check that the caller closed each one.
     */
    static final List<Cursor> cursors = new ArrayList<>();

    /** Registers the stand-in for the "media" authority; each path gets the id of its place + 1. */
    static void install(String... filePaths) {
        // Clearing all three lists first keeps state from an earlier test out of this one.
        paths.clear();
        deleteRequest.clear();
        cursors.clear();
        paths.addAll(List.of(filePaths));
        Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        // The first selection argument is taken as the file path; a path not installed yields an
        // empty cursor, and the first installed path gets id 1.
        int index = paths.indexOf(selectionArgs[0]);
        if (index >= 0) cursor.addRow(new Object[]{String.valueOf(index + 1)});
        cursors.add(cursor);
        return cursor;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Each call replaces the recorded request with the Uris from the clip_data ClipData, in
        // the order given.
        deleteRequest.clear();
        ClipData uris = extras.getParcelable("clip_data", ClipData.class);
        for (int i = 0; i < uris.getItemCount(); i++) deleteRequest.add(uris.getItemAt(i).getUri());
        Bundle result = new Bundle();
        // The app launches the PendingIntent stored under result as its intent sender.
        result.putParcelable("result", PendingIntent.getActivity(getContext(), 0,
                new Intent("android.provider.action.DELETE_REQUEST"), PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
