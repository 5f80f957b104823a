/*
 * Runs the update flow and holds the state its helper classes share. Both check methods read the
 * installed versionCode and start VersionFetchThread to fill remoteVersionCode and apkUrl. They
 * also start a waiter thread that polls versionFetched and then posts the comparison to
 * progressHandler. A newer remote version opens the update dialog, whose download button runs
 * ApkDownloadTask on downloadThread and reports progress through ProgressHandler.
 */
package vellavik.Search;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.Toast;

public final class UpdateChecker {
	Context context;
	private Dialog updateDialog;
	Dialog downloadDialog;

	/** 升级地址 */
	String updateUrl = "http://www.lookup-app.example/checkapk.aspx";
	ProgressBar progressBar;
	int downloadProgress;
	Thread downloadThread;
	boolean downloadCancelled = false;
	int remoteVersionCode = 0;
	String apkUrl = "";

	/**
	 * Declared volatile so the polling thread sees the true written by VersionFetchThread.
	 */
	volatile Boolean versionFetched = false;
	
	private Boolean autoCheckEnabled = true;
	
	/**
	 * Bound to the thread that constructs the checker, which is the UI thread in MainActivity, so
	 * posted runnables and download messages run there.
	 */
	Handler progressHandler = new ProgressHandler(this);
	
	Runnable downloadTask = new ApkDownloadTask(this);
	
	public UpdateChecker(Context context) {
		super();
		this.context = context;
	}

	private void fetchVersionInfo(){
        System.out.println("getRouteVersion()");
        new VersionFetchThread(this).start();
	}

	/** 在后台线程等待远程版本信息获取完成，不阻塞界面线程，再把 showResult 交给界面线程执行 */
	private void afterVersionFetched(final Runnable showResult) {
		new Thread() {
			@Override
			public void run() {
				// Polls every 200 ms, printing an interrupt and going on. The loop ends only after
				// VersionFetchThread sets the flag, which it does even when the request fails.
				do {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} while (versionFetched == false);
				progressHandler.post(showResult);
			}
		}.start();
	}

	private void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.updateTitle);
		builder.setMessage(R.string.updateMsg);

		builder.setPositiveButton(R.string.down,new DownloadClickListener(this));
		builder.setNegativeButton(R.string.later,new LaterClickListener(this));
		updateDialog = builder.create();
		updateDialog.show();
	}

	public final void checkUpdate() {
        System.out.println("checkUpdateInfo()");
        int currentVersion = 0;
		try {
			currentVersion = context.getPackageManager().getPackageInfo("vellavik.Search", 0).versionCode;
			this.fetchVersionInfo();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		final int installedVersion = currentVersion;
		this.afterVersionFetched(new Runnable() {
			@Override
			public void run() {
				System.out.println("远程的版本：" + remoteVersionCode);
				System.out.println("下载的地址：" + apkUrl);
				// remoteVersionCode stays 0 when the fetch fails, so no dialog appears for any
				// installed version of 0 or more.
				if (installedVersion < remoteVersionCode) {
					showUpdateDialog();
				}
			}
		});
	}
	
	public final void checkUpdateOnClick(final LoadingDialog loadingDialog) {
        System.out.println("ClickcheckUpdate()");
        int currentVersion = 0;
		try {
			currentVersion = context.getPackageManager().getPackageInfo("vellavik.Search", 0).versionCode;
			this.fetchVersionInfo();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		final int installedVersion = currentVersion;
		this.afterVersionFetched(new Runnable() {
			@Override
			public void run() {
				System.out.println("远程的版本：" + remoteVersionCode);
				System.out.println("下载的地址：" + apkUrl);

				// For example, installed 3 with remote 4 opens the dialog, while remote 3 or 0
				// dismisses the loading dialog and shows a toast.
				if (installedVersion < remoteVersionCode) {
					loadingDialog.dismissProgress();
					showUpdateDialog();
				} else {
					loadingDialog.dismissProgress();
					// 版本号仍为 0 说明没有取到版本信息
					Toast.makeText(context, remoteVersionCode == 0 ? R.string.nountentont
							: R.string.newinfo, Toast.LENGTH_LONG).show();
				}
			}
		});
	}




}
