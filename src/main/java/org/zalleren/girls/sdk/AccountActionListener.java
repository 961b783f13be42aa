/*
 * Holds one AccountActionListener instance, which getInstance creates on the first call and
 * returns on every later call.
 */
package org.zalleren.girls.sdk;

public class AccountActionListener{
	
	private static final String TAG = "AccountActionListener";
	
	private static AccountActionListener _instance = null;
	
	public static AccountActionListener getInstance(){
		if(_instance == null){
			_instance = new AccountActionListener();
		}
		return _instance;
	}
	
	
}
