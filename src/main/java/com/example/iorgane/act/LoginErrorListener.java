package com.example.iorgane.act;

class LoginErrorListener implements com.a.a.q.a_2 {
	final LoginActivity activity;
	
	LoginErrorListener(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void a(com.a.a.v error) {
		
	}
}
