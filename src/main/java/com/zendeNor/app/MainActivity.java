/*
 * Hosts the app's single screen, where each drawer selection swaps a fragment into one container
 * and the session status from SessionManager decides which page is shown. onCreate loads settings,
 * theme, localization and storage, keeps the help PDF in step with its asset, and starts a
 * firmware check on its own thread. It then locks the current screen orientation and requests
 * storage write permission. onResume sets the wake lock from the dimmer setting and starts a
 * session on a background thread unless the status is 6 to 15. Background code refreshes the menu
 * through requestMenuUpdate and MenuRefreshHandler, and the back key, the close dialog and
 * onDestroy tear down UiManager and SessionManager.
 */
package com.zendeNor.app;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.Surface;
import android.view.WindowManager;

import com.SE.smartflue_mobile.R;
import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.app.session.SessionManager;
import com.zendeNor.app.settings.AppSettings;
import com.zendeNor.app.settings.SettingsActivity;
import com.zendeNor.app.files.AppStorage;
import com.zendeNor.app.ui.UiManager;
import com.zendeNor.app.ui.menu.NavigationCallbacks;
import com.zendeNor.app.ui.menu.NavigationDrawerFragment;
import com.zendeNor.constants.Codes;
import com.zendeNor.constants.localization.Localizer;
import com.zendeNor.model.AnalyzerModel;

import java.io.File;
import java.io.InputStream;

public class MainActivity extends AppCompatActivity implements NavigationCallbacks
{
	/**
	 * Drawer positions handled by onNavigationItemSelected; values above 6 are not menu rows.
	 */
	public static final int MENU_ANALYSIS = 0;
	public static final int MENU_REPORT = 1;
	public static final int MENU_ANALYZER = 2;
	public static final int MENU_ARCHIVE = 3;
	public static final int MENU_SETTINGS = 4;
	public static final int MENU_ABOUT = 5;
	public static final int MENU_HELP = 6;
	/**
	 * Internal codes that replace drawer positions 0 to 2 depending on the session status;
	 * CODE_NONE still commits a blank fragment.
	 */
	public static final int CODE_NONE = -1;
	public static final int CODE_FWUP = 100;
	public static final int CODE_COMPATIBILITY = 101;
	public static final int CODE_SWITCHTAB = 102;
	/**
	 * Partial wake lock, created lazily under the same tag by both onResume and releaseWakeLock;
	 * acquired in onResume only when the dimmer setting is on.
	 */
	private PowerManager.WakeLock wakeLock;
	/**
	 * False until storage write permission is known to be granted; onResume skips the wake lock
	 * and session start while it is false.
	 */
	private boolean hasPermission;

	/**
	 * Themed yes/no dialog: the positive button exits through CloseConfirmListener, the negative
	 * one only dismisses. messageId is a string resource resolved through Localizer.
	 */
	private void showCloseDialog(int messageId) {
		int themeId = UiManager.getInstance().getThemeResource();
		AlertDialog.Builder ad = new AlertDialog.Builder(new ContextThemeWrapper(this,  themeId));
		ad.setTitle(Localizer.getInstance().getString(R.string.app_close_title)).setMessage(Localizer.getInstance().getString(messageId)).setPositiveButton(Localizer.getInstance().getString(R.string.app_close_ok),new CloseConfirmListener(this)).setNegativeButton(Localizer.getInstance().getString(R.string.app_close_cancel), new DismissListener()).show();
	}

