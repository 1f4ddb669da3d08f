/*
 * Downloads the update package on a background thread into the given directory and reports to the
 * owning UpdateProgressFragment through its handler: message 0 for progress, 1 for completion and
 * 2 for failure. Before sending those messages, the thread writes owner.totalBytes,
 * owner.downloadedBytes and owner.apkFile, which ProgressHandler reads. An unwritable directory or
 * any exception leads to message 2 and a statistics event. The streams are closed in the finally
 * block whatever the outcome.
 */
package com.letv.tvos.appstore.appmodule.update;

import android.util.Log;

import com.letv.tvos.appstore.application.preferences.AppPreferences;
import com.letv.tvos.appstore.application.util.DeviceUtil;
import com.letv.tvos.appstore.application.util.StatisticsUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

final class DownloadThread extends Thread
{

    final UpdateProgressFragment owner;
    private String fileName;
    private String url;
    private String dir;

    public DownloadThread(UpdateProgressFragment owner, String dir, String fileName, String url)
    {
        this.owner = owner;
        this.fileName = fileName;
        this.url = url;
        this.dir = dir;
    }

    @Override
    public final void run()
    {
    	String dir = this.dir;
        String fileName = this.fileName;
        String url = this.url;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        boolean isFinished = false;
        try
        {
            File fileDir = new File(dir);
            fileDir.mkdirs();
            if(fileDir.canWrite())
            {
                HttpURLConnection connection = (HttpURLConnection)(new URL(url)).openConnection();
                // Both timeouts are 30 seconds, so a stalled connect or read becomes an exception
                // and takes the failure path.
                connection.setConnectTimeout(30000);
                connection.setReadTimeout(30000);
                inputStream = connection.getInputStream();
                // getContentLength returns -1 when the server sends no length; the value is stored
                // unchanged and later used as the divisor for the percentage.
                owner.totalBytes = connection.getContentLength();
                owner.apkFile = new File(dir + "/" + fileName);
                if(owner.apkFile.exists())
                {
                	owner.apkFile.delete();
                }
                AppPreferences.init();
                // Stores the absolute path of the package; AppPreferences.init() is called before
                // each use of the preferences in this code.
                AppPreferences.setUpdatePackageFile(owner.apkFile.getAbsolutePath());
                outputStream = new FileOutputStream(owner.apkFile);
                long currentTime = System.currentTimeMillis();
                byte bytes[] = new byte[1024];
                // Holds the running total of bytes read over the whole download, not per second;
                // it is copied into owner.downloadedBytes after each chunk of up to 1024 bytes.
                double downloadedInSecond = 0.0F;
                do
                {
                    int readedCount = inputStream.read(bytes);
                    if(readedCount != -1)
                    {
                        outputStream.write(bytes, 0, readedCount);
                        downloadedInSecond += readedCount;
                        owner.downloadedBytes = (int)downloadedInSecond;
                        // Progress updates are throttled to one every 500 ms
                        if(System.currentTimeMillis() - currentTime > 500L)
                        {
                        	// Message 0 makes ProgressHandler recompute the percentage from
                        	// downloadedBytes and totalBytes; with the 500 ms gap, any one-second
                        	// stretch yields at most two such messages.
                        	owner.handler.sendEmptyMessage(0);
                            currentTime = System.currentTimeMillis();
                        }
                    }
                    else
                    {
                        isFinished = true;
                        owner.handler.sendEmptyMessage(1);
                        outputStream.flush();
                    }
                } while(!isFinished);
            }
            else
            {
            	owner.handler.sendEmptyMessage(2);
            	try {
	                HashMap<String, String> hashMap = new HashMap<String, String>();
	                hashMap.put("downLoadPath", dir);
	                hashMap.put("fileName", fileName);
	                hashMap.put("downLoadUrl", url);
	                // The event carries the directory, file name, URL and device MAC address; an
	                // exception while building or sending it is swallowed, so it cannot reach the
	                // outer failure path.
	                hashMap.put("mac", DeviceUtil.getMacAddress(owner.activity));
	                StatisticsUtil.trackEvent(owner.activity, "notCanWrite", hashMap);
	                Log.i("updateStore", hashMap.toString());
            	} catch(Exception exception) {
            		// Reporting failures are ignored
            	}
            	
            }
        }
        catch(Exception exception1)
        {
        	exception1.printStackTrace();
        	// Connection, timeout and write errors all end up here; message 2 is sent before
        	// reporting, so the dialog does not depend on the report succeeding.
        	owner.handler.sendEmptyMessage(2);
        	try
        	{
        		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                exception1.printStackTrace(new PrintStream(byteArrayOutputStream));
                HashMap<String, String> hashMap = new HashMap<String, String>();
                // apkFile may still be unset when the failure came before the connection step, so
                // the file entry is optional.
                if(owner.apkFile != null) {
                	hashMap.put("file", owner.apkFile.getAbsolutePath());
                }
                hashMap.put("exception", byteArrayOutputStream.toString());
                hashMap.put("downLoadPath", dir);
                hashMap.put("fileName", fileName);
                hashMap.put("downLoadUrl", url);
                hashMap.put("mac", DeviceUtil.getMacAddress(owner.activity));
                StatisticsUtil.trackEvent(owner.activity, "LetvUpdataError", hashMap);
                Log.i("updateStore", hashMap.toString());
        	} catch(Exception innerException)
        	{
        		innerException.printStackTrace();
        	}
            
        } finally {
        	try
            {
                // Either stream may still be null if the failure came before it was opened; a
                // close failure is only logged.
                if(inputStream != null)
                {
                	inputStream.close();
                }
                if(outputStream != null)
                {
                	outputStream.close();
                }
            } catch(IOException exception) {
            	exception.printStackTrace();
            }
        }
    }
}
