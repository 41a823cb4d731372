package com.qihoo.update;

import android.content.Context;
import android.content.pm.PackageManager;

import com.qihoo.DownloadCompleteHandler;
import com.qihoo.download.model.DownloadInfo;
import com.qihoo.model.UpdateInfo;
import com.qihoo.utils.ContextHolder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

// Asks the update server for newer versions of a package; downloads an update, or installs it when the file is there
public class UpdateInfoHandler {
	private static final String QUERY_URL = "https://api.gamebox.example/update/query";

	List query(String packageName) throws Exception {
		int versionCode = 0;
		try {
			versionCode = ContextHolder.getContext().getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(QUERY_URL).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		conn.setDoOutput(true);
		OutputStream out = conn.getOutputStream();
		out.write(("pkg=" + URLEncoder.encode(packageName, "UTF-8") + "&vc=" + versionCode).getBytes("UTF-8"));
		out.close();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		copy(conn.getInputStream(), body);
		JSONObject json = new JSONObject(body.toString("UTF-8"));
		if (json.getInt("errno") != 0)
			throw new IOException(json.optString("errmsg"));
		JSONArray updates = json.getJSONArray("updates");
		List infos = new ArrayList();
		for (int i = 0; i < updates.length(); i++) {
			JSONObject item = updates.getJSONObject(i);
			UpdateInfo info = new UpdateInfo();
			info.packageName = item.getString("pkg");
			info.versionCode = item.getInt("vc");
			info.downloadUrl = item.getString("url");
			infos.add(info);
		}
		return infos;
	}

	public boolean handle(UpdateInfo info) {
		Context context = ContextHolder.getContext();
		File dir = context.getExternalFilesDir(null);
		if (dir == null)
			return false;
		final DownloadInfo download = new DownloadInfo();
		download.url = info.downloadUrl;
		download.packageName = info.packageName;
		download.savePath = new File(dir, info.packageName + "_" + info.versionCode + ".apk").getPath();
		download.autoInstall = true;
		download.type = 1;
		if (new File(download.savePath).exists()) {
			download.status = 200;
			DownloadCompleteHandler.getInstance().handle(context, download);
			return true;
		}
		final UpdateEngine engine = UpdateEngine.getInstance();
		engine.onDownloadAdded(download);
		engine.submit(new Runnable() {
			@Override
			public void run() {
				File part = new File(download.savePath + ".part");
				try (InputStream in = new URL(download.url).openStream(); OutputStream out = new FileOutputStream(part)) {
					copy(in, out);
					download.status = part.renameTo(new File(download.savePath)) ? 200 : 491;
				} catch (IOException e) {
					part.delete();
					download.status = 491;
				}
				engine.handler.post(new Runnable() {
					@Override
					public void run() {
						engine.onDownloadChange(download, true);
					}
				});
			}
		});
		return true;
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int len;
		while ((len = in.read(buf)) != -1)
			out.write(buf, 0, len);
		in.close();
		out.close();
	}
}
