package com.zalvevio.structure.viewer.actions;

/**
 * Passes an alignment failure on to the event thread by throwing it there unchanged.
 */
class ErrorRethrowTask implements Runnable {
	final Throwable errror;
	final AlignmentTask alignmentTask;

	ErrorRethrowTask(AlignmentTask alignmentTask, Throwable t) {
		this.alignmentTask = alignmentTask;
		errror = t;
	}

	@Override
	public void run() {
		rethrow(errror);

	}

	@SuppressWarnings("unchecked")
	static private <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
		throw (T)t;
	}
}
