package com.garvelix.mean;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/******************************************************************************
* The TitlelessDialog class simply kills the extra space left over at the top of 
* a Dialog by killing its Title. 
******************************************************************************/	
public class TitlelessDialog extends Dialog {

	/**
	 * The no-title feature must be requested before any content is set, so it is done in the
	 * constructor.
	 */
	public TitlelessDialog(Context context) {
		super(context);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);

	}	
}
