/*
 * Drives one whole session of the SDK inside a Robolectric application and prints each result
 * rather than asserting it. YNoteAppStandIn.install gives that application the YNote package,
 * launcher, share provider and register receiver. The SDK's calls reach them through the shared
 * application, whose queue of started activities is popped to see what each call sent. The steps
 * run in a fixed order: checks and opening, then registering, sending a note and a response,
 * dispatching an incoming intent, listing notes written straight into the provider, and
 * unregistering last.
 */
package com.youdao.note.sdk.openapi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;

import com.youdao.note.YNoteAppStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Example: calls each job of the SDK once against the YNote app stand-in and prints what came back.
 * Run with: mvn -q test -Dtest=YNoteAPIExample
 */
@RunWith(RobolectricTestRunner.class)
public class YNoteAPIExample {

	@Test
	public void run() {
		Application app = RuntimeEnvironment.getApplication();
		// The host's part: the YNote app on this device.
		YNoteAppStandIn.install(app);

		IYNoteAPI api = new YNoteAPIV1(app, "example-user-code");
		System.out.println("installed: " + api.isYNoteAppInstalled());
		System.out.println("API version: " + api.getSupportAPIVersion() + ", supported: " + api.isYNoteAppSupportAPI());
		// The launcher intent is popped here, so the later getNextStartedActivity returns the note
		// request and not this one.
		System.out.println("opened: " + api.openYNoteApp() + " -> "
				+ shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		api.registerApp();
		// The receiver that install registered records the registration only when the main looper
		// runs, so without this idle isRegistered would still print false.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("registered: " + api.isRegistered());

		YNoteContent content = new YNoteContent();
		content.setTitle("Shopping");
		content.setContentId("note-1");
		content.addObject(new YNotePlainTextContent("milk, bread"));
		content.addObject(new YNoteHtmlTextContent("<b>eggs</b>"));
		System.out.println("request sent: "
				+ api.sendRequest(new BaseMessage(YNoteAPIConstants.SENT_NOTE_REQUEST_TYPE, "tx-1", content)));
		Intent received = shadowOf(app).getNextStartedActivity();
		YNoteContent note = new YNoteContent();
		// The note is rebuilt from the started intent's extras, the way the YNote side would read
		// it.
		note.fromBundle(received.getExtras());
		// The casts rely on objects coming back in the order they were added: plain text at 0,
		// HTML at 1.
		System.out.println("YNote received at " + received.getComponent().getClassName() + ": title "
				+ note.getTitle() + ", id " + note.getContentId() + ", "
				+ ((YNotePlainTextContent) note.getObjects().get(0)).getPlainText() + ", "
				+ ((YNoteHtmlTextContent) note.getObjects().get(1)).getHtmlText());

		System.out.println("response sent: "
				+ api.sendResponse(new BaseMessage(YNoteAPIConstants.SENT_NOTE_RESPONSE_TYPE, "tx-2", new YNoteContent())));

		// Only the message type is set. CREATE_NOTE_REQUEST_TYPE goes to handleRequest, so this
		// prints type 3 and handleResponse prints nothing.
		Intent fromYNote = new Intent();
		fromYNote.putExtra(YNoteAPIConstants.MESSAGE_TYPE, YNoteAPIConstants.CREATE_NOTE_REQUEST_TYPE);
		api.handleIntent(fromYNote, new IYNoteEventHandler() {
			public void handleRequest(Intent intent) {
				System.out.println("handled request of type " + intent.getIntExtra(YNoteAPIConstants.MESSAGE_TYPE, 0));
			}

			public void handleResponse(Intent intent) {
				System.out.println("handled response");
			}
		});

		putNote(app, "n1", "Plain note", 0);
		// This note is marked encrypted, so its summary prints empty and snippet and attachment
		// print false, even though its props match n1's.
		putNote(app, "n2", "Secret note", 1);
		for (NoteMeta meta : api.getNoteMetaList()) {
			System.out.println("note " + meta.getNoteId() + " '" + meta.getTitle() + "' encrypted " + meta.isEncrypted()
					+ ", summary '" + meta.getSummary() + "', snippet " + meta.hasSnippet()
					+ ", attachment " + meta.hasAttachment());
		}

		api.unregisterApp();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("registered after unregister: " + api.isRegistered());
	}

	private static void putNote(Application app, String id, String title, int encrypted) {
		ContentValues values = new ContentValues();
		values.put("_id", id);
		values.put("title", title);
		values.put("is_encrypted", encrypted);
		values.put("create_time", 1700000000000L);
		values.put("modify_time", 1700000500000L);
		// Every note gets the same props, but only unencrypted ones have them read, which gives n1
		// the summary "a summary".
		values.put("props", "{\"dg\":\"a summary\",\"thmurl\":\"http://img/1.png\",\"tp\":\"3\"}");
		app.getContentResolver().insert(YNoteAppStandIn.NOTEBOOK_URI, values);
	}
}
