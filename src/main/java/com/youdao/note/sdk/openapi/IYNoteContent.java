/*
 * Base for a versioned note payload that writes itself into a Bundle and reads itself back from
 * one.
 */
package com.youdao.note.sdk.openapi;

import android.os.Bundle;

public abstract class IYNoteContent {
	
    public abstract int getContentVersion();
	
    public abstract void toBundle(Bundle bundle);
    
    public abstract void fromBundle(Bundle bundle);

}
