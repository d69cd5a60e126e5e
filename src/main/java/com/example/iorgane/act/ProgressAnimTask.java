/*
 * Animates the home progress display in three steps: onPreExecute snaps the circle to 0,
 * doInBackground steps the number bar from 1 up to the fragment's percent every 5 ms, and
 * onPostExecute animates the circle to that percent over 1500 ms.
 */
package com.example.iorgane.act;

import android.os.AsyncTask;

class ProgressAnimTask extends AsyncTask<Void, Integer, Void> {
	final HomeFragment fragment;
	
	ProgressAnimTask(HomeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		for (int i = 1; i <= fragment.percent; i++) {
			try {
				Thread.sleep(5L);
				// An interrupted sleep skips the publish for that step.
				publishProgress(i);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		float c = fragment.percent/ 100.0F;
		fragment.circleProgressBar.setMarkerProgress(0.0F);
		fragment.animateProgress(fragment.circleProgressBar, null, c, 1500);
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		fragment.numberProgressBar.setProgress(values[0]);
	}
	
	@Override
	protected void onPreExecute() {
		if (fragment.progressAnimator != null) {
			fragment.progressAnimator.cancel();
		}
		
		fragment.animateProgress(fragment.circleProgressBar, null, 0.0F, 1);
		fragment.circleProgressBar.setMarkerProgress(0.0F);
	}
}
