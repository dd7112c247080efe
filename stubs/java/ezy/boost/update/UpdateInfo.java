// Stand-in for ezy.boost.update's UpdateInfo: what an update check found (filled by the app's IUpdateParser).
package ezy.boost.update;

public class UpdateInfo {
	public boolean hasUpdate = false;
	public boolean isSilent = false;
	public boolean isForce = false;
	public boolean isIgnorable = true;
	public String versionName;
	public String updateContent;
	public String url;
	public String md5;
	public long size;
}
