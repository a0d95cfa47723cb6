/*
 * Static file helpers: extracting a zip archive into a folder, computing hex digests of files or
 * assets, listing and copying assets, and reading a text file. Every method catches its own
 * exceptions and passes them to Consts.saveException. Failure is reported through the return value
 * (false, null or an empty string) rather than thrown. unZip keeps a list of what it has written
 * so that a failed extraction can be undone. The three string-based hash methods all end in
 * getHash(InputStream, String), which does the reading and the hex formatting.
 */
package jp.co.obraria.android.lib.social.file;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import jp.co.obraria.android.lib.cylibrary.log.DLog;
import jp.co.obraria.android.lib.social.Consts;

public class Utils {
	static final String TAG = "Utils";
	
	@SuppressWarnings("resource")
	public static boolean unZip(String file, String dir) {
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        ZipInputStream zis = null;
        List<String> delList = new ArrayList<String>(); 
        
        try {
            bis = new BufferedInputStream(new FileInputStream(dir + file));
            zis = new ZipInputStream(bis);
            ZipEntry entry;
            
            while ((entry = zis.getNextEntry()) != null) {
                int size;
                byte[] buffer = new byte[8192];
                // Entries whose path contains __MACOSX or .DS_Store are skipped entirely,
                // directory or file.
                if (entry.getName().matches(".*__MACOSX.*")) {
                    continue;
                }
                if (entry.getName().matches(".*.DS_Store.*")) {
                	continue;
                }
                if (!entry.isDirectory()) {
                	String fileName;
                	// The top folder is dropped, so an entry "top/x.png" is written as dir/x.png and
                	// "top/sub/x.png" as dir/sub/x.png.
                	if (entry.getName().matches(".*/.*")) {
                		String[] zipPathArray = entry.getName().split("/", 2);
                		fileName = zipPathArray[1];
                	} else {
                		fileName = entry.getName();
                	}
                	File outFile = new File(dir + File.separator + fileName);
                	// A name such as top/../../x canonicalises outside dir. Throwing here sends
                	// control to the catch below, which deletes every file written earlier in this
                	// call.
                	if (!isInsideDir(new File(dir), outFile)) {
                		throw new IOException("Entry is outside of the target dir: " + entry.getName());
                	}
                	// Needed for entries in nested folders, since directory entries themselves are
                	// never created. Folders made here are not removed on failure.
                	outFile.getParentFile().mkdirs();
                    // Each file is recorded before it is written, so that a failure deletes
                    // everything extracted so far, a part-written file too, leaving dir as it was.
                    delList.add(dir + File.separator + fileName);
                    bos = new BufferedOutputStream(new FileOutputStream(outFile));
                    // read returns -1 at the end of the current entry, not of the whole archive,
                    // so this copies one file per pass.
                    while ((size = zis.read(buffer)) != -1) {
                        bos.write(buffer, 0, size);
                    }
                    bos.flush();
                    bos.close();
                }
                zis.closeEntry();
            }
            zis.close();
        } catch (FileNotFoundException e) {
            Consts.saveException(e);
            deleteFiles(delList);
            return false;
        } catch (IOException e) {
            Consts.saveException(e);
            deleteFiles(delList);
            return false;
        }
        return true;
    }
	
