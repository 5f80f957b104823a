/*
 * Main screen. A tab group swaps one of four input panels into the box layout, and each panel's
 * search listener validates the input and calls startSearch. startSearch shows the loading dialog
 * and starts an HttpFetchThread. ResultHandler then reads resultText and the current tipsView,
 * frameView and resultView, so those fields must point at the panel now shown. The options menu
 * sends the shown result by SMS, opens feedback or about, or runs a manual update check, and
 * onCreate starts an automatic one.
 */
package vellavik.Search;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 主界面
 */
public class MainActivity extends Activity implements DialogInterface.OnCancelListener {
	private RadioGroup tabGroup = null;
	Spinner provinceSpinner = null;
	Spinner letterSpinner = null;
	private ArrayAdapter provinceAdapter;
	private ArrayAdapter letterAdapter;
	
	private View panelView;
	private LinearLayout boxLayout;
	private Button searchButton;
	/**
	 * These four fields are rebound by every setup*Panel call to the new panel's views, and the
	 * listeners and ResultHandler reach them directly.
	 */
	AutoCompleteTextView inputEdit;
	TextView tipsView;
	View frameView;
	TextView resultView;
	
	/**
	 * Reset to an empty string on each panel switch. ResultHandler renders it with Html.fromHtml,
	 * and the SMS action overwrites it with the result view's text.
	 */
	String resultText;
	/**
	 * Label of the current panel, inserted into the SMS body.
	 */
	private String searchType;
	/**
	 * Constructed with the activity on the UI thread, so its messages are handled there.
	 */
	Handler handler = new ResultHandler(this); 
	/** 用户输入的查询内容 */
	String queryInput;
	private UpdateChecker updateChecker;
	
	/**
	 * Created lazily by showLoadingDialog and then reused; ResultHandler dismisses it through this
	 * field.
	 */
	LoadingDialog loadingDialog;
	/**
	 * showProgress builds a fresh ProgressDialog on each call. The cancel listener is attached
	 * after that call because setCancelListener does nothing while no dialog exists.
	 */
	private void showLoadingDialog(String title, String message) {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.showProgress(title, message);
		loadingDialog.setCancelListener(this);
	}
	
	/**
	 * Every setup*Panel method follows the same order: reset the result and type, inflate the
	 * layout, replace the box's children with it, then rebind the shared view fields and the
	 * button listener. frameView is looked up on the activity after the panel has been added.
	 */
	final void setupMobilePanel() {
		resultText ="";
		searchType = getString(R.string.searchtype_1);
		
		panelView = View.inflate(this, R.layout.mobile, null);
	    boxLayout = (LinearLayout) findViewById(R.id.box);
        boxLayout.removeAllViews();
        boxLayout.addView(panelView);
        inputEdit = (AutoCompleteTextView) panelView.findViewById(R.id.mobile_input_txt);
        tipsView = (TextView) panelView.findViewById(R.id.mobile_tips);
        frameView = findViewById(R.id.mobile_frame);
        resultView = (TextView) panelView.findViewById(R.id.mobile_search_reslut);
        searchButton = (Button) panelView.findViewById(R.id.mobile_search_btn);
        this.searchButton.setOnClickListener(new MobileSearchListener(this));
        
	}
	
	/**
	 * Called by the search listeners after validation. Cancelling the dialog calls onCancel, which
	 * only shows a toast; the started thread is not stopped here.
	 */
	final void startSearch(String requestUrl) {
		showLoadingDialog(getString(R.string.searching), getString(R.string.Loading));
		new HttpFetchThread(this,requestUrl).start();
	}
	
	final void setupQqPanel() {
		resultText ="";
		searchType = getString(R.string.searchtype_2);
		
		panelView = View.inflate(this, R.layout.qq, null);
        boxLayout = (LinearLayout) findViewById(R.id.box);
        boxLayout.removeAllViews();
        boxLayout.addView(panelView);
        inputEdit = (AutoCompleteTextView) panelView.findViewById(R.id.qq_input_txt);
        tipsView = (TextView) panelView.findViewById(R.id.qq_tips);
        frameView = findViewById(R.id.qq_frame);
        resultView = (TextView) panelView.findViewById(R.id.qq_search_reslut);
        searchButton = (Button) panelView.findViewById(R.id.qq_search_btn);
        searchButton.setOnClickListener(new QqSearchListener(this));
	}
	
	/**
	 * Besides the shared fields, the car panel binds the province and letter spinners to the sheng
	 * and zimu array resources, whose selected items CarSearchListener reads.
	 */
	final void setupCarPanel() {
		searchType = getString(R.string.searchtype_3);
		resultText ="";
		panelView = View.inflate(this, R.layout.car, null);
        boxLayout = (LinearLayout) findViewById(R.id.box);
        boxLayout.removeAllViews();
        boxLayout.addView(panelView);
        inputEdit = (AutoCompleteTextView) panelView.findViewById(R.id.car_input_txt);
        tipsView = (TextView) panelView.findViewById(R.id.car_tips);
        frameView = findViewById(R.id.car_frame);
        resultView = (TextView) panelView.findViewById(R.id.car_search_reslut);
        this.provinceSpinner = (Spinner) panelView
				.findViewById(R.id.spinner_sheng);
		this.letterSpinner = (Spinner) panelView
				.findViewById(R.id.spinner_zimu);

		// 创建一个数组适配器
		this.provinceAdapter = ArrayAdapter.createFromResource(this,
				R.array.sheng, android.R.layout.simple_spinner_item);
		this.letterAdapter = ArrayAdapter.createFromResource(this,
				R.array.zimu, android.R.layout.simple_spinner_item);

		/**
		 * 为Spinner设置数列表的样式，这里我们用一个系统定义好的样式：
		 * simple_dropdown_item_1line
		 */
		provinceAdapter
				.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		letterAdapter
				.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

		// 为Spinner设置适配器
		this.provinceSpinner.setAdapter(provinceAdapter);
		this.letterSpinner.setAdapter(letterAdapter);
        searchButton = (Button) panelView.findViewById(R.id.car_search_btn);
        searchButton.setOnClickListener(new CarSearchListener(this));
	}
	
