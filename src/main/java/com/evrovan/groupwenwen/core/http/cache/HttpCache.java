/*
 * Stores response bodies as strings in a DiskLruCache kept in a WenWenHttpCache folder under the
 * app's external cache directory, or the internal one when that is unavailable. Each URL is turned
 * into an MD5 hex key before get or put. If opening the disk cache fails, diskCache stays null, so
 * getCache returns null and putCache does nothing, while getCacheSize and clearCache still work on
 * the folder directly.
 */
package com.evrovan.groupwenwen.core.http.cache;

import android.content.Context;
import android.os.Environment;

import com.ralrorex.util.NetworkUtils;
import com.evrovan.groupwenwen.SGApplication;
import com.evrovan.groupwenwen.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HttpCache {
	private DiskLruCache diskCache = null;
	
	private Context context;
	
	public HttpCache(Context context) {
		initCache(context);
	}

	private void initCache(Context context) {
		this.context = context;
		File cacheDir = getCacheDir(context, "WenWenHttpCache");
 		if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
 		try {
			// Opened with the app version as its version, one value per entry and a limit of 1024
			// * 1024 * 10 = 10,485,760 bytes.
			diskCache = DiskLruCache.open(cacheDir,NetworkUtils.getAppVersion(context), 1, 1024 * 1024 * 10);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取缓存大小
	 */
	public double getCacheSize(){
		File cacheDir = getCacheDir(context.getApplicationContext(), "WenWenHttpCache");
 		if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
		double sizeInMb = FileUtils.getSizeInMb(cacheDir);
		return sizeInMb;
	}
	
	public String getCache(String url){
		String str = null;
		if (diskCache == null)
			return str;
		try {
			DiskLruCache.Snapshot snapShot = diskCache.get(hashKey(url));
			if(null != snapShot)
				str = snapShot.getString(0);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return str;
	}
	
	public void putCache(String url,String value){
		if (diskCache == null)
			return;
		try {
			DiskLruCache.Editor edit = diskCache.edit(hashKey(url));
			if(null != edit){
				edit.set(0, value);
				edit.commit();
			}
			// Flushed after every put, even when edit gave null and nothing was written.
			diskCache.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void clearCache(){
		File cacheDir = getCacheDir(context.getApplicationContext(), "WenWenHttpCache");
 		if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
 		try {
 			// Deletes each file listed directly in the folder.
 			File[] listFiles = cacheDir.listFiles();
			for(int i=0;i<listFiles.length;i++){
				if(listFiles[i].exists()){
					listFiles[i].delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * create a hash key for disk operation
     */
    private String hashKey(String key) {
        String cacheKey;
        try {
            cacheKey = bytesToHex(md5(key.getBytes()));
        } catch (NoSuchAlgorithmException e) {
            // When MD5 is unavailable the key is the decimal String.hashCode, which may start with
            // a minus sign.
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }
    
	/**
	 * Masks each byte with 0xFF so negatives become 0 to 255, then pads to two digits: byte -1
	 * gives ff and byte 10 gives a, padded to 0a, so a 16-byte MD5 gives 32 characters.
	 */
	private String bytesToHex(byte[] md5) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < md5.length; i++) {
			String temp = Integer.toHexString(0xFF & md5[i]);
			if (temp.length() == 1) {
				sb.append('0');
			}
			sb.append(temp);
		}
		return sb.toString();
	}
	
	private File getCacheDir(Context context, String uniqueName) {
		if(context == null ){
			context = SGApplication.getInstance();
		}
		String cachePath;
		// External cache is used when storage is mounted or not removable and getExternalCacheDir
		// is not null; a null context falls back to the application instance.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
			File externalCacheDir = context.getExternalCacheDir();
			if(externalCacheDir != null){
				cachePath = externalCacheDir.getPath();
			}else{
				cachePath = context.getCacheDir().getPath();
			}
		} else {
			cachePath = context.getCacheDir().getPath();
		}
		return new File(cachePath + File.separator + uniqueName);
	}
	
	/**
	 * Get the MD5
	 */
	private byte[] md5(byte[] bytes) throws NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance("MD5");
		md.update(bytes);
		return md.digest();
	}
}
