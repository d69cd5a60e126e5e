/*
 * Closes the binding cup guide screen whenever the title bar reports a back action, by finishing
 * the activity it holds.
 */
package com.example.iorgane.act;

import com.example.iorgane.ui.TitleAutoView;

class BindingCupGuideBackListener implements TitleAutoView.TitleBackListener {
	final BindingCupGuideActivity activity;
	
	BindingCupGuideBackListener(BindingCupGuideActivity activity){
		super();
		this.activity=activity;
	}
	@Override
	public void onBack() {
		activity.finish();
	}

}
