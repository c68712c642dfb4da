package com.youdao.note.sdk.openapi;

import android.content.Intent;

/**
 * Implemented by the app that uses the SDK; handleIntent hands it the intents that YNote sends.
 */
public interface IYNoteEventHandler {

    public void handleRequest(Intent intent);

    public void handleResponse(Intent intent);

}
