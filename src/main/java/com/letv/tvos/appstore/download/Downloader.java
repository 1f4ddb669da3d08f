/*
 * Downloads a URL into a local file on a one-thread pool and reports progress and outcome through
 * a DownloaderCallback keyed by an id. download() wraps the request in a DownloadThread, records
 * it in mThreadMap under its id and queues it. stop(id) finds that entry and sets its stop flag,
 * which the copy loop checks before every read. Each task first connects to read the status and
 * Content-Length, then reconnects with a Range header and streams the body into a truncated file.
 * When it ends, it removes its own map entry and reports finished, failed or cancelled.
 */
package com.letv.tvos.appstore.download;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Downloader {
    static final String TAG = "Downloader";
    private int state = -1;
    /**
     * With one thread, queued downloads run one at a time in submission order; a task stopped
     * while still queued still connects when it starts, then skips the copy and reports onCancel.
     */
    private ExecutorService taskThreadPool = Executors.newFixedThreadPool(1);
    /**
     * A second download with the same id replaces the entry, so stop(id) reaches only the newest
     * task. The check in run's finally keeps the older task from removing it.
     */
    private HashMap<String, DownloadThread> mThreadMap = new HashMap<String, DownloadThread>();
    private static Downloader instance = null;

    /**
     * Synchronized so that concurrent first calls share one instance.
     */
    public static synchronized Downloader getInstance() {
        if (instance == null) {
            instance = new Downloader();
        }
        return instance;
    }

    /**
     * Returns at once; all callbacks for this id run later on the pool thread.
     */
    public void download(String url, String path, String id, final DownloaderCallback downloaderCallback) {
        DownloadThread downloadThread = new DownloadThread(url, path, id, downloaderCallback);
        synchronized (mThreadMap) {
            // Stored before execute so that stop(id) issued straight after download finds the
            // task, and the task's own removal cannot run before this put.
            mThreadMap.put(id, downloadThread);
        }
        taskThreadPool.execute(downloadThread);
    }

    public void pause() {
    }

    public void resume() {
    }

    /**
     * Unknown or already finished ids are ignored. Stopping is cooperative: a read that is blocked
     * keeps going until it returns or hits the 10 s read timeout.
     */
    public void stop(String id) {
        DownloadThread dwonloadThread;
        synchronized (mThreadMap) {
            dwonloadThread = mThreadMap.get(id);
        }
        if (dwonloadThread != null) {
            dwonloadThread.requestStop();
        }
    }

    public long getState() {
        return state;
    }

    public void setStatus(int state) {
        this.state = state;
    }

    public void deleteAll() {

    }


    private final class DownloadThread extends Thread {
        /**
         * Volatile because stop() writes these from the caller's thread while run() reads them on
         * the pool thread.
         */
        private volatile boolean needStop;
        private volatile boolean needPause;
        private long filelen;
        /**
         * Bytes written in this run; filelen and done are passed to every callback.
         */
        private long done;
        private String url;
        private String path;
        private String id;
        private DownloaderCallback downloaderCallback;

        public DownloadThread(String url, String path, String id, DownloaderCallback downloaderCallback) {
            this.url = url;
            this.path = path;
            this.id = id;
            this.downloaderCallback = downloaderCallback;
        }

        public void requestStop() {
            needStop = true;
        }

        @Override
        public void run() {
            InputStream in = null;
            RandomAccessFile raf = null;
            boolean finished = false;
            try {
                URL url = new URL(this.url);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(6 * 1000);
                // This first connection is used only for the status code and length.
                if (conn.getResponseCode() != 200) {
                    downloaderCallback.onFailed(id, filelen, done);
                    return;
                }
                // This is -1 when the server sends no length. The copy then counts as complete
                // when the stream ends.
                String lenField = conn.getHeaderField("Content-Length");
                filelen = lenField != null ? Long.parseLong(lenField.trim()) : -1;
                long start = 0;
                // For a length of 1000 this gives Range bytes=0-999; with no length, end is -2, so
                // no Range header is sent.
                long end = filelen - 1;
                conn.disconnect();
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(10 * 1000);

                if (end >= start) {
                    conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
                }
                File file = new File(path);
                // "rws" syncs content and metadata on every write. The file is truncated first, so
                // no bytes from an earlier file remain.
                raf = new RandomAccessFile(file, "rws");
                raf.setLength(0);
                // start is always 0, so writing begins at the start of the file.
                raf.seek(start);
                in = conn.getInputStream();
                byte[] buf = new byte[40960];
                int len = 0;
                long curTime = 0;
                long preTime = 0;
                while (!needStop && (len = in.read(buf)) != -1) {
                    raf.write(buf, 0, len);
                    done += len;
                    // 回调
                    curTime = System.currentTimeMillis();
                    // Progress is throttled to at most one callback per 750 ms; preTime starts at
                    // 0, so the first chunk always reports.
                    if ((curTime - preTime) > 750) {
                        preTime = curTime;
                        downloaderCallback.onDownloading(id, filelen, done);
                    }
                }
                // A stopped run reports nothing here; its cancel is sent from finally.
                if (!needStop) {
                    // With a length of 1000, done 1000 means finished and done 800 means failed.
                    // With an unknown length, any end of stream counts. The extra onDownloading
                    // sends final progress that the throttle may have skipped.
                    if (done == filelen || filelen < 0) {
                        downloaderCallback.onDownloading(id, filelen, done);
                        downloaderCallback.onFinished(id, filelen, done);
                        finished = true;
                    } else {
                        downloaderCallback.onFailed(id, filelen, done);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                downloaderCallback.onFailed(id, filelen, done);
            } catch (Exception e) {
                e.printStackTrace();
                downloaderCallback.onFailed(id, filelen, done);
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (raf != null) {
                        raf.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                synchronized (mThreadMap) {
                    if (mThreadMap.get(id) == this) {
                        mThreadMap.remove(id);
                    }
                }
                // A stop followed by an exception yields onFailed and then onCancel.
                if (needStop && !finished) {
                    downloaderCallback.onCancel(id, filelen, done, path);
                }
            }
        }
    }
}
