/*
 * Downloads one URL on its own thread and reports the outcome through DownloadFileUtil. run sends
 * a GET through executeGet and stops with status 1 unless the response is 200. It then asks
 * createOutputFile for a target from the expected and server-given lengths, copies the body, and
 * reports status 0 only when the copy reached the end of the stream. No report is made when the
 * callback is null, and any exception escaping these steps, including one from reportResult, is
 * swallowed.
 */
package com.letv.tvos.appstore.application.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.impl.client.DefaultHttpClient;

final class DownloadThread extends Thread
{

    final ProgressCallback callback;

    final long expectedSize;

    final DownloadFileUtil util;

    final String url;

    DownloadThread(DownloadFileUtil downloadfileutil, String s, long l, ProgressCallback progresscallback)
    {
        super();
        util = downloadfileutil;
        url = s;
        expectedSize = l;
        callback = progresscallback;
    }

    @Override
    public final void run()
    {
        try
        {
            InputStream inputstream = null;
            HttpResponse httpresponse;
            byte abyte0[];
            long l;
            try
            {
                DefaultHttpClient defaulthttpclient = new DefaultHttpClient();
                httpresponse = util.executeGet(defaulthttpclient, url);
                // getContentLength gives a negative value when the length is unknown; it is passed
                // to createOutputFile as is.
                l = httpresponse.getEntity().getContentLength();
                int i = httpresponse.getStatusLine().getStatusCode();
                // A 32 KB read buffer is reused for the whole copy.
                abyte0 = new byte[32768];
                if (i != HttpStatus.SC_OK)
                {
                    if (callback != null)
                    {
                        util.reportResult(url, null, expectedSize, 1, callback);
                    }
                    return;
                }
            }
            catch (Exception exception)
            {
                // A failure before the body is read is reported as status 1.
                if (callback != null)
                {
                    util.reportResult(url, null, expectedSize, 1, callback);
                }
                return;
            }
            File file = null;
            FileOutputStream fileoutputstream = null;
            // Set only after the loop reaches end of stream, so any caught copy error leaves it
            // false.
            boolean completed = false;
            try
            {
                file = util.createOutputFile(url, expectedSize, l);
                inputstream = httpresponse.getEntity().getContent();
                // The file opens in append mode, so bytes already in it stay ahead of the new
                // data.
                fileoutputstream = new FileOutputStream(file, true);
                int j;
                while ((j = inputstream.read(abyte0)) != -1)
                {
                    fileoutputstream.write(abyte0, 0, j);
                }
                completed = true;
            }
            catch (IllegalStateException illegalstateexception)
            {
                illegalstateexception.printStackTrace();
            }
            catch (IOException ioexception)
            {
                ioexception.printStackTrace();
            }
            catch (DownloadFileUtil.GenerateSaveFileError generatesavefileerror)
            {
                generatesavefileerror.printStackTrace();
            }
            finally
            {
                // Close errors are printed and do not stop the report below.
                try
                {
                    if (inputstream != null) inputstream.close();
                    if (fileoutputstream != null) fileoutputstream.close();
                }
                catch (IOException ioexception1)
                {
                    ioexception1.printStackTrace();
                }
            }
            // Reached after the caught copy errors too, which are reported as status 1 when the copy
            // stopped early.
            if (callback != null)
            {
                // reportResult receives a null file when createOutputFile threw.
                util.reportResult(url, file, expectedSize, completed ? 0 : 1, callback);
            }
        }
        catch (Exception exception1)
        {
        }
    }
}
