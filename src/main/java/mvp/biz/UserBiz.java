/*
 * Logs in only when a network is connected; otherwise it reports LoginErro at once. On the
 * connected path, LoginModel's state callback is always relayed as LoginSuccess. checkUpdate does
 * nothing.
 */
package mvp.biz;

import android.content.Context;

import com.Tools.utils.NetworkUitls;
import com.jalnorio.login.LoginModel;
import com.jalnorio.utils.SharedPrefereceHelper;

public class UserBiz implements LoginUserBiz {

	@Override
	public void Login(String userName, String pasword,Context context, final OnLoginListener loginListener) {
		if(NetworkUitls.isNetworkConnected(context)) {
			// The credentials are stored before the login attempt starts, whatever its outcome.
			SharedPrefereceHelper.putString("username",userName);
			SharedPrefereceHelper.putString("password",pasword);
			LoginModel loginModel = new LoginModel(context);
			loginModel.setLoginListener(new LoginModel.LoginListener() {
				@Override
				public void onLoginState() {
					loginListener.LoginSuccess();
				}
			});
			loginModel.loginSuccess(userName,pasword);
		} else {
			loginListener.LoginErro();
		}
	}
	@Override
	public void checkUpdate() {
	}

}
