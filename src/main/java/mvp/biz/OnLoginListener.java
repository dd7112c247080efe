/*
 * Two callbacks a login call uses to report success or failure.
 */
package mvp.biz;

public interface OnLoginListener {
	void LoginSuccess();
	void LoginErro();
}
