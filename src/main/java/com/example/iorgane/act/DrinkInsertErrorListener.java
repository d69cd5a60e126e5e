package com.example.iorgane.act;

class DrinkInsertErrorListener implements com.a.a.q.a_2 {
	final HomeFragment activity;
	
	DrinkInsertErrorListener(HomeFragment activity) {
		this.activity = activity;
	}
	
	@Override
	public void a(com.a.a.v error) {
		
	}
}
