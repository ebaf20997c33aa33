/*
 * Stand-in for the app-update SDK's entry class and its update server, which can't be had here.
 * The server's answer is read from a listing on this machine: the system property
 * "autoupdate.listing" names a properties file with the latest "versionCode" and, once downloaded,
 * the path of its package under "apk". No property or no readable listing means no update.
 */
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class c {

	/** The system property naming the update listing. */
	public static final String LISTING = "autoupdate.listing";

	/** The listing when it names a version newer than the installed one, else null. */
	private static Properties newerListing(Context context) {
		String path = System.getProperty(LISTING);
		if (path == null) {
			return null;
		}
		Properties listing = new Properties();
		try (InputStream in = new FileInputStream(path)) {
			listing.load(in);
			int installed = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionCode;
			return versionCode(listing) > installed ? listing : null;
		} catch (IOException | NumberFormatException | PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	private static int versionCode(Properties listing) {
		return Integer.parseInt(listing.getProperty("versionCode", "0").trim());
	}

	/** The listed package's path when that file is on this machine, else null. */
	private static String downloaded(Properties listing) {
		String apk = listing.getProperty("apk");
		return apk != null && new File(apk).isFile() ? apk : null;
	}

	/**
	 * Update check: a newer listed version gives its info, with a result carrying the package's
	 * path once it is downloaded; otherwise the callback gets no info and no result.
	 */
	public static void a(Context context, d callback) {
		Properties listing = newerListing(context);
		if (listing == null) {
			callback.a(null, null);
			return;
		}
		String apk = downloaded(listing);
		callback.a(new AppUpdateInfo(versionCode(listing)), apk == null ? null : new b(apk));
	}

	/** Update check with its own UI: installs a newer downloaded package, then tells the listener. */
	public static void a(Context context, i listener) {
		Properties listing = newerListing(context);
		String apk = listing == null ? null : downloaded(listing);
		if (apk != null) {
			a(context, apk);
		}
		listener.a();
	}

	/** Installs a downloaded update: hands the package file to Android's package installer. */
	public static void a(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
