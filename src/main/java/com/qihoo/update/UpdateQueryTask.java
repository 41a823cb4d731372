package com.qihoo.update;

import com.qihoo.utils.LogUtils;

// Queries the request's update infos on the engine's worker, then posts the result or the failure to the main thread
class UpdateQueryTask implements Runnable {
	final UpdateEngine engine;
	final UpdateRequest request;
	final Boolean[] flags;

	UpdateQueryTask(UpdateEngine engine, UpdateRequest request, Boolean[] flags) {
		this.engine = engine;
		this.request = request;
		this.flags = flags;
	}

	@Override
	public void run() {
		try {
			request.updateInfos = engine.infoHandler.query(request.name);
			engine.handler.post(new MainThreadUpdateTask(this));
		} catch (Exception e) {
			LogUtils.debug("UpdateEngine", request.name + ": onQueryUpdateInfoFailed " + e);
			engine.handler.post(new Runnable() {
				@Override
				public void run() {
					UpdateStrategy strategy = request.strategy;
					if (engine.isValid(request)) {
						request.strategy = null;
						strategy.onUpdateResult(false, 1, request, null);
					}
				}
			});
		}
	}
}
