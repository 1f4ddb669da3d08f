/*
 * Deletes finished downloads whose package is not in a keep list, as the callback for
 * DownloadHelper.removeDownloadsExcludingPackages. For each cursor row it parses the package from
 * the user_id column and compares it with every list entry, ignoring case. Rows with no match have
 * their local file deleted and their provider entry removed.
 */
package com.letv.tvos.appstore.application.util;

import android.content.Context;
import android.database.Cursor;

import com.letv.tvos.downloadprovider.DownloadManager;
import com.letv.tvos.downloadprovider.DownloadQueryCallback;

import java.io.File;
import java.net.URI;
import java.util.List;

final class ExcludedUserFileDeleter
    implements DownloadQueryCallback
{

    final Context context;

    final List<String> excludedPackages;

    final DownloadHelper owner;

    ExcludedUserFileDeleter(DownloadHelper downloadhelper, Context context1, List<String> list)
    {
        super();
        owner = downloadhelper;
        context = context1;
        excludedPackages = list;
    }

    @Override
    public final void onQueryComplete(DownloadManager downloadmanager, Cursor cursor)
    {
        do
        {
            if (!cursor.moveToNext())
            {
                break;
            }
            String s = cursor.getString(cursor.getColumnIndexOrThrow("user_id"));
            // Makes sure the shared manager exists; the returned instance is not used.
            DownloadHelper.getInstance(context);
            String s1 = DownloadHelper.parsePackageName(s);
            // Rows whose user_id has no separator parse to a null package and are kept.
            if (s1 != null)
            {
                boolean flag = false;
                // Example: with the list ["com.a"], a row for "COM.A" is kept and a row for
                // "com.b" is removed.
                for (String s2 : excludedPackages)
                {
                    if (s1.equalsIgnoreCase(s2))
                    {
                        flag = true;
                    }
                }
                // only downloads of packages missing from the list are removed
                if (!flag)
                {
                    // _id is read as an int and widened to long for remove.
                    long l = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                    String s3 = cursor.getString(cursor.getColumnIndexOrThrow("local_uri"));
                    File file = s3 == null ? null : new File(URI.create(s3));
                    if (file != null && file.exists())
                    {
                        try
                        {
                            file.delete();
                        }
                        catch (Exception exception)
                        {
                            exception.printStackTrace();
                        }
                    }
                    downloadmanager.remove(new long[] {
                        l
                    });
                }
            }
        } while (true);
    }
}
