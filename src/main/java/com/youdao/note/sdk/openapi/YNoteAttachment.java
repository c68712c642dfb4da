/*
 * An attachment content object holding a URI, a local path and a display name. Each is written
 * under its key plus the object's id, so id 3 uses "...attachmentpath3". The id must be set before
 * toBundle or fromBundle, which YNoteContent does.
 */
package com.youdao.note.sdk.openapi;

import android.net.Uri;
import android.os.Bundle;

public class YNoteAttachment extends YNoteContentObject {
	
	//包含了AttachmentId1, AttachmentId2, ...等
	public static final String YNOTE_CONTENT_ATTACHMENT_PATH = "com.youdao.note.openapi.content.attachmentpath";
	//包含了AttachmentId1, AttachmentId2, ...等
	public static final String YNOTE_CONTENT_ATTACHMENT_URI = "com.youdao.note.openapi.content.attachmenturi";
	public static final String YNOTE_CONTENT_ATTACHMENT_NAME = "com.youdao.note.openapi.content.attachmentname";
	
	/**
	 * Kept as a string so it can go straight into a Bundle with putString and be parsed back by
	 * getUri.
	 */
	private String mUri;
	private String mPath;
	private String mName;
	
	public YNoteAttachment() {
		
	}
	
	public YNoteAttachment(Uri uri, String path) {
		setUri(uri);
		mPath = path;
	}
	
	public YNoteAttachment(Uri uri) {
		setUri(uri);
	}
	
	public YNoteAttachment(String path) {
		mPath = path;
	}

	@Override
	public int getType() {
		return YNoteAPIConstants.TYPE_ATTACHMENT;
	}
	
	/**
	 * A null URI leaves any previously set value unchanged.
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
	
	public void setName(String name) {
		mName = name;
	}
	
	public String getName() {
		return mName;
	}
	
	@Override
	public void fromBundle(Bundle bundle) {
		mPath = bundle.getString(YNOTE_CONTENT_ATTACHMENT_PATH + getId());
		mUri = bundle.getString(YNOTE_CONTENT_ATTACHMENT_URI + getId());
		mName = bundle.getString(YNOTE_CONTENT_ATTACHMENT_NAME + getId());
	}

	@Override
	public void toBundle(Bundle bundle) {
		bundle.putString(YNOTE_CONTENT_ATTACHMENT_PATH + getId(), mPath);
		bundle.putString(YNOTE_CONTENT_ATTACHMENT_URI + getId(), mUri);
		bundle.putString(YNOTE_CONTENT_ATTACHMENT_NAME + getId(), mName);
	}
	
}