	final void setupNamePanel() {
		searchType = getString(R.string.searchtype_4);
		resultText ="";
		panelView = View.inflate(this, R.layout.username, null);
        boxLayout = (LinearLayout) findViewById(R.id.box);
        boxLayout.removeAllViews();
        boxLayout.addView(panelView);
        inputEdit = (AutoCompleteTextView) panelView.findViewById(R.id.name_input_txt);
        tipsView = (TextView) panelView.findViewById(R.id.name_tips);
        frameView = findViewById(R.id.name_frame);
        resultView = (TextView) panelView.findViewById(R.id.name_search_reslut);
        searchButton = (Button) panelView.findViewById(R.id.name_search_btn);
        searchButton.setOnClickListener(new NameSearchListener(this));
	}
	/**
	 * 隐藏输入法
	 */
	protected final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// 得到InputMethodManager的实例
		View currentFocus = this.getCurrentFocus();
	       // With no focused view or no window token, the keyboard is left as it is.
	       if (currentFocus != null) {
	           IBinder windowToken = currentFocus.getWindowToken();
	           if (imm != null && windowToken != null) {
	               imm.hideSoftInputFromWindow(windowToken, 0);
	           }
	       }
	}

	/**
	 * Cancel listener for the loading dialog; it shows a toast and does nothing else.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		Toast.makeText(this, getString(R.string.cancel_loading), Toast.LENGTH_SHORT).show();
	}

	@Override 
    public void onConfigurationChanged(Configuration config) { 
        super.onConfigurationChanged(config); 
    }
	/**
	 * activity启动的时候执行此方法
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		System.out.println("MainActivity");
		// The automatic check returns at once, and its result arrives later through
		// UpdateChecker's handler, so the panel setup below does not wait.
		updateChecker = new UpdateChecker(this);
		updateChecker.checkUpdate();

		// Shows the mobile panel before the tab listener is attached, so it appears without any
		// tab change.
		this.setupMobilePanel();
		this.tabGroup = (RadioGroup) findViewById(R.id.top_main_bar);
		this.tabGroup.setOnCheckedChangeListener(new TabCheckListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
		// Item ids run from Menu.FIRST to Menu.FIRST + 3 and must match the cases in
		// onOptionsItemSelected.
		menu.add(Menu.NONE,
						Menu.FIRST,
						Menu.NONE,
						R.string.meunsendreslut)
				.setIcon(android.R.drawable.ic_dialog_email);
		menu.add(Menu.NONE,
						Menu.FIRST + 1,
						Menu.NONE,
						R.string.meunfeedback)
				.setIcon(android.R.drawable.ic_menu_agenda);
		menu.add(Menu.NONE,
				Menu.FIRST + 2,
				Menu.NONE,
				R.string.meunabout)
		.setIcon(android.R.drawable.ic_menu_info_details);
		menu.add(Menu.NONE,
				Menu.FIRST + 3,
				Menu.NONE,
				R.string.meunupdate)
		.setIcon(android.R.drawable.ic_menu_rotate);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the whole process after destroy, which also stops any background threads still
		// running.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back event, not its repeats, finishes the activity; all other keys get
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// 按 Back 键时
			this.finish();
			return true; // 没有触发默认的动作
		} else
			return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case Menu.FIRST: {
			// queryInput stays null until a search listener runs, so before any search only the
			// toast is shown. The recipient is the query only when it has 11 characters; a
			// 6-character query gives an empty address. A result of 100 characters is cut to
			// characters 0 to 59.
			if (queryInput != null && resultText != null) {
				if(queryInput.length() != 11) {
					queryInput = "";
				}
				resultText = resultView.getText().toString();
				if (resultText.length() > 60) {
					resultText = resultText.substring(0,60);
				}
				Uri uri = Uri.parse("smsto://10086");
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
		        it.putExtra("address", queryInput);
		        it.putExtra("sms_body", "HI，我用["+this.getString(R.string.app_name)+"]软件帮你测试了你的"+ searchType + ",测试结果是："+ resultText +";更多详情请下载此软件查看。");
		        // setType clears the data Uri given to the constructor, so the recipient comes
		        // only from the address extra.
		        it.setType("vnd.android-dir/mms-sms");
		        startActivity(it);
			} else {
				Toast.makeText(getApplicationContext(), "请测算结果后再发送短信", Toast.LENGTH_LONG).show();
			}
			break;
		}

		case Menu.FIRST + 1: {
			try {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, FeedbackActivty.class);
				startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
			}
			break;
		}
		
		case Menu.FIRST + 2: {
			View aboutPanel = View.inflate(this, R.layout.about, null);
			AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setTitle(R.string.about);
			builder.setView(aboutPanel); 

			builder.setPositiveButton(R.string.ok,new EmptyDialogClickListener(this));
			builder.show();
			break;
		}
		case Menu.FIRST + 3: {
			// Uses a new UpdateChecker, separate from the one made in onCreate. The shared loading
			// dialog is passed so the result callback can dismiss it.
			showLoadingDialog("检测检测", "正在检测中……");
			new UpdateChecker(this).checkUpdateOnClick(loadingDialog);
			break;
		}
		}
		return false;

	}


	
	
	

}
