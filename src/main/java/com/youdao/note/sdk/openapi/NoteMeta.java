/*
 * Holds one row of note metadata read from the note app's provider. Plain columns are copied
 * directly. For notes that are not encrypted, a JSON props column is parsed for the summary, the
 * snippet flag and the attachment bit.
 */
package com.youdao.note.sdk.openapi;

import android.database.Cursor;
import android.text.TextUtils;

import org.json.JSONObject;

public class NoteMeta {
	/**
	 * Bit tested in the numeric tp property. For example, tp "3" gives 3 & 2 = 2, so the note has
	 * an attachment, while tp "1" gives 0, so it does not.
	 */
	private static final int NOTE_TYPE_ATTACH = 0x02;
	
	private static final String PROP = "props";
	private static final String PROP_ID = "_id";
	private static final String PROP_TITLE = "title";
	private static final String PROP_ENCRYPTED = "is_encrypted";
	private static final String PROP_CREATE_TIME = "create_time";
	private static final String PROP_MODIFY_TIME = "modify_time";
	private static final String PROP_SUMMARY_NAME = "dg";
	private static final String PROP_TP = "tp";
	private static final String PROP_SNIPPET = "thmurl";
	
	
	private String mNoteId;
	private String mTitle;
	private long mCreateTime;
	private long mModifyTime;
	/**
	 * Defaults stay in place for encrypted notes, for empty props, and for any value not reached
	 * before a parse exception.
	 */
	private String mSummary = "";
	private boolean mHasSnippet = false;
	private boolean mIsEncrypted = false;
    private boolean mHasAttachment = false;
    
	/**
	 * Reads the current cursor row, so the caller must already have positioned the cursor. An
	 * encrypted flag of any non-zero integer counts as encrypted.
	 */
	public void fromCursor(Cursor cursor) {
		mNoteId = cursor.getString(cursor.getColumnIndex(PROP_ID));
        mTitle = cursor.getString(cursor.getColumnIndex(PROP_TITLE));
        
        mIsEncrypted = cursor.getInt(cursor.getColumnIndex(PROP_ENCRYPTED)) != 0;
        mCreateTime = cursor.getLong(cursor.getColumnIndex(PROP_CREATE_TIME));
        mModifyTime = cursor.getLong(cursor.getColumnIndex(PROP_MODIFY_TIME));
        
        // Props are never read for encrypted notes, so their summary stays "" and both flags stay
        // false.
        if (!mIsEncrypted) {
        	String propString = cursor.getString(cursor.getColumnIndex(PROP));
        	if (!TextUtils.isEmpty(propString)) {
        		// Any exception aborts the rest of the parsing but keeps the fields already set.
        		// For example, if dg is present but thmurl is missing, getString throws, so the
        		// summary is kept and the snippet and attachment flags stay false.
        		try {
					JSONObject propJson = new JSONObject(propString);
					mSummary = propJson.getString(PROP_SUMMARY_NAME);
					if (TextUtils.isEmpty(mSummary)) {
						mSummary = "";
					}
					mHasSnippet = !TextUtils.isEmpty(propJson.getString(PROP_SNIPPET));
					int noteType = 0;
					if (propJson.get(PROP_TP) != null) {
						// The cast expects tp stored as a JSON string. A numeric tp throws
						// ClassCastException, which the catch below swallows, leaving
						// mHasAttachment false.
						noteType = Integer.parseInt((String)propJson.get(PROP_TP));
					}
					mHasAttachment = (noteType & NOTE_TYPE_ATTACH) > 0;
        		} catch (Exception e) {
        			e.printStackTrace();
        		}
        	}
        }
	}

	public String getNoteId() {
		return mNoteId;
	}

	public String getTitle() {
		return mTitle;
	}
	
	public long getCreateTime() {
		return mCreateTime;
	}
	
	public long getModifyTime() {
		return mModifyTime;
	}

	public String getSummary() {
		return mSummary;
	}

	public boolean isEncrypted() {
		return mIsEncrypted;
	}

	public boolean hasSnippet() {
		return mHasSnippet;
	}

	public boolean hasAttachment() {
		return mHasAttachment;
	}
}
