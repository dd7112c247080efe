/*
 * Login contract whose result arrives through the OnLoginListener passed in, plus an update check.
 */
package mvp.biz;

import android.content.Context;

public interface LoginUserBiz {

	public void Login(String userName, String pasword,Context context,OnLoginListener loginListener);
	public void checkUpdate();
}
