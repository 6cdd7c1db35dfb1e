/*
 * Rethrows a failure caught by AlignmentTask on the Swing event thread, unchanged and unwrapped.
 */
package com.zalvevio.structure.viewer.actions;

class ErrorRethrowTask implements Runnable {
	final Throwable error;
	final AlignmentTask alignmentTask;

	ErrorRethrowTask(AlignmentTask alignmentTask, Throwable t) {
		this.alignmentTask = alignmentTask;
		error = t;
	}

	@Override
	public void run() {
		rethrow(error);

	}

	/**
	 * The unchecked cast to T lets even a checked Throwable leave run() without being declared or
	 * wrapped.
	 */
	@SuppressWarnings("unchecked")
	static private <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
		throw (T)t;
	}
}
