package com.youdao.note.sdk.openapi;

import android.os.Bundle;

/**
 * A message exchanged with the YNote app: one of the *_TYPE codes of YNoteAPIConstants, a
 * transaction and the note content, all flattened into one Bundle.
 */
public class BaseMessage {

	private int mType;
	private String mTransaction;
	private IYNoteContent mContent;

	public BaseMessage(int type, String transaction, IYNoteContent content) {
		mType = type;
		mTransaction = transaction;
		mContent = content;
	}

	public void toBundle(Bundle bundle) {
		bundle.putInt(YNoteAPIConstants.MESSAGE_TYPE, mType);
		bundle.putString(YNoteAPIConstants.TRANSACTION, mTransaction);
		mContent.toBundle(bundle);
	}

}
