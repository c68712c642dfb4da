package com.youdao.note.sdk.openapi;

import android.os.Bundle;

/**
 * Base for one piece of note content. The int id, 0 until set, is appended to each key the
 * subclass writes, which keeps objects in a shared Bundle apart.
 */
public abstract class YNoteContentObject {
	
    private int mId = 0;
    
	public abstract int getType();
	
    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

	public abstract void fromBundle(Bundle bundle);
	
	public abstract void toBundle(Bundle bundle);

}
