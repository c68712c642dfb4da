/*
 * Shared constants for the protocol: the note app's package and entry activity, intent extra keys,
 * message type codes, the content version, and content object type codes.
 */
package com.youdao.note.sdk.openapi;

public final class YNoteAPIConstants {
    // 当前OpenAPI版本号
    public static final int API_VERSION = 1;
    public static final int API_VERSION1 = 1;

    public static final String YNOTE_PACKAGE_NAME = "com.youdao.note";
    public static final String YNOTE_ENTRY_ACTIVITY_PATH = "com.youdao.note.openapi.YNoteEntryActivity";
    /**
     * Declared here but not referenced by the sender; requests go to YNOTE_ENTRY_ACTIVITY_PATH by
     * explicit class name.
     */
    public static final String YNOTE_API_ACTION_SEND_NOTE = "com.youdao.note.openapi.THIRD_PARTY_SEND_NOTE";
    
    /**
     * Extra key that handleIntent reads to choose how to dispatch an incoming intent.
     */
    public static final String MESSAGE_TYPE = "com.yodao.note.openapi.message.type";
    public static final String TRANSACTION = "com.youdao.note.openapi.transaction";
	
    // 真正的Message对象类型
    public static final int SENT_NOTE_REQUEST_TYPE = 1;
    /**
     * handleIntent sends type 2 to handleResponse and types 3 and 4 to handleRequest. Type 1 and
     * any other value are ignored.
     */
    public static final int SENT_NOTE_RESPONSE_TYPE = 2;
	
    public static final int CREATE_NOTE_REQUEST_TYPE = 3;
    public static final int EDIT_NOTE_REQUEST_TYPE = 4;
    
    // 保存内容到有道云笔记类型
    public static final int SENT_NOTE_TO_YNOTE_APP = 1;
	
	/**
	 * Version reported by YNoteContent.getContentVersion.
	 */
	public static final int YNOTE_CONTENT_VERSION1 = 1;
	
	/**
	 * Content object type codes written into the Bundle; YNoteContent.fromBundle rebuilds only
	 * types 1 to 5.
	 */
	public static final int TYPE_TITLE = -1;
	public static final int TYPE_UNKNOWN = 0;
	public static final int TYPE_PLAIN_TEXT = 1;
	public static final int TYPE_HTML_TEXT = 2;
	public static final int TYPE_IMAGE = 3;
	public static final int TYPE_ATTACHMENT = 4;
	public static final int TYPE_WEBPAGE = 5;
	/**
	 * Object type 6 is not rebuilt by YNoteContent.fromBundle and is dropped on read.
	 */
	public static final int TYPE_APPDATA = 6;
}
