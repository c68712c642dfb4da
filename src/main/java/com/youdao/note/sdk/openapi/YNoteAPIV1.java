/*
 * Talks to the note app through the Android platform. It checks the installed package's signing
 * certificate, reads the app's version and registration rows from its content provider, broadcasts
 * register and unregister actions, and starts the entry activity with a message bundle. Each
 * outgoing intent carries verification extras (user code, package names and an MD5 checksum). Most
 * public methods first call isYNoteAppInstalled, which also guards against a null context.
 * handleIntent and getNoteMetaList do not.
 */
package com.youdao.note.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class YNoteAPIV1 implements IYNoteAPI{
	
	/**
	 * Expected signing certificate in the hex form produced by Signature.toCharsString. It is
	 * compared as a whole string.
	 */
	private final String YNOTE_SIGNATURE = "3082021930820182a00302010202044e79b89a300d06092a864886f70d01010505003050310f300d06035504080c06e58c97e4baac310f300d06035504070c06e58c97e4baac31153013060355040a0c0ce7bd91e69893e69c89e9819331153013060355040b0c0ce7bd91e69893e69c89e981933020170d3131303932313130313234325a180f32303631303930383130313234325a3050310f300d06035504080c06e58c97e4baac310f300d06035504070c06e58c97e4baac31153013060355040a0c0ce7bd91e69893e69c89e9819331153013060355040b0c0ce7bd91e69893e69c89e9819330819f300d06092a864886f70d010101050003818d0030818902818100b16e8818d99c7f08624fbe86b633b1757eee788d999107417ec901bd02c4b964324930589b2c5f02aeed74526ac113b10935b0b4f320be187028cf7baa006cf88ac144695318bcd027befb37db3fe1daa4c6453db7690199764c568da7fb4f57e7aa61cf65688ca3ac3e0bc31c137a04053a9c7e93711230b680a5ae55000a590203010001300d06092a864886f70d010105050003818100b12421613918efe9e9eb8e78a5b2f00820f0cd9ad51a914cd2ddfdeaafb2beb2bfd7829b23cf0198b20c0e3746e281fe474206aadd380e882eae3918a7157812106486e515b0d5f6951e56f81670ca9de6047965182baebaf4d90dfafa16bca7880c9d9f0737039b3a92c1bbdcbd8a02156b5ef8f46d526a7a3fa7e0cff4e0ed";

	private final String YNOTE_API_VERSION_STRING = "ynote_api_version";
	
	private Context mContext;
	/**
	 * Sent in every outgoing intent and used in the checksum and in the note-list query arguments.
	 */
	private String mUserCode;

	
	public YNoteAPIV1(Context context, String userCode) {
		mContext = context;
		mUserCode = userCode;
	}
	
	/**
	 * Returns true as soon as any signature of the package matches. A null array throws in the
	 * loop, and the caller's catch turns that into false.
	 */
	private boolean checkYNoteSignature(Signature []signatures) {
		for (Signature sig : signatures) {
			if (YNOTE_SIGNATURE.equals(sig.toCharsString())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns false when the context is null, when the package is absent (the lookup throws and is
	 * caught), or when no signature matches.
	 */
	public final boolean isYNoteAppInstalled() {
		if (mContext == null) {
			return false;
		}
		try {
			PackageManager manager = mContext.getPackageManager();
			PackageInfo packageInfo = manager.getPackageInfo(YNoteAPIConstants.YNOTE_PACKAGE_NAME, PackageManager.GET_SIGNATURES);
			if (!checkYNoteSignature(packageInfo.signatures)) {
				return false;
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	private static final Uri SHARE_PREFERENCES_URI =
		Uri.parse("content://com.youdao.note.openapi.plugin.share/sharedpreference");
	private final String []SHARE_PREFERENCES_PROJECTION = new String []{"key", "value"};
	
	/**
	 * Returns the integer stored under the ynote_api_version key. Integer.MAX_VALUE is returned
	 * when the app is not installed, the cursor is null, no row matches, or the value cannot be
	 * parsed. The finally block closes the cursor even on the early return.
	 */
	public final int getSupportAPIVersion() {
		if (isYNoteAppInstalled()) {
			Cursor cursor = mContext.getContentResolver().query(SHARE_PREFERENCES_URI,
					SHARE_PREFERENCES_PROJECTION, "key = '" + YNOTE_API_VERSION_STRING + "'", null, null);
			if (cursor != null) {
				try {
					if (!cursor.moveToFirst()) {
						return Integer.MAX_VALUE;
					}
					int colIndex = cursor.getColumnIndex("value");
					String version = cursor.getString(colIndex);
					return Integer.valueOf(version);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					cursor.close();
				}
			}
		}
		return Integer.MAX_VALUE;
	}
	
	/**
	 * The MAX_VALUE sentinel makes this false in every failure case. A stored version "1" gives 1
	 * >= 1, which is true, while "2" gives false.
	 */
	public final boolean isYNoteAppSupportAPI() {
		if (YNoteAPIConstants.API_VERSION >= getSupportAPIVersion()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Any exception from looking up or starting the launch intent yields false instead of
	 * propagating.
	 */
	public final boolean openYNoteApp() {
		if (isYNoteAppInstalled()) {
			try {
				PackageManager manager = mContext.getPackageManager();
				Intent intent = manager.getLaunchIntentForPackage(YNoteAPIConstants.YNOTE_PACKAGE_NAME);
				mContext.startActivity(intent);
				return true;
			} catch (Exception e) {
				return false;
			}
		}
		return false;
	}

    private static final String ACTION_REGISTER_APP = "com.youdao.note.openapi.Intent.ACTION_REGISTER";
    private static final String ACTION_UNREGISTER_APP = "com.youdao.note.openapi.Intent.ACTION_UNREGISTER";
	
	/**
	 * Sends a fire-and-forget broadcast with verification extras. Whether registration took effect
	 * can only be learned later through isRegistered.
	 */
	public final void registerApp() {
		if (isYNoteAppInstalled()) {
			sendBroadcastAction(ACTION_REGISTER_APP);
		}
	}
	
	public final void unregisterApp() {
		if (isYNoteAppInstalled()) {
			sendBroadcastAction(ACTION_UNREGISTER_APP);
		}
	}
	
	/**
	 * True only if the provider has a row whose key is this app's package name and whose value is
	 * 'registered'. Exceptions are logged and yield false.
	 */
	public boolean isRegistered() {
		if (isYNoteAppInstalled()) {
			Cursor cursor = mContext.getContentResolver().query(SHARE_PREFERENCES_URI, SHARE_PREFERENCES_PROJECTION,
					"key = '" + mContext.getPackageName() + "' and value = 'registered'", null, null);
			if (cursor != null) {
				try {
					if (!cursor.moveToFirst()) {
						return false;
					}
					return true;
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					cursor.close();
				}
			}
		}
		return false;
	}
	
	/**
	 * Always returns true; the result says nothing about whether any receiver handled the
	 * broadcast.
	 */
	private boolean sendBroadcastAction(String actionString) {
		Intent intent = new Intent(actionString);
		addVerificationParam(intent);
		mContext.sendBroadcast(intent);
		return true;
	}
	
	/**
	 * The checksum input is userCode, then this app's package name, then the note app's package
	 * name. For example, "abc" with "com.example.app" hashes "abccom.example.appcom.youdao.note".
	 * A null user code is concatenated as "null".
	 */
	private void addVerificationParam(Intent intent) {
		intent.putExtra("ynote_openapi_version", YNoteAPIConstants.API_VERSION);
		intent.putExtra("ynote_openapi_userPackageName", mContext.getPackageName());
		intent.putExtra("ynote_openapi_userCode", mUserCode);
		intent.putExtra("ynote_openapi_userCheckSum", getDigestStr(mUserCode + mContext.getPackageName() + YNoteAPIConstants.YNOTE_PACKAGE_NAME));
	}
	
    /**
     * Masks each digest byte to 0 to 255 and writes two lowercase hex digits, giving 32 characters
     * for MD5's 16 bytes. If MD5 is unavailable, the input is returned unhashed. getBytes uses the
     * platform default charset.
     */
    private String getDigestStr(String str) {
    	try {
    		MessageDigest digest = MessageDigest.getInstance("MD5");
    		digest.update(str.getBytes());
    		byte messageDigest[] = digest.digest();

    		StringBuilder hexString = new StringBuilder();

    		for (int i = 0; i < messageDigest.length; i++) {
    			hexString.append(String.format("%02x", 0xFF & messageDigest[i]));
    		}

    		return hexString.toString();
    	} catch (NoSuchAlgorithmException e) {
    	}
    	return str;
    }
	
	/**
	 * The message writes itself into a fresh bundle. The intent targets the entry activity by
	 * explicit component. Verification extras are added before the message extras, so a message
	 * key with the same name would overwrite them. FLAG_ACTIVITY_NEW_TASK is required when the
	 * context is not an Activity.
	 */
	public final boolean sendRequest(BaseMessage message) {
		if (isYNoteAppInstalled()) {
			Bundle bundle = new Bundle();
			message.toBundle(bundle);
			Intent intent = new Intent();
			intent.setClassName(YNoteAPIConstants.YNOTE_PACKAGE_NAME, YNoteAPIConstants.YNOTE_ENTRY_ACTIVITY_PATH);
			addVerificationParam(intent);
			intent.putExtras(bundle);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			try {
				mContext.startActivity(intent);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	/**
	 * Responses travel the same route as requests; only the message type inside the bundle tells
	 * them apart.
	 */
	public final boolean sendResponse(BaseMessage message) {
		return sendRequest(message);
	}
	
	/**
	 * Requires non-null extras. A missing type reads as 0 and is ignored. The method returns true
	 * whether or not a handler was called.
	 */
	public final boolean handleIntent(Intent intent, IYNoteEventHandler eventHandler) {
		int messageType = intent.getExtras().getInt(YNoteAPIConstants.MESSAGE_TYPE);
		switch (messageType) {
		case YNoteAPIConstants.CREATE_NOTE_REQUEST_TYPE:
			eventHandler.handleRequest(intent);
			break;
		case YNoteAPIConstants.EDIT_NOTE_REQUEST_TYPE:
			eventHandler.handleRequest(intent);
			break;
		case YNoteAPIConstants.SENT_NOTE_RESPONSE_TYPE:
			eventHandler.handleResponse(intent);
		default:
			break;
		}
		return true;
	}
	
	private static final Uri NOTEBOOK_URI = Uri.parse("content://com.youdao.note.openapi.plugin.share/notebook");
	
	/**
	 * Never returns null. An absent or empty cursor yields an empty list. moveToNext starts from
	 * before the first row, so every row becomes one NoteMeta, and the cursor is closed on both
	 * branches.
	 */
	public List<NoteMeta> getNoteMetaList() {
		List<NoteMeta> noteList = new ArrayList<NoteMeta>();
		Cursor cursor = getNoteMetaCursor();
        if (cursor != null && cursor.getCount()>0) {
            while (cursor.moveToNext()) {
                NoteMeta noteMeta = new NoteMeta();
                noteMeta.fromCursor(cursor);
                noteList.add(noteMeta);
            }
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
		return noteList;
	}
	
	/**
	 * Queries the notebook URI with the package name and user code as selection arguments.
	 * Exceptions are logged and yield null, which getNoteMetaList treats as no notes.
	 */
	private Cursor getNoteMetaCursor() {
		String[] selectionArgs = new String[] {mContext.getPackageName(), mUserCode};
		try {
			return mContext.getContentResolver().query(NOTEBOOK_URI, SHARE_PREFERENCES_PROJECTION,
					"key = '" + YNOTE_API_VERSION_STRING + "'", selectionArgs, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
