package com.example.iorgane.act;

import android.os.AsyncTask;

class ProgressAnimTask extends AsyncTask {
	final HomeFragment activity;
	
	ProgressAnimTask(HomeFragment fragment) {
		this.activity = fragment;
	}
	
	protected Void runProgress(Void[] params) {
		for (int i = 1; i <= activity.percent; i++) {
			try {
				new Thread();
				Thread.sleep(5L);
				publishProgress(new Integer[] { i });
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	protected void finishProgress(Void result) {
		float c = activity.percent/ 100.0F;
		activity.circleProgressBar.setMarkerProgress(0.0F);
		activity.animateProgress(this.activity.circleProgressBar, null, c, 1500);
	}
	
	protected void updateProgress(Integer[] values) {
		super.onProgressUpdate(values);
		activity.numberProgressBar.setProgress(values[0]);
	}
	
	@Override
	protected void onPreExecute() {
		if (activity.progressAnimator != null) {
			activity.progressAnimator.cancel();
		}
		
		activity.animateProgress(activity.circleProgressBar, null, 0.0F, 1);
		activity.circleProgressBar.setMarkerProgress(0.0F);
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return runProgress((Void[]) params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		finishProgress((Void) result);
	}
	
	@Override
	protected void onProgressUpdate(Object... values) {
		updateProgress((Integer[]) values);
	}
}
