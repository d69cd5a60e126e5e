package com.example.iorgane.act;

class VolleyErrorListener implements com.a.a.q.a_2 {
	final HomeFragment activity;
	
	VolleyErrorListener(HomeFragment activity) {
		this.activity = activity;
	}
	
	@Override
	public void a(com.a.a.v error) {

	}
}
