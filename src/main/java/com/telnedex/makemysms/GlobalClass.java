/*
 * Application-wide state: the base URL that each task appends its script name to.
 */
package com.telnedex.makemysms;

import android.app.Application;

public class GlobalClass extends Application{

	public String webPath = "https://sms-gateway.example/api/mobile_app/";
	public String selctedMobileNo="";
}
