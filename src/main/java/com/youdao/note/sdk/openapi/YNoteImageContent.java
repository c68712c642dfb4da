/*
 * Holds an image given as a local path, a Uri, or both, and copies them into and out of a Bundle.
 * Each key is a fixed prefix plus the object's id, so reading works only with the same id used for
 * writing. The Uri is kept as a string so it can go through putString and be rebuilt with
 * Uri.parse.
 */
package com.youdao.note.sdk.openapi;

import android.net.Uri;
import android.os.Bundle;

public class YNoteImageContent extends YNoteContentObject {

	public static final String YNOTE_CONTENT_IMAGE_PATH = "com.youdao.note.openapi.content.imagepath";

	public static final String YNOTE_CONTENT_IMAGE_URI = "com.youdao.note.openapi.content.imageuri";

	private String mUri;

	private String mPath;

	public YNoteImageContent() {

	}

	public YNoteImageContent(Uri uri, String path) {
		setUri(uri);
		mPath = path;

	}

	public YNoteImageContent(Uri uri) {
		setUri(uri);
	}

	public YNoteImageContent(String path) {
		mPath = path;
	}

	@Override
	public int getType() {
		return YNoteAPIConstants.TYPE_IMAGE;
	}

	/**
	 * A null Uri is ignored, so any Uri set earlier stays in place.
	 */
	public void setUri(Uri uri) {
		if (uri != null) {
			mUri = uri.toString();
		}
	}

	public Uri getUri() {
		if (mUri != null) {
			return Uri.parse(mUri);
		}

		return null;
	}

	public void setPath(String path) {
		mPath = path;
	}

	public String getPath() {
		return mPath;
	}

	@Override
	public void fromBundle(Bundle bundle) {
		// Both fields are overwritten, and a key that is absent yields null.
		mPath = bundle.getString(YNOTE_CONTENT_IMAGE_PATH + getId());
		mUri = bundle.getString(YNOTE_CONTENT_IMAGE_URI + getId());
	}

	@Override
	public void toBundle(Bundle bundle) {
		bundle.putString(YNOTE_CONTENT_IMAGE_PATH + getId(), mPath);
		bundle.putString(YNOTE_CONTENT_IMAGE_URI + getId(), mUri);
	}

}
