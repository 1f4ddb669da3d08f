/*
 * Deletes finished downloads of one package, as the callback for
 * DownloadHelper.removeDownloadsByPackage. Each row's user_id is parsed with parsePackageName and
 * compared with the package, ignoring case. On a match, the file at local_uri is deleted if it
 * exists and the provider entry is removed by _id.
 */
package com.letv.tvos.appstore.application.util;

import android.content.Context;
import android.database.Cursor;

import com.letv.tvos.downloadprovider.DownloadManager;
import com.letv.tvos.downloadprovider.DownloadQueryCallback;

import java.io.File;
import java.net.URI;

final class UserFileDeleter
    implements DownloadQueryCallback
{

    final Context context;

    final String packageName;

    final DownloadHelper owner;

    UserFileDeleter(DownloadHelper downloadhelper, Context context1, String s)
    {
        super();
        owner = downloadhelper;
        context = context1;
        packageName = s;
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
            DownloadHelper.getInstance(context);
            String s1 = DownloadHelper.parsePackageName(s);
            // A null package matches nothing, and rows without a separator parse to null, which
            // equalsIgnoreCase never matches.
            if (packageName != null && packageName.equalsIgnoreCase(s1))
            {
                long l = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                String s2 = cursor.getString(cursor.getColumnIndexOrThrow("local_uri"));
                // A null or empty local_uri means there is no file to delete, but the provider
                // entry is still removed.
                File file = s2 == null || s2.length() == 0 ? null : new File(URI.create(s2));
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
        } while (true);
    }
}
