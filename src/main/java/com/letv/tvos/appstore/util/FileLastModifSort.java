/*
 * Orders files by last-modified time in ascending order, so sorting an array puts the oldest file
 * first.
 */
package com.letv.tvos.appstore.util;

import java.io.File;
import java.util.Comparator;

class FileLastModifSort implements Comparator<File> {
    @Override
    public int compare(File file, File file1) {
        return file.lastModified() > file1.lastModified() ? 1 : (file.lastModified() == file1.lastModified() ? 0 : -1);
    }
}
