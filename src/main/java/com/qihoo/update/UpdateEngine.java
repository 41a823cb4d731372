/*
 * Keeps a list of named update requests, each with an UpdateStrategy, and runs their queries on a
 * background HandlerThread. addRequest registers a request and returns its id, and startRequest
 * posts the matching request to the worker as an UpdateQueryTask. cancelRequest clears the
 * request's strategy and removes it, and because a request without a strategy counts as invalid,
 * its pending results are ignored. init must run before any request starts, since submit posts to
 * the worker it creates. Finished auto-install downloads are handed to DownloadCompleteHandler.
 */
package com.qihoo.update;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.qihoo.DownloadCompleteHandler;
import com.qihoo.download.DownloadObserver;
import com.qihoo.download.model.DownloadInfo;
import com.qihoo.model.UpdateInfo;
import com.qihoo.utils.ContextHolder;
import com.qihoo.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UpdateEngine implements DownloadObserver {
	private static UpdateEngine instance = new UpdateEngine();
	UpdateInfoHandler infoHandler = new UpdateInfoHandler();
	private int nextId;
	private String tag = "UpdateEngine";

	private List requests = new ArrayList<>();

	private UpdateStore store = new UpdateStore();

	/**
	 * Bound to the main looper, for work that must run on the UI thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper());

	private Handler worker;

	public static UpdateEngine getInstance() {
		return instance;
	}

	private void submitRequest(UpdateRequest request) {
		LogUtils.assertTrue(request != null);
		if (request != null) {
			// A one-element array lets the strategy set a flag during checkUpdate that
			// handleQueryResult reads afterwards.
			Boolean[] flags = { false };
			getInstance().submit(new UpdateQueryTask(this, request, flags));
		}
	}

	final boolean isValid(UpdateRequest request) {
		boolean valid = false;
		if (request != null) {
			UpdateStrategy strategy = request.strategy;
			if (strategy != null)
				valid = true;
		}
		return valid;
	}

	// Invoked by the query task once the request's strategy has been asked about the update
	void handleQueryResult(UpdateRequest request, Boolean[] flags) {
		LogUtils.debug("UpdateEngine", request.name + ": onQueryUpdateInfoSucess");
		UpdateStrategy strategy = request.strategy;
		// A return of 2 reports to the strategy only when the flag was set. Any other return
		// passes the first entry of updateInfos to infoHandler, so that list must not be empty.
		if (2 == strategy.checkUpdate(request, flags)) {
			if (flags[0].booleanValue())
				strategy.onUpdateResult(false, 2, request, null);
		} else
			infoHandler.handle((UpdateInfo) request.updateInfos.get(0));
	}

	public int addRequest(String name, UpdateStrategy strategy) {
		UpdateRequest request = new UpdateRequest();
		// Ids start at 0 and rise by one per call, so the first request gets 0 and the next gets
		// 1.
		int id = this.nextId;
		this.nextId = (id + 1);
		request.name = name;
		request.id = id;
		request.strategy = strategy;
		this.requests.add(request);
		return id;
	}

	public void cancelRequest(int id) {
		UpdateRequest found = null;
		if (this.requests != null) {
			int size = this.requests.size();
			if (size > 0) {
				Iterator iterator = this.requests.iterator();
				while (true) {
					if (!iterator.hasNext())
						break;
					UpdateRequest request = (UpdateRequest) iterator
							.next();
					if (request.id != id)
						continue;
					found = request;
					break;
				}
			}
		}
		if (found != null) {
			// The strategy is cleared before removal so isValid rejects any query result still
			// queued for this request.
			found.strategy = null;
			this.requests.remove(found);
		}
	}

	public void init(Context context) {
		// Repeated calls keep the first worker thread, and the context argument is not used.
		if (worker == null) {
			HandlerThread thread = new HandlerThread(tag);
			thread.start();
			worker = new Handler(thread.getLooper());
		}
	}

	void submit(Runnable task) {
		worker.post(task);
	}

	public boolean processUpdateInfo(UpdateInfo info) {
		return this.infoHandler.handle(info);
	}

	public void startRequest(Context context, int id) {
		if (this.requests != null) {
			int size = this.requests.size();
			if (size > 0) {
				Iterator iterator = this.requests.iterator();
				while (true) {
					// An id that matches no request submits nothing.
					if (!iterator.hasNext())
						return;
					UpdateRequest request = (UpdateRequest) iterator
							.next();
					if (request.id != id)
						continue;
					submitRequest(request);
					return;
				}
			}
		}
	}

	@Override
	public void onDownloadAdded(DownloadInfo info) {
	}

	@Override
	public void onDownloadChange(DownloadInfo info, boolean updated) {
		String message = "onDownloadChange " + info.status + " " + info.url + " " + info.savePath + " " + info.packageName;
		LogUtils.debug(this.tag, message);
		if (info != null) {
			// Only downloads with status 200, auto-install set and type 1 are passed on.
			if (200 == info.status) {
				if (info.autoInstall) {
					if (1 == info.type) {
						DownloadCompleteHandler.getInstance().handle(ContextHolder.getContext(), info);
					}
				}
			}
		}
	}
}
