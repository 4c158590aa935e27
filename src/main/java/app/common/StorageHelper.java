package app.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import app.di3.AppComponent2;
import files.FileUtils;

/**
 * Manages external and internal storage interaction.
 * Used to define data folders, manage caches etc.
 */
public class StorageHelper {

	/**
	 * Name of the data subfolder that getDataDir appends to the chosen base directory. It must be
	 * set before getDataDir runs, because new File(dir, null) throws a NullPointerException.
	 */
	public static String folderName;
	
	public static interface StorageListener {
		void onStorageChanged(boolean externalAvailable, boolean externalWriteable);
	}
	
	/**
	 * Must be set before getDataDir, the cache methods or clearCaches are called, since they all
	 * dereference it.
	 */
	public static Context context;
	public static boolean externalWritable = false;
	public static boolean externalAvailable = false;
	public static final List<StorageListener> listeners = new LinkedList<StorageListener>();
	public static final String[] excludedModels = { "NookColor", "NOOKColor", "LogicPD Zoom2" };
	
    public static BroadcastReceiver receiver;
	
	public static StorageListener addListener(StorageListener l) {
		listeners.add(l);
		return l;
	}
	
	public static void removeListener(StorageListener l) {
		listeners.remove(l);
	}
	
	/**
	 * Recomputes both flags from the current mount state and notifies every listener, even when
	 * nothing changed.
	 */
	public static void refreshStorageState() {
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
		    // We can read and write the media
		    externalAvailable = externalWritable = true;
		} 
		else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
		    // We can only read the media
			externalAvailable = true;
			externalWritable = false;
		} 
		else {
		    // Something else is wrong. It may be one of many other states, but all we need
		    //  to know is we can neither read nor write
			externalAvailable = externalWritable = false;
		}
		
		// Listeners run synchronously on the LinkedList iterator. Adding or removing a listener
		// from inside the callback throws ConcurrentModificationException.
		for(StorageListener listener:listeners) {
			listener.onStorageChanged(externalAvailable, externalWritable);
		}
	}
		
	/**
	 * Returns the data directory, placed on external storage when it is usable,
	 * otherwise in internal storage. The directory is created when writeable access is requested.
	 */
	public static File getDataDir(boolean writeable)
	{	
		File dir = null;
		
		SharedPreferences prefs = AppComponent2.current().getBooksProvider().preferences;
		boolean checkOldDir = prefs.getBoolean("check_old_data_dir", true);

		// External storage is chosen when it fits the requested access, or whenever the books
		// provider does not ask for internal memory, whatever the mount state.
		if ((writeable && externalWritable) || (!writeable && externalAvailable) || !AppComponent2.current().getBooksProvider().isUseInternalMemory()) {
			
			dir = Environment.getExternalStorageDirectory();

			// With the preference at its default of true, an existing folder at the storage root
			// is kept. Otherwise the app's own external files directory is used.
			if (checkOldDir) {
				if (!(new File(dir, folderName).exists())) {
					dir = context.getExternalFilesDir(null);
				}
			}

			else {
				dir = context.getExternalFilesDir(null);
			}

			// The app's external files directory may be unavailable; fall back to the external storage root.
			if(dir==null){
				dir = Environment.getExternalStorageDirectory();
			}

		}else{
			dir = getFallbackDir(context);
		}

		File nspDir = new File(dir, folderName);
		// Only writable requests create the folder, so read-only callers may get a path that does
		// not exist yet.
		if (writeable && !nspDir.exists()) {
			nspDir.mkdirs();
		}

		return nspDir;
	}

	public static File getFallbackDir(Context context) {
		// The listed models get the "media" folder under the system root instead of the app's
		// private files directory.
		return Arrays.asList(excludedModels).contains(Build.MODEL)?new File(Environment.getRootDirectory(), "media"):context.getFilesDir();
	}

	/**
	 * Uses the internal cache when the external cache is null, missing or throws.
	 */
	public static File getCacheDirectory(){
		try {
			File dir = context.getExternalCacheDir();
			if(dir !=null && dir.exists()) {
				return dir;
			}
		}catch (Throwable th){
			th.printStackTrace();
		}
		return context.getCacheDir();
	}

	public static File getNamedCacheDir(String dirName){
		if(dirName == null || dirName.length() == 0){
			return getCacheDirectory();
		}else{
			File dir = new File(getCacheDirectory(), dirName);
			// The directory is returned whether or not mkdirs succeeded.
			dir.mkdirs();
			return dir;
		}
	}
	
	public static void clearCaches() {		
		FileUtils.deleteRecursive(context.getCacheDir());
		if(context.getExternalCacheDir()!=null)
			FileUtils.deleteRecursive(context.getExternalCacheDir());		
	}

	
	/**
	 * Walks subdirectories recursively and deletes only expired files. Directories are kept even
	 * when they end up empty.
	 */
	public static void cleanOldFilesIn(File cacheDir) {
		if(cacheDir == null || !cacheDir.exists()){
			return;
		}

		if(cacheDir.isFile()){
			deleteIfExpired(cacheDir);
		}else{
			File[] files = cacheDir.listFiles();
			if(files != null && files.length > 0){
				for(File file : files){
					if(file.isDirectory()){
						cleanOldFilesIn(file);
					}else{
						deleteIfExpired(file);
					}
				}
			}
		}
	}
	
	/**
	 * Returns bytes, or 0 when the directory is missing or StatFs rejects the path. For example,
	 * 1000 blocks of 4096 bytes gives 4,096,000.
	 */
	public static long getStorageSpace(boolean total, File checkedDir)
	{
		long space = 0;
		
		if(checkedDir.exists())
		{
			long blocks = 0;
			long blockSize = 0;
			try{
				StatFs stat = new StatFs(checkedDir.getPath());
				blocks = total ? stat.getBlockCountLong() : stat.getAvailableBlocksLong();
				blockSize = stat.getBlockSizeLong();
			}catch(IllegalArgumentException e){
				return 0;
			}
			
			space = blocks * blockSize;
		}
		
		return space;
	}
	
	public static long getAvailableSpace(File checkedDir)
	{
		return getStorageSpace(false, checkedDir);
	}

	/**
	 * Less than 100 MB is left where the data is kept, the bound below which MyLibraryItem stops
	 * preparing its cache.
	 */
	public static boolean isStorageLow()
	{
		File dir = getDataDir(false);
		return dir != null && getAvailableSpace(dir) < 100 * 1024 * 1024;
	}
		
	/**
	 * Whether the downloads still lie in the old data folder at the external storage's root, which
	 * getDataDir keeps using while "check_old_data_dir" is set, and the user has not chosen to keep
	 * them there (keepDirectory).
	 */
	public static boolean isTransferNeeded() {
		SharedPreferences prefs = AppComponent2.current().getBooksProvider().preferences;
		File oldDir = new File(Environment.getExternalStorageDirectory(), folderName);
		return prefs.getBoolean("check_old_data_dir", true) && oldDir.isDirectory()
				&& !oldDir.getAbsolutePath().equals(prefs.getString("kept_data_dir", null));
	}

	/** The data directory in use now. */
	public static File getDirectory() {
		return getDataDir(false);
	}

	/**
	 * The app's own data directory, the one getDataDir takes once the old folder is gone; it is
	 * created when create is set.
	 */
	public static File getInternalDirectory(boolean create) {
		File base = context.getExternalFilesDir(null);
		// Without it getDataDir falls back to the storage root, the old folder itself.
		File dir = new File(base != null ? base : Environment.getExternalStorageDirectory(), folderName);
		if (create && !dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * Moves everything in from into to, and getDataDir takes to from then on. Nothing changes until
	 * every file is in to: when one fails to copy, the downloads all stay in from, which stays in use.
	 */
	public static void moveFiles(File from, File to) {
		if (from.equals(to)) {
			return;
		}
		if (!from.renameTo(to)) {
			try {
				FileUtils.moveTree(from, to, true);
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
		}
		AppComponent2.current().getBooksProvider().preferences.edit().putBoolean("check_old_data_dir", false).commit();
		FileUtils.deleteRecursive(from);
	}

	/** The user keeps the downloads in dir: isTransferNeeded asks no more about it. */
	public static void keepDirectory(File dir) {
		AppComponent2.current().getBooksProvider().preferences.edit()
				.putString("kept_data_dir", dir.getAbsolutePath()).apply();
	}

	public static void deleteIfExpired(File file) {
		// 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, which is seven days. Math.abs means timestamps
		// more than seven days in the future also count as expired.
		if(file.isFile() && Math.abs(System.currentTimeMillis() - file.lastModified()) > (7 * (24*60*60*1000L))){
			file.delete();
		}
	}
}
