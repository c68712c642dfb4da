/*
 * Stand-in for the YNote app (package com.youdao.note), the other program that the SDK talks to
 * and that can't be had here. Under Robolectric it installs that package signed with the YNote
 * certificate and with a launcher activity, its share provider over an in-memory SQLite database,
 * and a receiver for the register broadcasts. Used by the tests and the example only.
 */
package com.youdao.note;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;

public class YNoteAppStandIn {

	public static final String PACKAGE = "com.youdao.note";
	public static final String AUTHORITY = "com.youdao.note.openapi.plugin.share";
	public static final Uri SHARED_PREFERENCE_URI = Uri.parse("content://" + AUTHORITY + "/sharedpreference");
	public static final Uri NOTEBOOK_URI = Uri.parse("content://" + AUTHORITY + "/notebook");

	private static final String ACTION_REGISTER = "com.youdao.note.openapi.Intent.ACTION_REGISTER";
	private static final String ACTION_UNREGISTER = "com.youdao.note.openapi.Intent.ACTION_UNREGISTER";
	private static final String CERTIFICATE = "3082021930820182a00302010202044e79b89a300d06092a864886f70d01010505003050310f300d06035504080c06e58c97e4baac310f300d06035504070c06e58c97e4baac31153013060355040a0c0ce7bd91e69893e69c89e9819331153013060355040b0c0ce7bd91e69893e69c89e981933020170d3131303932313130313234325a180f32303631303930383130313234325a3050310f300d06035504080c06e58c97e4baac310f300d06035504070c06e58c97e4baac31153013060355040a0c0ce7bd91e69893e69c89e9819331153013060355040b0c0ce7bd91e69893e69c89e9819330819f300d06092a864886f70d010101050003818d0030818902818100b16e8818d99c7f08624fbe86b633b1757eee788d999107417ec901bd02c4b964324930589b2c5f02aeed74526ac113b10935b0b4f320be187028cf7baa006cf88ac144695318bcd027befb37db3fe1daa4c6453db7690199764c568da7fb4f57e7aa61cf65688ca3ac3e0bc31c137a04053a9c7e93711230b680a5ae55000a590203010001300d06092a864886f70d010105050003818100b12421613918efe9e9eb8e78a5b2f00820f0cd9ad51a914cd2ddfdeaafb2beb2bfd7829b23cf0198b20c0e3746e281fe474206aadd380e882eae3918a7157812106486e515b0d5f6951e56f81670ca9de6047965182baebaf4d90dfafa16bca7880c9d9f0737039b3a92c1bbdcbd8a02156b5ef8f46d526a7a3fa7e0cff4e0ed";

	/**
	 * Installs the whole app on the given application: package, launcher, provider and receiver.
	 */
	public static void install(Application app) {
		installPackage(app, new Signature(CERTIFICATE));
		ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
		ComponentName launcher = new ComponentName(PACKAGE, LaunchActivity.class.getName());
		packageManager.addActivityIfNotPresent(launcher);
		IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		packageManager.addIntentFilterForActivity(launcher, main);

		Robolectric.setupContentProvider(ShareProvider.class, AUTHORITY);

		IntentFilter actions = new IntentFilter(ACTION_REGISTER);
		actions.addAction(ACTION_UNREGISTER);
		app.registerReceiver(new RegisterReceiver(), actions, Context.RECEIVER_EXPORTED);
	}

	/**
	 * Installs only the package com.youdao.note, signed with the given certificate.
	 */
	public static void installPackage(Application app, Signature signature) {
		PackageInfo info = new PackageInfo();
		info.packageName = PACKAGE;
		info.signatures = new Signature[] {signature};
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = PACKAGE;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	public static class LaunchActivity extends Activity {
	}

	/**
	 * Tables sharedpreference (key, value) and notebook; the table is the last segment of the uri.
	 */
	public static class ShareProvider extends ContentProvider {

		private SQLiteDatabase mDatabase;

		@Override
		public boolean onCreate() {
			mDatabase = SQLiteDatabase.create(null);
			mDatabase.execSQL("CREATE TABLE sharedpreference (key TEXT PRIMARY KEY, value TEXT)");
			mDatabase.execSQL("CREATE TABLE notebook (_id TEXT PRIMARY KEY, title TEXT, is_encrypted INTEGER,"
					+ " create_time INTEGER, modify_time INTEGER, props TEXT)");
			mDatabase.execSQL("INSERT INTO sharedpreference (key, value) VALUES (?, ?)",
					new Object[] {"ynote_api_version", "1"});
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			String table = uri.getLastPathSegment();
			if ("notebook".equals(table)) {
				// The SDK asks with sharedpreference's columns here; the app answers with all of its notes.
				return mDatabase.query(table, null, null, null, null, null, null);
			}
			return mDatabase.query(table, projection, selection, selectionArgs, null, null, sortOrder);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			long row = mDatabase.insertWithOnConflict(uri.getLastPathSegment(), null, values,
					SQLiteDatabase.CONFLICT_REPLACE);
			return ContentUris.withAppendedId(uri, row);
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return mDatabase.delete(uri.getLastPathSegment(), selection, selectionArgs);
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			throw new UnsupportedOperationException();
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}

	/**
	 * Records (sender's package, 'registered') on ACTION_REGISTER and removes it on ACTION_UNREGISTER.
	 */
	private static class RegisterReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String packageName = intent.getStringExtra("ynote_openapi_userPackageName");
			if (ACTION_REGISTER.equals(intent.getAction())) {
				ContentValues values = new ContentValues();
				values.put("key", packageName);
				values.put("value", "registered");
				context.getContentResolver().insert(SHARED_PREFERENCE_URI, values);
			} else {
				context.getContentResolver().delete(SHARED_PREFERENCE_URI, "key = ?", new String[] {packageName});
			}
		}
	}
}
