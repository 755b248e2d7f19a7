// Stand-in for Android's media provider (authority "media"), the part of the host that indexes
// pictures. Robolectric, the host here, only records scanned paths and keeps an empty media store,
// so this provider answers an images query from the image files really present under the public
// Pictures folder: DATA is the file's path, DATE_TAKEN its modification time, and the rows come
// oldest first, or newest first when the sort order ends in DESC.
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class MediaProvider extends ContentProvider {
	private static final String[] IMAGE_COLUMNS = {MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA,
			MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.DATE_TAKEN,
			MediaStore.Images.ImageColumns.MIME_TYPE};

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		List<File> images = new ArrayList<>();
		collectImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), images);
		images.sort(Comparator.comparingLong(File::lastModified));
		boolean newestFirst = sortOrder != null && sortOrder.toUpperCase().endsWith("DESC");
		String[] columns = projection == null ? IMAGE_COLUMNS : projection;
		MatrixCursor cursor = new MatrixCursor(columns);
		for (int n = 0; n < images.size(); n++) {
			int i = newestFirst ? images.size() - 1 - n : n;
			File image = images.get(i);
			MatrixCursor.RowBuilder row = cursor.newRow();
			for (String column : columns) {
				row.add(column.equals(MediaStore.Images.ImageColumns._ID) ? i + 1
						: column.equals(MediaStore.Images.ImageColumns.DATA) ? image.getAbsolutePath()
						: column.equals(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME) ? image.getParentFile().getName()
						: column.equals(MediaStore.Images.ImageColumns.DATE_TAKEN) ? image.lastModified()
						: column.equals(MediaStore.Images.ImageColumns.MIME_TYPE) ? URLConnection.guessContentTypeFromName(image.getName())
						: null);
			}
		}
		return cursor;
	}

	private static void collectImages(File folder, List<File> images) {
		File[] files = folder.listFiles();
		if (files == null) {return;}
		for (File file : files) {
			String type = URLConnection.guessContentTypeFromName(file.getName());
			if (file.isDirectory()) {
				collectImages(file, images);
			} else if (type != null && type.startsWith("image/")) {
				images.add(file);
			}
		}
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
