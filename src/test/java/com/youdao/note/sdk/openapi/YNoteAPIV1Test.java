/*
 * Checks YNoteAPIV1 against YNoteAppStandIn under Robolectric, which builds a fresh application
 * for each test, so an install in one test does not carry into another. setUp pairs that
 * application with a new YNoteAPIV1. Tests that need YNote install it first. They then watch what
 * the SDK sent through the application's started-activity queue, or feed it data by writing rows
 * into the share provider with putVersion and putNote. The provider starts with version "1" and no
 * notes.
 */
package com.youdao.note.sdk.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.youdao.note.YNoteAppStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YNoteAPIV1Test {

	private Application mApp;
	private YNoteAPIV1 mApi;

	@Before
	public void setUp() {
		mApp = RuntimeEnvironment.getApplication();
		mApi = new YNoteAPIV1(mApp, "user-code");
	}

	@Test
	public void detectsTheSignedYNoteApp() {
		YNoteAppStandIn.install(mApp);
		assertTrue(mApi.isYNoteAppInstalled());
	}

	@Test
	public void absentOrForeignAppCountsAsNotInstalled() {
		// With nothing installed, each call below fails softly, returning false, an empty list or
		// Integer.MAX_VALUE as the version, and none of them throws.
		assertFalse(mApi.isYNoteAppInstalled());
		assertEquals(Integer.MAX_VALUE, mApi.getSupportAPIVersion());
		assertFalse(mApi.isYNoteAppSupportAPI());
		assertFalse(mApi.openYNoteApp());
		assertFalse(mApi.isRegistered());
		assertFalse(mApi.sendRequest(new BaseMessage(YNoteAPIConstants.SENT_NOTE_REQUEST_TYPE, "t", new YNoteContent())));
		assertTrue(mApi.getNoteMetaList().isEmpty());

		// The package name matches but the signature differs, so the check rejects it; the name
		// alone is not enough.
		YNoteAppStandIn.installPackage(mApp, new Signature("0102"));
		assertFalse(mApi.isYNoteAppInstalled());
	}

	@Test
	public void readsTheSupportedApiVersion() {
		YNoteAppStandIn.install(mApp);
		// 1 is the value the provider seeds in onCreate, and it counts as supported.
		assertEquals(1, mApi.getSupportAPIVersion());
		assertTrue(mApi.isYNoteAppSupportAPI());
	}

	@Test
	public void newerMissingOrBadVersionIsUnsupported() {
		YNoteAppStandIn.install(mApp);
		// The key is the provider's primary key and inserts replace on conflict, so this
		// overwrites the seeded "1". Version 2 is read back as is but is not supported.
		putVersion("2");
		assertEquals(2, mApi.getSupportAPIVersion());
		assertFalse(mApi.isYNoteAppSupportAPI());
		// A value that does not parse as an integer falls back to Integer.MAX_VALUE, the same
		// result as having no app at all.
		putVersion("one");
		assertEquals(Integer.MAX_VALUE, mApi.getSupportAPIVersion());
		// A delete with no selection empties the table and removes the version row, which also
		// yields Integer.MAX_VALUE.
		mApp.getContentResolver().delete(YNoteAppStandIn.SHARED_PREFERENCE_URI, null, null);
		assertEquals(Integer.MAX_VALUE, mApi.getSupportAPIVersion());
	}

	@Test
	public void opensTheYNoteApp() {
		YNoteAppStandIn.install(mApp);
		assertTrue(mApi.openYNoteApp());
		// This is the intent openYNoteApp started, aimed at the activity that install registered
		// for MAIN and LAUNCHER.
		Intent started = shadowOf(mApp).getNextStartedActivity();
		assertEquals(YNoteAppStandIn.LaunchActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void registersAndUnregisters() {
		YNoteAppStandIn.install(mApp);
		mApi.registerApp();
		// Registration is written by the receiver that install registered, and that receiver runs
		// only when the main looper is idled. Without the idle, isRegistered would read before the
		// row exists.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(mApi.isRegistered());
		mApi.unregisterApp();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(mApi.isRegistered());
	}

	@Test
	public void sendsANoteToTheEntryActivity() {
		YNoteAppStandIn.install(mApp);
		YNoteContent content = new YNoteContent();
		content.setTitle("Title");
		content.setContentId("c-1");
		content.setYNoteEditable(false);
		content.addObject(new YNotePlainTextContent("plain"));
		content.addObject(new YNoteHtmlTextContent("<b>html</b>"));
		content.addObject(new YNoteImageContent(Uri.parse("content://images/1"), "/sdcard/a.png"));
		YNoteAttachment attachment = new YNoteAttachment(Uri.parse("content://files/2"), "/sdcard/b.pdf");
		attachment.setName("b.pdf");
		content.addObject(attachment);
		YNoteWebpageContent webpage = new YNoteWebpageContent();
		webpage.setUrl("http://example.com");
		content.addObject(webpage);

		assertTrue(mApi.sendRequest(new BaseMessage(YNoteAPIConstants.SENT_NOTE_REQUEST_TYPE, "tx-1", content)));

		Intent started = shadowOf(mApp).getNextStartedActivity();
		// Requests go to the entry activity named by YNOTE_ENTRY_ACTIVITY_PATH, not to the
		// launcher.
		assertEquals(YNoteAPIConstants.YNOTE_ENTRY_ACTIVITY_PATH, started.getComponent().getClassName());
		Bundle extras = started.getExtras();
		// Besides the message, the SDK adds four extras that identify the caller: the API version,
		// the caller's package name, the user code from the constructor, and a checksum.
		assertEquals(YNoteAPIConstants.API_VERSION, extras.getInt("ynote_openapi_version"));
		assertEquals(mApp.getPackageName(), extras.getString("ynote_openapi_userPackageName"));
		assertEquals("user-code", extras.getString("ynote_openapi_userCode"));
		// MD5 of "user-code" + "org.robolectric.default" + "com.youdao.note"
		assertEquals("36904d8bc1ecf3c36ad21dbb445be75f", extras.getString("ynote_openapi_userCheckSum"));
		// Type and transaction are written by BaseMessage.toBundle, and the content's keys share
		// the same Bundle.
		assertEquals(YNoteAPIConstants.SENT_NOTE_REQUEST_TYPE, extras.getInt(YNoteAPIConstants.MESSAGE_TYPE));
		assertEquals("tx-1", extras.getString(YNoteAPIConstants.TRANSACTION));

		YNoteContent received = new YNoteContent();
		received.fromBundle(extras);
		assertEquals("Title", received.getTitle());
		assertEquals("c-1", received.getContentId());
		assertFalse(received.isYNoteEditable());
		List<YNoteContentObject> objects = received.getObjects();
		// All five kinds survive the round trip in the order they were added, and values set
		// through setters, such as the attachment name, come back too.
		assertEquals(5, objects.size());
		assertEquals("plain", ((YNotePlainTextContent) objects.get(0)).getPlainText());
		assertEquals("<b>html</b>", ((YNoteHtmlTextContent) objects.get(1)).getHtmlText());
		YNoteImageContent image = (YNoteImageContent) objects.get(2);
		assertEquals("content://images/1", image.getUri().toString());
		assertEquals("/sdcard/a.png", image.getPath());
		YNoteAttachment file = (YNoteAttachment) objects.get(3);
		assertEquals("content://files/2", file.getUri().toString());
		assertEquals("/sdcard/b.pdf", file.getPath());
		assertEquals("b.pdf", file.getName());
		assertEquals("http://example.com", ((YNoteWebpageContent) objects.get(4)).getUrl());

		// Relaying a note whose first object has a type that is not rebuilt keeps the second one.
		Bundle fromYNote = new Bundle();
		// A count of 2 is given, with index 0 typed TYPE_APPDATA and index 1 typed plain text;
		// fromBundle reads these keys to know what to rebuild.
		fromYNote.putInt("com.youdao.note.openapi.content.object.number", 2);
		fromYNote.putInt("com.youdao.note.openapi.content.object.type0", YNoteAPIConstants.TYPE_APPDATA);
		fromYNote.putInt("com.youdao.note.openapi.content.object.type1", YNoteAPIConstants.TYPE_PLAIN_TEXT);
		// Each object's field key has the object's index appended, so the plain text sits under
		// suffix 1.
		fromYNote.putString(YNotePlainTextContent.YNOTE_CONTENT_PLAINTEXT + 1, "kept");
		YNoteContent relayed = new YNoteContent();
		relayed.fromBundle(fromYNote);
		Bundle relayedBundle = new Bundle();
		relayed.toBundle(relayedBundle);
		YNoteContent reread = new YNoteContent();
		reread.fromBundle(relayedBundle);
		// After the round trip the plain text is first in the list, so the skipped object took no
		// slot in the relayed Bundle.
		assertEquals("kept", ((YNotePlainTextContent) reread.getObjects().get(0)).getPlainText());
	}

	@Test
	public void sendsAResponseToTheYNoteApp() {
		YNoteAppStandIn.install(mApp);
		assertTrue(mApi.sendResponse(new BaseMessage(YNoteAPIConstants.SENT_NOTE_RESPONSE_TYPE, "tx-2", new YNoteContent())));
		Intent started = shadowOf(mApp).getNextStartedActivity();
		assertEquals(YNoteAPIConstants.YNOTE_ENTRY_ACTIVITY_PATH, started.getComponent().getClassName());
		assertEquals("tx-2", started.getStringExtra(YNoteAPIConstants.TRANSACTION));
	}

	@Test
	public void handleIntentDispatchesByMessageType() {
		final List<String> calls = new ArrayList<String>();
		IYNoteEventHandler handler = new IYNoteEventHandler() {
			public void handleRequest(Intent intent) {
				calls.add("request " + intent.getIntExtra(YNoteAPIConstants.MESSAGE_TYPE, 0));
			}

			public void handleResponse(Intent intent) {
				calls.add("response " + intent.getIntExtra(YNoteAPIConstants.MESSAGE_TYPE, 0));
			}
		};
		// The last type is one the SDK itself sends, and it is expected to reach neither callback.
		int[] types = {YNoteAPIConstants.CREATE_NOTE_REQUEST_TYPE, YNoteAPIConstants.EDIT_NOTE_REQUEST_TYPE,
				YNoteAPIConstants.SENT_NOTE_RESPONSE_TYPE, YNoteAPIConstants.SENT_NOTE_REQUEST_TYPE};
		for (int type : types) {
			Intent intent = new Intent();
			intent.putExtra(YNoteAPIConstants.MESSAGE_TYPE, type);
			mApi.handleIntent(intent, handler);
		}
		// Worked through: 3 and 4 go to handleRequest, 2 goes to handleResponse, and
		// SENT_NOTE_REQUEST_TYPE goes to neither. This also pins those constants to 3, 4 and 2.
		assertEquals("[request 3, request 4, response 2]", calls.toString());
	}

	@Test
	public void listsNotesAndParsesPropsOfUnencryptedOnes() {
		YNoteAppStandIn.install(mApp);
		// A freshly installed provider has no notes, so the list is empty rather than null.
		assertTrue(mApi.getNoteMetaList().isEmpty());
		String props = "{\"dg\":\"summary\",\"thmurl\":\"http://t/1.png\",\"tp\":\"3\"}";
		putNote("n1", 0, props);
		putNote("n2", 1, props);
		// n3 has an empty dg and thmurl and a tp of "1", which makes it the contrast to n1 for the
		// snippet and attachment flags.
		putNote("n3", 0, "{\"dg\":\"\",\"thmurl\":\"\",\"tp\":\"1\"}");

		List<NoteMeta> notes = mApi.getNoteMetaList();
		assertEquals(3, notes.size());
		NoteMeta plain = notes.get(0);
		assertEquals("n1", plain.getNoteId());
		assertEquals("title n1", plain.getTitle());
		// The times come back as the raw integers that putNote stored, 100 and 200.
		assertEquals(100, plain.getCreateTime());
		assertEquals(200, plain.getModifyTime());
		assertFalse(plain.isEncrypted());
		assertEquals("summary", plain.getSummary());
		assertTrue(plain.hasSnippet());
		assertTrue(plain.hasAttachment());

		NoteMeta encrypted = notes.get(1);
		assertTrue(encrypted.isEncrypted());
		// Encrypted notes get an empty summary and both flags false even with the same props as
		// n1, so props are read only for unencrypted notes.
		assertEquals("", encrypted.getSummary());
		assertFalse(encrypted.hasSnippet());
		assertFalse(encrypted.hasAttachment());

		NoteMeta bare = notes.get(2);
		assertFalse(bare.hasSnippet());
		assertFalse(bare.hasAttachment());
	}

	private void putVersion(String version) {
		ContentValues values = new ContentValues();
		// This is the same key the provider seeds, so each call replaces the version row rather
		// than adding a second one.
		values.put("key", "ynote_api_version");
		values.put("value", version);
		mApp.getContentResolver().insert(YNoteAppStandIn.SHARED_PREFERENCE_URI, values);
	}

	private void putNote(String id, int encrypted, String props) {
		ContentValues values = new ContentValues();
		values.put("_id", id);
		values.put("title", "title " + id);
		values.put("is_encrypted", encrypted);
		values.put("create_time", 100);
		values.put("modify_time", 200);
		values.put("props", props);
		mApp.getContentResolver().insert(YNoteAppStandIn.NOTEBOOK_URI, values);
	}
}