	private static boolean isInsideDir(File baseDir, File target) throws IOException {
		// The trailing separator stops a sibling from matching by prefix: with base /data/x, the
		// path /data/x2/f would pass a plain startsWith, but fails against /data/x/.
		String basePath = baseDir.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath += File.separator;
		}
		return target.getCanonicalPath().startsWith(basePath);
	}

	private static void deleteFiles(List<String> delList) {
		// The result of delete is ignored, so a path that cannot be removed is silently left
		// behind.
		Iterator<String> itr = delList.iterator();
		while (itr.hasNext()) {
			File deleteFile = new File(itr.next());
			deleteFile.delete();
		}
	}

	public static String getSha1Hash(String file) {
		return getHash(file, "SHA-1");
	}

	public static String getSha1HashFromAssets(AssetManager assets, String file) {
		return getHashFromAssets(assets, file, "SHA-1");
	}

	/**
	 * Returns null when the asset cannot be opened; otherwise the stream is hashed and closed by
	 * getHash.
	 */
	public static String getHashFromAssets(AssetManager assets, String file, String algorithm) {
		InputStream is;
		try {
			is = assets.open(file);
		} catch (IOException e) {
			Consts.saveException(e);
			DLog.e(TAG, "IOException: " + e.toString());
			return null;
		}
		return getHash(is, algorithm);
	}

	public static String getHash(String file, String algorithm) {
		InputStream is;
		try {
			is = new FileInputStream(file.toString());
		} catch (IOException e) {
			Consts.saveException(e);
			DLog.e(TAG, "IOException: " + e.toString());
			return null;
		}
		return getHash(is, algorithm);
	}
	
	/**
	 * The read loop discards the data; DigestInputStream updates the digest as a side effect of
	 * each read. The result is lowercase hex with two characters per byte, so 40 characters for
	 * SHA-1. It is null on any exception, including an unknown algorithm name.
	 */
	public static String getHash(InputStream is, String algorithm) {
		MessageDigest digest = null;
		DigestInputStream dis = null;
		byte[] buf = new byte[8192];
		String hash = null;

		try {
			digest = MessageDigest.getInstance(algorithm);
			dis = new DigestInputStream(new BufferedInputStream(is), digest);
			while (dis.read(buf) != -1);
			byte[] hashValueBytes = digest.digest();

			StringBuilder hashCode = new StringBuilder();
			
			for (int i = 0; i < hashValueBytes.length; i++) {
				int hashBit = hashValueBytes[i];
				// byte を 0～255 に変換し、16未満は先頭に0を付けて2桁の16進数にする
				if (hashBit < 0) {
					hashBit += 256;
				}
				// Worked example: byte -5 becomes 251, giving "fb"; byte 10 gives "a", which is
				// padded to "0a".
				String s = Integer.toHexString(hashBit);
				if (hashBit < 16) {
					s = "0" + s;
				}
				hashCode.append(s);
			}
			hash = hashCode.toString();
			
		} catch (NoSuchAlgorithmException e) {
			Consts.saveException(e);
			DLog.e(TAG, "NoSuchAlgorithmException: " + e.toString());
		} catch (FileNotFoundException e) {
			Consts.saveException(e);
			DLog.e(TAG, "FileNotFoundException: " + e.toString());
		} catch (IOException e) {
			Consts.saveException(e);
			DLog.e(TAG, "IOException: " + e.toString());
		} catch (Exception e) {
			Consts.saveException(e);
			DLog.e(TAG, "Exception: " + e.toString());
		} finally {
			// Closing dis also closes the caller's stream. If getInstance failed, dis is still
			// null, and the stream passed in is left open.
			if (dis != null) {
				try {
					dis.close();
				} catch (IOException e) {
					Consts.saveException(e);
					DLog.e(TAG, "IOException: " + e.toString());
				}
			}
		}
		return hash;
	}

	/**
	 * アセットフォルダ内のファイル一覧を取得
	 * @param context コンテキスト
	 * @param levelDirName アセット内のフォルダ
	 */
	static String[] getAssetsFiles(Context context, String levelDirName) {
		// Stays null when AssetManager.list throws, so callers must check for null before
		// iterating.
		String[] files = null;
		
		AssetManager assets = context.getResources().getAssets();
		
		try {
			files = assets.list(levelDirName);
		} catch (IOException e) {
			Consts.saveException(e);
			DLog.e(TAG, "IOException: " + e.toString());
		}
		
		return files;
	}
	
	/**
	 * The asset is read from levelDirName/assetsFileName. The destination is destPath +
	 * assetsFileName with nothing between, so destPath needs a trailing separator. result turns
	 * true only after the whole copy succeeds.
	 */
	static boolean copyAssetsFile(Context context, AssetManager assets, String levelDirName, String assetsFileName, String destPath) {
		boolean result = false;
		
		InputStream is = null;
		OutputStream os = null;
		
		try {
			is = assets.open(levelDirName + File.separator + assetsFileName);
			os = new FileOutputStream(destPath + assetsFileName);
			byte[] buf = new byte[2048];
			int len = 0;
			while (true) {
				len = is.read(buf);
				if (len == -1) {
					// 全て読み込み終わった
					break;
				}
				os.write(buf, 0, len);
			}
			result = true;
	    } catch (FileNotFoundException e) {
	        Consts.saveException(e);
	        DLog.e(TAG, "FileNotFoundException: " + e.toString());
	    } catch (IOException e) {
			Consts.saveException(e);
			DLog.e(TAG, "IOException: " + e.toString());
	    } finally {
	    	try {
		    	if (is != null) {
		    		is.close();
		    	}
		    	if (os != null) {
		    		os.close();
		    	}
	    	} catch (IOException e) {
				Consts.saveException(e);
				DLog.e(TAG, "IOException: " + e.toString());
	    	}
	    }
		return result;
	}
	
	/**
	 * Every line is re-terminated with \r\n whatever the file used, so "a\nb" comes back as
	 * "a\r\nb\r\n". A missing file gives "".
	 */
	public static String getFileContents(String filePath) {
		String contents = "";
		File file = new File(filePath.toString());
		if (file.exists()) {
			try {
				FileInputStream fis = new FileInputStream(filePath);
				InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
				BufferedReader br = new BufferedReader(isr);
				String line;
				while ((line = br.readLine()) != null) {
					contents += (line + "\r\n");
				}
				br.close();
				isr.close();
				fis.close();
				return contents;
			} catch (FileNotFoundException e) {
				Consts.saveException(e);
			} catch (UnsupportedEncodingException e) {
				Consts.saveException(e);
			} catch (IOException e) {
				Consts.saveException(e);
				// A read error part-way through discards the lines already collected. Each failure
				// path therefore returns "", never partial text.
				contents = "";
			}
		}
		return contents;
	}
}
