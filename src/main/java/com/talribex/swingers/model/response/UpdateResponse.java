/*
 * Response carrying version information: two int version codes, a version name, update text, an
 * update URL and a needUpdate flag.
 */
package com.talribex.swingers.model.response;

public class UpdateResponse extends HttpResponse {

	private static final long serialVersionUID = 5123742533678010191L;

	/**
	 * Defaults to false, and only setNeedUpdate changes it; nothing in this class derives it from
	 * the version codes.
	 */
	private boolean mNeedUpdate;

	/**
	 * Kept separate from version_code, and this class never compares the two.
	 */
	private int release_version_code;

	private String update_info;

	private String update_url;

	private int version_code;

	private String version_name;

	public boolean getNeedUpdate() {
		return mNeedUpdate;
	}

	public int getReleaseVersionCode() {
		return release_version_code;
	}

	public String getUpdateInfo() {
		return update_info;
	}

	public String getUpdateUrl() {
		return update_url;
	}

	public int getVersionCode() {
		return version_code;
	}

	public String getVersionName() {
		return version_name;
	}

	public void setNeedUpdate(boolean needUpdate) {
		this.mNeedUpdate = needUpdate;
	}

	public void setReleaseVersionCode(int releaseVersionCode) {
		this.release_version_code = releaseVersionCode;
	}

	public void setUpdateInfo(String updateInfo) {
		this.update_info = updateInfo;
	}

	public void setUpdateUrl(String updateUrl) {
		this.update_url = updateUrl;
	}

	public void setVersionCode(int versionCode) {
		this.version_code = versionCode;
	}

	public void setVersionName(String versionName) {
		this.version_name = versionName;
	}

}
