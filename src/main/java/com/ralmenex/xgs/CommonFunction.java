package com.ralmenex.xgs;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Helpers shared by every screen: toasts, log lines, the app's folder on external storage and the
 * nickname kept for comments.
 */
public class CommonFunction {
	private static final String TAG = "xgs";
	/** Database that DBHelper.checkDataBase opens directly; the app ships none. */
	public String DB_PATH_NAME = getAppBaseDir() + "xgs.db";

	public void showToast(String text, Context context, String length) {
		Toast.makeText(context, text, "long".equals(length) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public void showLogs(String s) {
		Log.d(TAG, s);
	}

	public void showLog(String s) {
		Log.d(TAG, s);
	}

	public void printLog(String tag, String s) {
		Log.d(tag, s);
	}

	/** The app's own folder on external storage, made when missing; it ends in '/'. */
	public String getAppBaseDir() {
		File dir = new File(Environment.getExternalStorageDirectory(), "xgs");
		dir.mkdirs();
		return dir.getPath() + "/";
	}

	/** Folder name under getAppBaseDir() for downloaded files. */
	public String getCacheDir() {
		return "cache/";
	}

	/** The nickname saved by saveAnonymousNickname, or "" when none is saved. */
	public String getAnonymousNickname() {
		try {
			return new String(Files.readAllBytes(nicknameFile().toPath()), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Keeps the nickname for later screens. Returns "error" for a name holding a space or any
	 * character that is not a letter, digit or underscore.
	 */
	public String saveAnonymousNickname(String name) {
		if (!name.matches("[\\p{L}\\p{N}_]+")) {
			return "error";
		}
		try {
			Files.write(nicknameFile().toPath(), name.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			return "error";
		}
		return "ok";
	}

	private File nicknameFile() {
		return new File(getAppBaseDir() + "nickname");
	}

	public String getWeiXinAppid() {
		return "YOUR_WEIXIN_APP_ID";
	}

	public String getWeiboAppKey() {
		return "YOUR_WEIBO_APP_KEY";
	}

	public String getWeiboREDIRECT_URL() {
		return "YOUR_WEIBO_REDIRECT_URL";
	}
}
