package com.letv.tracker.msg.recorder;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 消息文件存储: every path is under the root set by init (the app's files folder). A log file
 * holds records, each one an int length and its bytes. A folder written with the done mark is
 * read only once the mark is there, so a half written request is never read.
 */
public class MessageUtil {
	private static final String DONE_MARK = "done";
	private static String root;

	protected MessageUtil() {
	}

	public static synchronized void init(String rootDir) {
		root = rootDir;
	}

	private static File file(String path) {
		if (root == null) {
			throw new IllegalStateException("Agnes context not set");
		}
		return new File(root + path);
	}

	protected static synchronized void writeReq(String dir, String fileName, byte[] data, boolean withDoneMark)
			throws IOException {
		File folder = file(dir);
		folder.mkdirs();
		DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(folder, fileName), true));
		try {
			out.writeInt(data.length);
			out.write(data);
		} finally {
			out.close();
		}
		if (withDoneMark) {
			new File(folder, DONE_MARK).createNewFile();
		}
	}

	/**
	 * 目录下的文件名 (sorted, oldest time first); empty if there is no such folder.
	 */
	protected static synchronized List<String> getReqFiles(String dir) {
		List<String> list = new ArrayList<String>();
		String[] names = file(dir).list();
		if (names != null) {
			Arrays.sort(names);
			list.addAll(Arrays.asList(names));
		}
		return list;
	}

	protected static synchronized boolean isFileExsited(String path) {
		return file(path).exists();
	}

	protected static synchronized List<byte[]> getReq(String fileName) {
		List<byte[]> list = new ArrayList<byte[]>();
		File f = file(fileName);
		if (!f.isFile()) {
			return list;
		}
		DataInputStream in = null;
		try {
			in = new DataInputStream(new FileInputStream(f));
			while (true) {
				int len;
				try {
					len = in.readInt();
				} catch (EOFException e) {
					break;
				}
				byte[] b = new byte[len];
				in.readFully(b);
				list.add(b);
			}
		} catch (IOException e) {
			// a broken tail: keep what was read
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return list;
	}

	protected static synchronized List<byte[]> getReqWithDone(String folder, String fileName) {
		if (!file(folder + "/" + DONE_MARK).exists()) {
			return new ArrayList<byte[]>();
		}
		return getReq(folder + "/" + fileName);
	}

	/**
	 * @param delete true removes the file, false leaves it empty
	 */
	protected static synchronized void clearFile(String fileName, boolean delete) {
		File f = file(fileName);
		if (delete) {
			f.delete();
		} else if (f.exists()) {
			try {
				new FileOutputStream(f, false).close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * @param keepDir true removes only what is inside, false the folder too
	 */
	protected static synchronized void deleteDir(String dir, boolean keepDir) {
		delete(file(dir), keepDir);
	}

	private static void delete(File f, boolean keepDir) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				delete(c, false);
			}
		}
		if (!keepDir) {
			f.delete();
		}
	}
}
