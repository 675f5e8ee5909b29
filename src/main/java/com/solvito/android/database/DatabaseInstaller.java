package com.solvito.android.database;

/**
 * install reports nothing directly. Its outcome is read through getInstallResult.
 */
public interface DatabaseInstaller {
	boolean isInstalled();

	InstallResult getInstallResult();

	/**
	 * install the database file
	 * use getInstallResult to check the result of the operation afterwards
	 */
	void install();
}
