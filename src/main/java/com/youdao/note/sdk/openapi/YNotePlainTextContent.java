/*
 * Wraps one plain-text string and moves it through a Bundle under a key made of a fixed prefix
 * plus the object's id.
 */
package com.youdao.note.sdk.openapi;

import android.os.Bundle;

public class YNotePlainTextContent extends YNoteContentObject {

	public static final String YNOTE_CONTENT_PLAINTEXT = "com.youdao.note.openapi.content.plaintext";

	private String mText;

	public YNotePlainTextContent() {

	}

	public YNotePlainTextContent(String txt) {
		super();
		mText = txt;
	}

	@Override
	public int getType() {
		return YNoteAPIConstants.TYPE_PLAIN_TEXT;
	}

	public void setPlainText(String txt) {
		mText = txt;
	}

	public String getPlainText() {
		return mText;
	}

	@Override
	public void fromBundle(Bundle bundle) {
		// If the key is absent, the text becomes null.
		mText = bundle.getString(YNOTE_CONTENT_PLAINTEXT + getId());
	}

	@Override
	public void toBundle(Bundle bundle) {
		bundle.putString(YNOTE_CONTENT_PLAINTEXT + getId(), mText);
	}

}
