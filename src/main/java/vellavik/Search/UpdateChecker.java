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

	volatile Boolean versionFetched = false;
	
	private Boolean autoCheckEnabled = true;
	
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
		
		do {
			// 等待远程版本信息获取完成
		} while (versionFetched == false);
		System.out.println("远程的版本：" + remoteVersionCode);
        System.out.println("下载的地址：" + apkUrl);
		if (currentVersion < remoteVersionCode) {
			this.showUpdateDialog();
		}
	}
	
	public final void checkUpdateOnClick(LoadingDialog loadingDialog) {
        System.out.println("ClickcheckUpdate()");
        int currentVersion = 0;
		try {
			currentVersion = context.getPackageManager().getPackageInfo("vellavik.Search", 0).versionCode;
			this.fetchVersionInfo();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		do {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} while (versionFetched == false);
		System.out.println("远程的版本：" + remoteVersionCode);
        System.out.println("下载的地址：" + apkUrl);

		if (currentVersion < remoteVersionCode) {
			loadingDialog.dismissProgress();
			this.showUpdateDialog();
		} else {
			loadingDialog.dismissProgress();
			Toast.makeText(context, R.string.newinfo, Toast.LENGTH_LONG).show();
		}
	}




}
