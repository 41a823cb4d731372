package com.qihoo.update;

// Handles the query result only while the request is still registered, then detaches its strategy
class MainThreadUpdateTask implements Runnable {
	final UpdateQueryTask task;

	MainThreadUpdateTask(UpdateQueryTask queryTask) {
		this.task = queryTask;
	}

	@Override
	public void run() {
		UpdateEngine engine = this.task.engine;
		UpdateRequest updateRequest = this.task.request;

		if (engine.isValid(updateRequest)) {
			engine.handleQueryResult(updateRequest, this.task.flags);
			// Clearing the strategy makes isValid false, so the result is handled at most once.
			updateRequest.strategy = null;
		}
	}
}
