/*
 * Carries a page URL and its HTML text and moves them through a Bundle. Each key is a fixed prefix
 * plus the object's id, so the reader must use the same id as the writer.
 */
package com.youdao.note.sdk.openapi;

import android.os.Bundle;

public class YNoteWebpageContent extends YNoteContentObject {

  public static final String YNOTE_CONTENT_WEBPAGE = "com.youdao.note.openapi.content.webpage";

  public static final String YNOTE_CONTENT_WEBPAGE_URL = "com.youdao.note.openapi.content.webpage.url";
  
  public static final String YNOTE_CONTENT_WEBPAGE_TEXT = "com.youdao.note.openapi.content.webpage.text";

  private String mUrl = null;
  private String mWebPage = null;

  @Override
  public int getType() {
    return YNoteAPIConstants.TYPE_WEBPAGE;
  }

  public void setUrl(String url) {
    mUrl = url;
  }
  
  public String getUrl() {
    return mUrl;
  }
  
  public void setWebpageHtml(String webpage) {
    mWebPage = webpage;
  }
  
  public String getWebpageHtml() {
    return mWebPage;
  }

  @Override
  public void fromBundle(Bundle bundle) {
    // Both fields are overwritten here, so values set earlier are lost when a key is absent.
    mUrl = bundle.getString(YNOTE_CONTENT_WEBPAGE_URL + getId());
    mWebPage = bundle.getString(YNOTE_CONTENT_WEBPAGE_TEXT + getId());
  }

  @Override
  public void toBundle(Bundle bundle) {
    // Null fields are left out of the Bundle rather than stored as null. On reading, either case
    // gives back null.
    if (mUrl != null) {
      bundle.putString(YNOTE_CONTENT_WEBPAGE_URL + getId(), mUrl);
    }
    if (mWebPage != null) {
      bundle.putString(YNOTE_CONTENT_WEBPAGE_TEXT + getId(), mWebPage);
    }
  }
  
}
