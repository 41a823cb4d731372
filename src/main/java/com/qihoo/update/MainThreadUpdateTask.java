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

		boolean valid = engine.isValid(updateRequest);

		if (valid) {
			this.task.engine.handleQueryResult(this.task.request, this.task.flags);
			this.task.request.strategy = null;
		}
	}
}
