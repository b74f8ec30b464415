/*
 * Lists the device's contact names once they may be read, and asks for the read permission
 * otherwise. onCreate either fills the list at once or requests the permission. The result handler
 * fills the list only if the helper then reports access. showContacts queries display names sorted
 * by name and inflates one row per contact into the page content.
 */
package com.baidu.yinbo.app.feature.follow.ui.contacts;

import android.Manifest;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.minivideo.R;
import com.baidu.minivideo.app.feature.basefunctions.scheme.annotation.SchemeRoute;
import com.baidu.minivideo.fragment.BaseSwipeFragmentActivity;
import com.baidu.yinbo.app.feature.follow.ui.contacts.helper.ContactsHelper;

/**
 * The phone's contacts to find friends among (scheme follow/contacts): their names, one row
 * each, once the contacts may be read; until then it asks for that permission.
 */
@SchemeRoute(host = "follow", path = "/contacts")
public class ContactsActivity extends BaseSwipeFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yinbo_user_list);
        ((TextView) findViewById(R.id.page_title)).setText(R.string.yinbo_contacts_title);
        // With access already granted no request is made, and the list fills directly.
        if (ContactsHelper.isContactsLoggedIn()) {
            showContacts();
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                    ContactsHelper.CONTACTS_PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Rechecks access through the helper rather than reading grantResults; a denial leaves the
        // content empty.
        if (requestCode == ContactsHelper.CONTACTS_PERMISSION_REQUEST_CODE && ContactsHelper.isContactsLoggedIn()) {
            showContacts();
        }
    }

    private void showContacts() {
        ViewGroup content = (ViewGroup) findViewById(R.id.page_content);
        // Clears earlier rows so a repeated call does not duplicate the list.
        content.removeAllViews();
        // Only the display-name column is requested, so getString(0) below is that name, and rows
        // arrive sorted by it.
        Cursor cursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts.DISPLAY_NAME}, null, null,
                ContactsContract.Contacts.DISPLAY_NAME);
        // A null cursor leaves the just-cleared content empty.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                TextView row = (TextView) getLayoutInflater().inflate(R.layout.yinbo_user_row, content, false);
                row.setText(cursor.getString(0));
                content.addView(row);
            }
        } finally {
            // Closed in finally, so a failure while inflating or binding a row still releases the
            // cursor.
            cursor.close();
        }
    }
}
