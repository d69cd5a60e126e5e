package com.example.iorgane.act;

import android.os.AsyncTask;

class ProgressAnimTask extends AsyncTask<Void, Integer, Void> {
	final HomeFragment activity;
	
	ProgressAnimTask(HomeFragment fragment) {
		this.activity = fragment;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		for (int i = 1; i <= activity.percent; i++) {
			try {
				Thread.sleep(5L);
				publishProgress(i);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		float c = activity.percent/ 100.0F;
		activity.circleProgressBar.setMarkerProgress(0.0F);
		activity.animateProgress(this.activity.circleProgressBar, null, c, 1500);
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {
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
}
