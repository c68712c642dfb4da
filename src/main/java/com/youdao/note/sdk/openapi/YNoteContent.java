/*
 * Collects content objects into one note payload and serializes it to and from a Bundle. addObject
 * numbers objects from 0 in insertion order, and each object uses its number as a suffix on its
 * own keys, so all objects share one Bundle without clashing. toBundle writes the title, content
 * id, editable flag, object count, and then each object's type and data. fromBundle reads them
 * back and rebuilds each object by its type code.
 */
package com.youdao.note.sdk.openapi;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class YNoteContent extends IYNoteContent {

	private static final String YNOTE_CONTENT_VERSION1_CONTENT_TITLE = "com.youdao.note.openapi.content.title";
	private static final String YNOTE_CONTENT_VERSION1_CONTENT_ID = "com.youdao.note.openapi.content.id";
	private static final String YNOTE_CONTENT_VERSION1_CONTENT_YNOTE_EDITABLE = "com.youdao.note.openapi.content.ynote.editable";
	private static final String YNOTE_CONTENT_VERSION1_CONTENTOBJECT_NUMBER = "com.youdao.note.openapi.content.object.number";
	private static final String YNOTE_CONTENT_VERSION1_CONTENTOBJECT_TYPE  = "com.youdao.note.openapi.content.object.type";
	
	/**
	 * Returned directly by getObjects, so callers see and can change the live list.
	 */
	private List<YNoteContentObject> mContentObjects = new ArrayList<YNoteContentObject>();
	/**
	 * Next id to hand out. After fromBundle it equals the count read from the bundle, so later
	 * addObject calls continue numbering from there.
	 */
	private int mObjectNum = 0;
	private String mTitle = "";
	private String mContentId = "";
	private boolean mYNoteEditable = true;
	
	/**
	 * Synchronized so concurrent adds cannot receive the same id. The object is added before its
	 * id is set, so a failing setId leaves the list holding it with the counter unchanged.
	 */
	public synchronized boolean addObject(YNoteContentObject contentObject) {
		try {
			mContentObjects.add(contentObject);
			contentObject.setId(mObjectNum);
			mObjectNum++;
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public List<YNoteContentObject> getObjects() {
		return mContentObjects;
	}

	public void setTitle(String title) {
		mTitle = title;
	}
	
	public String getTitle() {
		return mTitle;
	}
	
	public void setContentId(String contentId) {
		mContentId = contentId;
	}
	
	public String getContentId() {
		return mContentId;
	}
	
	public void setYNoteEditable(boolean editable) {
		mYNoteEditable = editable;
	}
	
	public boolean isYNoteEditable() {
		return mYNoteEditable;
	}
	
	@Override
	public int getContentVersion() {
		return YNoteAPIConstants.YNOTE_CONTENT_VERSION1;
	}

	@Override
	public void toBundle(Bundle output) {
		output.putString(YNOTE_CONTENT_VERSION1_CONTENT_TITLE, mTitle);
		output.putString(YNOTE_CONTENT_VERSION1_CONTENT_ID, mContentId);
		output.putBoolean(YNOTE_CONTENT_VERSION1_CONTENT_YNOTE_EDITABLE, mYNoteEditable);
		// The count and the per-id type keys let fromBundle rebuild the objects, e.g. the object
		// with id 2 writes its type under ...object.type2, the same suffix as its own keys.
		output.putInt(YNOTE_CONTENT_VERSION1_CONTENTOBJECT_NUMBER, mObjectNum);
		if (mContentObjects != null) {
			for (YNoteContentObject obj : mContentObjects) {
				output.putInt(YNOTE_CONTENT_VERSION1_CONTENTOBJECT_TYPE + obj.getId(), obj.getType());
				obj.toBundle(output);
			}
		}
	}

	@Override
	public void fromBundle(Bundle bundle) {
		mTitle = bundle.getString(YNOTE_CONTENT_VERSION1_CONTENT_TITLE);
		mContentId = bundle.getString(YNOTE_CONTENT_VERSION1_CONTENT_ID);
		mYNoteEditable = bundle.getBoolean(YNOTE_CONTENT_VERSION1_CONTENT_YNOTE_EDITABLE);
		mObjectNum = bundle.getInt(YNOTE_CONTENT_VERSION1_CONTENTOBJECT_NUMBER);
		// Types other than 1 to 5 are skipped, so the list can end up shorter than mObjectNum.
		for (int i = 0; i < mObjectNum; i++) {
			// A missing type key reads as 0 (TYPE_UNKNOWN) and falls through the switch.
			int objType = bundle.getInt(YNOTE_CONTENT_VERSION1_CONTENTOBJECT_TYPE + i);
			YNoteContentObject obj = null;
			switch (objType) {
			case YNoteAPIConstants.TYPE_PLAIN_TEXT:
				obj = new YNotePlainTextContent();
				// The id must be set before fromBundle, because the object builds its keys from
				// getId.
				obj.setId(i);
				obj.fromBundle(bundle);
				mContentObjects.add(obj);
				break;
			case YNoteAPIConstants.TYPE_HTML_TEXT:
				obj = new YNoteHtmlTextContent();
				obj.setId(i);
				obj.fromBundle(bundle);
				mContentObjects.add(obj);
				break;
			case YNoteAPIConstants.TYPE_IMAGE:
				obj = new YNoteImageContent();
				obj.setId(i);
				obj.fromBundle(bundle);
				mContentObjects.add(obj);
				break;
			case YNoteAPIConstants.TYPE_ATTACHMENT:
				obj = new YNoteAttachment();
				obj.setId(i);
				obj.fromBundle(bundle);
				mContentObjects.add(obj);
				break;
			case YNoteAPIConstants.TYPE_WEBPAGE:
				obj = new YNoteWebpageContent();
				obj.setId(i);
				obj.fromBundle(bundle);
				mContentObjects.add(obj);
				break;
			}
		}
	}

}