	/**
	 * Creates the lock first if the field is still null, so isHeld is never called on null;
	 * releases only when the lock is currently held.
	 */
	private void releaseWakeLock() {
		if (wakeLock == null) {
			PowerManager pw = (PowerManager)this.getSystemService(POWER_SERVICE);
			wakeLock = pw.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,"AnalyzerDisplayV2");
		}
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}
	}

	/**
	 * Set true at the end of the orientation lock in onCreate; onPause and onResume act only when
	 * it is true.
	 */
	private boolean layoutReady;
	/**
	 * Drawer position or redirect code chosen last; updateMenuItems shows item 0 only when it is
	 * MENU_ANALYSIS.
	 */
	private int selectedItem;
	/**
	 * Action bar title applied after each fragment swap; pages without a title of their own keep
	 * the previous one.
	 */
	private CharSequence title;
	private NavigationDrawerFragment drawer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AppSettings.getInstance().load(this);
		// setTheme has to run before setContentView so that the layout inflates with the chosen
		// theme.
		setTheme(UiManager.getInstance().getThemeResource());
		// Any failure while setting the storage base directory is ignored and startup continues.
		try {
		AppStorage.getInstance().setBaseDir(this.getPackageName());
		}
		catch(Exception ex){}
		Localizer.getInstance().init(this);
		UiManager.getInstance().attachContext(this);		
		AppStorage.getInstance().ensureDirectories();
		AppStorage folders = AppStorage.getInstance();
		// Keeps the help PDF on storage in step with the bundled asset; any exception here is
		// swallowed, leaving whatever file is already there.
		try{
			String file = folders.getHelpFilePath();
			boolean copyFile = false;
			File f = new File(file);
			if(f.exists() == false) //no file
			{
				copyFile = true;
			}
			else
			{
				AssetManager assetManager = UiManager.getInstance().getContext().getAssets();
				InputStream in = null;
				// The generic help variant uses help.pdf; every other variant uses a localized
				// file name plus .pdf.
				if(AnalyzerModel.type.compareTo(Codes.genericHelpVariant) == 0)
				{
					in = assetManager.open("help.pdf");
				}
				else
					in = assetManager.open(Localizer.getInstance().getString(R.string.help_file_name) + ".pdf");
				if(in != null)
				{
					// Size check: available() of the asset stream is compared with the stored file
					// length, so a 1000-byte file against a 1200-byte asset is deleted and
					// recopied.
					if(in.available() != f.length())
					{
						f.delete();
						copyFile = true;
					}
					in.close();
				}
			}
			// Copies only when flagged and the file is really gone, so if the delete failed no
			// copy is made.
			if(copyFile && f.exists() == false)
			{
				String helpFile = file;
				if(helpFile != null)
				{
					String assetName;
					if(AnalyzerModel.type.compareTo(Codes.genericHelpVariant) == 0)
					{
						assetName = "help.pdf";
					}
					else
						assetName = Localizer.getInstance().getString(R.string.help_file_name) + ".pdf";
					AppStorage.copyAsset(UiManager.getInstance().getContext(), assetName, helpFile);
				}
			}
	   }
	   catch(Exception ex){
		   
	   }
		// Document templates are copied only for the template and generic help variants.
		if((AnalyzerModel.type.compareTo(Codes.templateVariant) == 0) || (AnalyzerModel.type.compareTo(Codes.genericHelpVariant) == 0))
		{
			AppStorage.getInstance().copyDocTemplates();	  
		}
		SessionManager.getInstance().setData(this);
		// The firmware update check runs on its own thread so onCreate is not blocked; it starts
		// before the layout exists.
		Thread t = new Thread(new StartupRunnable());
		t.start();
		
		setContentView(R.layout.activity_main);

		// Looked up after setContentView, since the drawer fragment is declared in activity_main.
		drawer = (NavigationDrawerFragment)getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
		title = getTitle();

		drawer.setUp((DrawerLayout)findViewById(R.id.drawer_layout));    

		// Created here on the main thread, so menu refreshes requested from other threads run on
		// it.
		this.handler = new MenuRefreshHandler(this);
		this.layoutReady = false;

		if (this != null)
		{
			// Locks the screen to its current orientation. isLandscape is true when the device's
			// natural orientation is landscape: a landscape configuration at rotation 0 or 180, or
			// a portrait one at 90 or 270.
			WindowManager window = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
			Configuration config = getResources().getConfiguration();
			int rotation = window.getDefaultDisplay().getRotation();

			boolean isLandscape = false;
			if (((config.orientation == Configuration.ORIENTATION_LANDSCAPE) && ((rotation == Surface.ROTATION_0) || (rotation == Surface.ROTATION_180))) ||
					((config.orientation == Configuration.ORIENTATION_PORTRAIT) && ((rotation == Surface.ROTATION_90) || (rotation == Surface.ROTATION_270))))
			{
				isLandscape = true;
			}
			else
			{
				isLandscape = false;
			}

			// Maps the rotation to a fixed orientation for that natural orientation; for example,
			// at ROTATION_90 a landscape-natural device locks to reverse portrait and a
			// portrait-natural one locks to landscape.
			if (isLandscape)
			{
				switch(rotation)
			{
				case Surface.ROTATION_0:
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					break;
				case Surface.ROTATION_90:
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
					break;
				case Surface.ROTATION_180:
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
					break;
				case Surface.ROTATION_270:
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					break;
				}
			}
			else
			{
				switch(rotation)
				{
				case Surface.ROTATION_0:
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					break;
				case Surface.ROTATION_90:
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					break;
				case Surface.ROTATION_180:
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
					break;
				case Surface.ROTATION_270:
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
					break;
				}
			}   
			this.layoutReady = true;
		}
		boolean weHaveWritePermissionToStorage = false;
		if (Build.VERSION.SDK_INT >= 23) // from API 23 on, storage access needs a runtime permission
		{
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
			{
				// Request code 1; the answer arrives in onRequestPermissionsResult, and until then
				// hasPermission stays false.
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
				weHaveWritePermissionToStorage = false;
			}
			else
				weHaveWritePermissionToStorage = true;
		}
		else
			weHaveWritePermissionToStorage = true;
		this.hasPermission = weHaveWritePermissionToStorage;
	}

	private Menu optionsMenu;

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{	
		// With the drawer closed, the main menu is inflated and kept in optionsMenu so
		// updateMenuItems can toggle it later; with the drawer open it is not inflated.
		boolean ret = true;
		if (!this.drawer.isDrawerOpen())
		{
			MenuInflater inflater = getMenuInflater();
			this.optionsMenu = menu;
			inflater.inflate(R.menu.main, this.optionsMenu);
			getSupportActionBar().setDisplayShowTitleEnabled(true);
			this.updateMenuItems();
		}
		else
		{
			ret = super.onCreateOptionsMenu(this.optionsMenu);
		}
		return ret;
	}

	public final void updateMenuItems()
	{
		// Item 0 is shown only on the analysis page at session status 6 or more, so selectedItem 0
		// at status 4 hides it. A missing or empty menu is left alone.
		if ((this.optionsMenu != null) && (this.optionsMenu.size() > 0))
		{
			if ((this.selectedItem == 0) && (SessionManager.getInstance().getStatus() >= 6))
			{
				this.optionsMenu.getItem(0).setVisible(true);
			}
			else
			{
				this.optionsMenu.getItem(0).setVisible(false);
			}
		}
	}

	public final NavigationDrawerFragment getNavigationDrawer()
	{
		return this.drawer;
	}
	
	@Override
	protected void onPause()
	{
		// A session whose status is below 6 is destroyed when the activity pauses; sessions at
		// higher statuses survive the pause.
		if((SessionManager.getInstance().getStatus() < 6) && (this.layoutReady))
		{
			SessionManager.getInstance().destroy();
		}
		super.onPause();
	}

	/**
	 * Empty override: no view or fragment state is written to outState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{

	}
	
	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults)
	{
		/* Here we restart the App so that it runs with the newly granted
         * storage permission
         */
		super.onRequestPermissionsResult(requestCode,permissions,grantResults);

		// 0 equals PERMISSION_GRANTED. On a grant the launch intent is scheduled through
		// AlarmManager 100 ms ahead and this activity finishes, so the app restarts with storage
		// access; any failure here is ignored.
		if(grantResults.length > 0 && grantResults[0] == 0)
		{
			if (this != null)
			{
				try
				{
					PackageManager pm = this.getPackageManager();
					if (pm != null)
					{
						Intent intent = pm.getLaunchIntentForPackage(this.getPackageName());
						if(intent != null)
						{
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							// FLAG_CANCEL_CURRENT drops any earlier pending intent with request
							// code 223344 before creating this one.
							PendingIntent s = PendingIntent.getActivity(this,223344, intent, PendingIntent.FLAG_CANCEL_CURRENT);

							AlarmManager mgr = (AlarmManager)this.getSystemService(ALARM_SERVICE);
							mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, s);
							this.finish();
						}
					}
				}
				catch(Exception ex){}
				
			}
		}
		// Set whatever the result is, so the next onResume gets past the permission check.
		this.hasPermission = true;
	}
	
	@Override
	protected void onResume()
	{
		// super.onResume runs only when layoutReady is true; the wake lock and session start also
		// need hasPermission.
		if (this.layoutReady)
		{	
			if (this.hasPermission)
			{
				// With the dimmer enabled, a partial wake lock is acquired if not already held and
				// the window is kept on; otherwise the lock is released.
				if (AppSettings.getInstance().dimmerEnabled)
				{
					if (wakeLock == null)
					{
						PowerManager pw = (PowerManager)this.getSystemService(POWER_SERVICE);
						wakeLock = pw.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,"AnalyzerDisplayV2");
					}
					if (!wakeLock.isHeld())
					{
						wakeLock.acquire();
					}
				}
				else
				{
					this.releaseWakeLock();
				}
				AnalyzerHelper.setKeepScreenOn(AppSettings.getInstance().dimmerEnabled,this.getWindow());
				// Statuses 6 to 15 leave the running session alone; any other status shows the
				// main screen and starts a new session on a background thread.
				if (!((SessionManager.getInstance().getStatus() >= 6) && (SessionManager.getInstance().getStatus() < 16)))
				{
					UiManager.getInstance().showMainScreen();
					Thread t = new Thread(new SessionStarter());
					t.start();
				}
			}
			super.onResume();
		}
	}

	/**
	 * Called from the back key and from the close dialog's confirm button; onDestroy repeats both
	 * teardown calls.
	 */
	final void exitApp()
	{
		UiManager.clearInstance();
		SessionManager.getInstance().destroy();

		finish();
	}
	
	@Override
	protected void onDestroy()
	{
		this.releaseWakeLock();
		UiManager.clearInstance();
		SessionManager.getInstance().destroy();

		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = true;
		// Back key: it asks for confirmation first when the report controller state is above 1 or
		// the session status is 5 to 14, and otherwise exits at once; other keys go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if ((com.zendeNor.app.report.ReportController.getInstance() != null) && (com.zendeNor.app.report.ReportController.getInstance().getState() > 1))
			{
				this.showCloseDialog(R.string.app_close_message);
			}
			else if ((SessionManager.getInstance() != null) && (SessionManager.getInstance().getStatus() >= 5) && (SessionManager.getInstance().getStatus() < 15))
			{
				this.showCloseDialog(R.string.app_connection_close_message);
			}
			else
			{
				this.exitApp();
			}
		}
		else
		{
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}
	
	private Handler handler;
	/**
	 * Callable from any thread; does nothing before onCreate creates the handler.
	 */
	public final void requestMenuUpdate()
	{
		if (this.handler != null)
		{
			this.handler.sendEmptyMessage(0);
		}
	}
	
	@Override
	public final void onNavigationItemSelected(int position)
	{
		boolean validPosition = true;
		FragmentManager fragmentManager = getSupportFragmentManager();
		Fragment fragment = new Fragment();
		
		// Positions 0 to 2 are redirected by session status: 0 goes to compatibility, 16 to
		// firmware update, and 2 to 5 to the switch tab. For example, position 1 at status 3
		// becomes CODE_SWITCHTAB and shows the switch tab titled app_name.
		if ((position >= 0) && (position <= 2))
		{
			if (SessionManager.getInstance().getStatus() == 0)
			{
				position = MainActivity.CODE_COMPATIBILITY;
			}
			else if (SessionManager.getInstance().getStatus() == 16)
			{
				position = MainActivity.CODE_FWUP;
			} else if((SessionManager.getInstance().getStatus() >=2) &&
					(SessionManager.getInstance().getStatus() < 6)) {
				position = MainActivity.CODE_SWITCHTAB;
			}
		}
		// Stored before the switch, so updateMenuItems sees the redirect code rather than the
		// tapped row.
		selectedItem = position;
		switch(this.selectedItem)
		{
			case MainActivity.MENU_ANALYSIS:
				this.title = this.getResources().getString(R.string.menu_analysis);
				fragment = UiManager.getInstance().getAnalysisFragment();
				break;
			case MainActivity.MENU_REPORT:
				this.title = this.getResources().getString(R.string.menu_report);
				fragment = UiManager.getInstance().getModeFragment();
				break;
			case MainActivity.MENU_ANALYZER:
				this.title = this.getResources().getString(R.string.menu_analyzer);
				fragment = UiManager.getInstance().getAnalyzerFragment();
				break;
			case MainActivity.MENU_ARCHIVE:
				title = this.getResources().getString(R.string.menu_archive);
				fragment = UiManager.getInstance().getArchiveFragment();
				break;
			case MainActivity.MENU_ABOUT:
				title = this.getResources().getString(R.string.menu_about);
				fragment = UiManager.getInstance().getAboutFragment();
				break;
			// Opens the help PDF in an external viewer through a FileProvider content URI with
			// read permission granted. It shows a toast if no viewer exists and does nothing if
			// the file is missing; no fragment swap follows.
			case MainActivity.MENU_HELP:			
				AppStorage folders = AppStorage.getInstance();
				File f = new File(folders.getHelpFilePath());
				if(f.exists()) {
					Intent null_intent = new Intent();
					null_intent.setAction(Intent.ACTION_VIEW);
					Uri uri = FileProvider.getUriForFile(UiManager.getInstance().getContext(), "com.SE.smartflue_mobile.provider", f);
					null_intent.setDataAndType(uri, "application/pdf");
					null_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					null_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					null_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					try {
						UiManager.getInstance().getContext().startActivity(null_intent);
					}
					catch (ActivityNotFoundException ae) {
						UiManager.getInstance().showToastResource(R.string.help_no_pdf_viewer_toast);
					}

				}
				validPosition = false;
				break;
			// Settings open as a separate activity, so the current fragment stays in place.
			case MainActivity.MENU_SETTINGS:
				Intent intent = new Intent();
				intent.setClass(this, SettingsActivity.class);
				startActivityForResult(intent, 0);
				validPosition = false;
				break;
			case MainActivity.CODE_FWUP:
				fragment = UiManager.getInstance().getFirmwareUpdateFragment();
				break;
			case MainActivity.CODE_COMPATIBILITY:
				fragment = UiManager.getInstance().getCompatibilityFragment();
				break;
			case MainActivity.CODE_SWITCHTAB:
				this.title = this.getResources().getString(R.string.app_name);
				fragment = UiManager.getInstance().getSwitchTabFragment();
				break;
			// CODE_NONE keeps validPosition true, so the container is replaced with the blank
			// Fragment created above and the title is unchanged.
			case MainActivity.CODE_NONE:
				break;
			// Unknown positions change nothing.
			default:
				validPosition = false;
				break;
		}

		if (validPosition)
		{
			// Any exception from the transaction is swallowed, leaving the previous fragment and
			// title in place.
			try
			{
				fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
				getSupportActionBar().setTitle(this.title);
			}
			catch(Exception ex)
			{
				
			}
		}
	}

}
