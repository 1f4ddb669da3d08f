/*
 * Turns an external launch intent into the matching store screen and then closes itself. onCreate
 * reads the package_name, type_id and app_name extras and picks a target screen from type_id. It
 * forwards the needed values with isFromDesktopDownload set to true. finish() runs on every path,
 * so an unknown or missing type_id just closes the activity without opening anything.
 */
package com.letv.tvos.appstore.ui;

import android.content.Intent;
import android.os.Bundle;

import com.letv.tvos.appstore.base.BaseActivity;

public class IntentDispatchActivity extends BaseActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        String packageNameString = getIntent().getStringExtra("package_name");
        String typeString = getIntent().getStringExtra("type_id");
        String appNameString = getIntent().getStringExtra("app_name");
        // Missing names become empty strings, so the later length() and substring calls never see
        // null.
        if (appNameString == null)
        {
            appNameString = "";
        }
        if (packageNameString == null)
        {
            packageNameString = "";
        }
        if (packageNameString == null || typeString == null)
        {

        } else
        {
            if ("101".equals(typeString))
            { // package name
                Intent intent = new Intent(IntentDispatchActivity.this, DetailActivity.class);
                intent.putExtra("isFromDesktopDownload", true);
                intent.putExtra("package_name", packageNameString);
                startActivity(intent);
            } else if ("102".equals(typeString) && packageNameString.length() >= 8)
            { // subject
                Intent intent = new Intent(IntentDispatchActivity.this, SubjectAppsActivity.class);
                int subject_id = 0;
                try
                {
                    // Drops the first 8 characters, so "abcdefgh42" gives 42; an unparsable rest
                    // is caught and subject_id stays 0.
                    subject_id = Integer.parseInt(packageNameString.substring(8));
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                intent.putExtra("isFromDesktopDownload", true);
                intent.putExtra("INTENT_KEY_SUBJECTID", subject_id);
                startActivity(intent);
            } else if ("103".equals(typeString) && packageNameString.length() >= 4)
            { // tag
                Intent intent = new Intent(IntentDispatchActivity.this, SubjectAppsActivity.class);
                intent.putExtra("isFromDesktopDownload", true);
                // Drops the first 4 characters, so "abcd77" passes the tag id "77" as a string.
                intent.putExtra("INTENT_KEY_TAGID", packageNameString.substring(4));
                intent.putExtra("INTENT_KEY_TAGNAME", appNameString);
                startActivity(intent);
            } else if ("104".equals(typeString))
            { // recommend page
                Intent intent = new Intent(IntentDispatchActivity.this, Recommend2Activity.class);
                intent.putExtra("isFromDesktopDownload", true);
                startActivity(intent);
            }
        }
        // Runs whether or not a screen was started, so this activity never stays in the back
        // stack.
        finish();
    }

}
