/*
 * HTML text content object. The text is stored under the htmltext key plus the object's id, so id
 * 0 uses "...htmltext0". A missing key reads back as null.
 */
package com.youdao.note.sdk.openapi;

import android.os.Bundle;

public class YNoteHtmlTextContent extends YNoteContentObject {
	
	public static final String YNOTE_CONTENT_HTML_TEXT = "com.youdao.note.openapi.content.htmltext";
	private String mText;
	
	public YNoteHtmlTextContent() {
		
	}
	
	public YNoteHtmlTextContent(String content) {
		mText = content;
	}

    public int getType() {
    	return YNoteAPIConstants.TYPE_HTML_TEXT;
    }

	public void setHtmlText(String text) {
		mText = text;
	}
	
	public String getHtmlText() {
		return mText;
	}
	
	@Override
	public void fromBundle(Bundle bundle) {
		mText = bundle.getString(YNOTE_CONTENT_HTML_TEXT + getId());
	}

	@Override
	public void toBundle(Bundle bundle) {
		bundle.putString(YNOTE_CONTENT_HTML_TEXT + getId(), mText);
	}
	
}
