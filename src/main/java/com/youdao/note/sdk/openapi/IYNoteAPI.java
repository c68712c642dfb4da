/*
 * Declares what a client app can do with the note app: check that it is installed and supports the
 * API, launch it, register or unregister with it, exchange messages, and read its note list.
 * YNoteAPIV1 implements every method here.
 */
package com.youdao.note.sdk.openapi;

import android.content.Intent;

import java.util.List;

public interface IYNoteAPI {
	
	public boolean isYNoteAppInstalled();
    
	public boolean isYNoteAppSupportAPI();

    public boolean openYNoteApp();
    
    public void registerApp();
    
    public void unregisterApp();
    
    public boolean isRegistered();
    
    public int getSupportAPIVersion();
	
    /**
     * Reads the message type from the intent extras and passes the intent to the matching handler
     * callback.
     */
    public boolean handleIntent(Intent intent, IYNoteEventHandler eventHandler);
    
    public boolean sendRequest(BaseMessage message);
    
    public boolean sendResponse(BaseMessage message);
    
    public List<NoteMeta> getNoteMetaList();

}
