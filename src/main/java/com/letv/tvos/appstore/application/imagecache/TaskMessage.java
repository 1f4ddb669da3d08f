/*
 * Pairs an AsyncTask with a data array for ResultHandler messages.
 */
package com.letv.tvos.appstore.application.imagecache;

final class TaskMessage<Data> {
    AsyncTask task;
    Data[] data;
}
