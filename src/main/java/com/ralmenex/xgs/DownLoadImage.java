/*
 * Downloads an image URL on a background thread into a cache file named by the URL's hashCode. The
 * file goes in the directory built from getAppBaseDir plus getCacheDir. doInBackground returns the
 * file's path after a download, and null both on failure and when the file already exists.
 * onPostExecute sends message 100 to the caller's Handler only when a path came back.
 */
package com.ralmenex.xgs;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownLoadImage extends AsyncTask<String, Integer, String> {
	String path=""; 
	Handler handler;
	CommonFunction cm;
	public DownLoadImage(Handler handler) {
		cm = new CommonFunction();
		path=cm.getAppBaseDir()+cm.getCacheDir();
		cm.showLogs("path:"+path);
		this.handler = handler;
	}
	
	@Override
    protected String doInBackground(String... params) {
        // Only the first URL passed to execute is used.
        String fileUrl = params[0];
        Log.e("------------- -- 下载路径 ：===== == ==="+fileUrl, "---------- -");
        
        cm.showLogs("path3:"+params);
        cm.showLogs("path3-fcf:"+fileUrl);
        
        File file = null;
		// hashCode can be negative, which gives a name such as -123. Two URLs with equal hashCode
		// map to the same file.
		try {
			// 以URL的hashCode作为缓存文件名
			file = new File(path + String.valueOf(fileUrl.hashCode()));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
        if (file.exists()) {
            if (BitmapFactory.decodeFile(file.getPath()) == null) {
                return null;
            }
        } else {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            try {
                // The file is made only once the answer arrives, and a failed download deletes
                // it, so no empty file is later taken as cached.
                URL url = new URL(fileUrl);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();               
                // The connect timeout is 500 ms, and no read timeout is set.
                httpURLConnection.setConnectTimeout(500);
                InputStream is = httpURLConnection.getInputStream();
                // Mode rwd writes each chunk synchronously to storage as the loop copies the
                // stream in 1024-byte blocks.
                RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rwd");
                byte[] data = new byte[1024];
                int count;
                while ((count = is.read(data)) != -1) {
                    randomAccessFile.write(data, 0, count);
                }
                is.close();
                randomAccessFile.close();
                Log.e("---------- - 下载ok--", "--------------");
                return file.getPath();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                file.delete();
            }
            return null;
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(String filePath) {
    	
        if (filePath == null) {
            Log.e("-------- --下载失败------", "------------");
            cancel(true);
        } else {
				// Message 100 carries no path, so the receiver has to find the cache file on its
				// own.
				handler.sendEmptyMessage(100);
				
			
            
            cancel(true);
        }
        super.onPostExecute(filePath);
    }

}
