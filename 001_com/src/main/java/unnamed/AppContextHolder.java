/*
 * Lazily created process-wide holder for one Context: getInstance creates the instance on first
 * call, and getContext returns null until setContext stores one.
 */
package unnamed;

import android.content.Context;

public class AppContextHolder {
	private Context context;
	private static AppContextHolder instance = null;
	
	public static AppContextHolder getInstance(){
		if (instance == null) {
			System.out.println("app instance");
			instance = new AppContextHolder();
		}
		return instance;
	}
	
	public Context getContext(){
		return context;
	}
	
	public void setContext(Context context){
		System.out.println("setContext " + instance + " " + context);
		this.context = context;
	}
}
