/*
 * Builds the app's folder tree under external storage and copies bundled .docx templates out of
 * the assets. getInstance lazily creates one shared instance, whose baseDir stays empty until
 * setBaseDir runs. ReportManager takes its reports path from baseDir once, when it is first
 * created, so setBaseDir has to run before the first ReportManager.getInstance call.
 * ensureDirectories creates the base, help, reports and, for two analyzer types, templates
 * folders; copyDocTemplates writes into that templates folder.
 */
package com.zendeNor.app.files;

import android.content.Context;
import android.os.Environment;

import com.SE.smartflue_mobile.R;
import com.zendeNor.app.ui.UiManager;
import com.zendeNor.constants.Codes;
import com.zendeNor.constants.localization.Localizer;
import com.zendeNor.model.AnalyzerModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class AppStorage {
	
	private static AppStorage instance = null;
	/**
	 * Every path made by the getters and by ensureDirectories starts from this value.
	 */
	private String baseDir = "";
	
	private AppStorage() {
	}
	
	public static AppStorage getInstance() {
		if(instance == null) {
			instance = new AppStorage();
		}
		return instance;
	}
	
	/**
	 * Copies in 8192-byte chunks until read returns -1; FileOutputStream truncates any existing
	 * destination file first.
	 */
	public static void copyAsset(Context aContext, String assetName, String destFile) throws IOException {
	    InputStream istr = aContext.getAssets().open(assetName);
	    OutputStream ostr = new FileOutputStream(destFile);
	    byte[] buffer = new byte[8192];
	    int len;
	    while ((len = istr.read(buffer)) != -1) {
		    ostr.write(buffer, 0, len);
	    }
		istr.close();
		ostr.close();
	    ostr.flush();
	    ostr.close();
	    istr.close();
	}
	
	/**
	 * The three copies run in order, and an IOException from any of them skips the rest and is
	 * only printed.
	 */
	public static void copyDocTemplates() {
		try {
			String fs = System.getProperty("file.separator");
		    copyAsset(UiManager.getInstance().getContext(), "AdE/ade_bois.docx", ReportManager.getInstance().getTemplatesDir() + fs + "ade_bois.docx");
		    copyAsset(UiManager.getInstance().getContext(), "AdE/ade_fioul.docx", ReportManager.getInstance().getTemplatesDir() + fs + "ade_fioul.docx");
		    copyAsset(UiManager.getInstance().getContext(), "AdE/ade_gaz.docx", ReportManager.getInstance().getTemplatesDir() + fs + "ade_gaz.docx");
		} catch (IOException e) {
	        e.printStackTrace();
	    }
	}
	
	public final void setBaseDir(String appName) {
		// Base directory
		baseDir = Environment.getExternalStorageDirectory() + "/Android/data/" + appName;
	}
	
	public final String getBaseDir() {
		return baseDir;
	}
	
	public final void ensureDirectories() {
		// Create directories
		File baseDirFile;
		File helpDirFile;
		File reportsDirFile;
		String fs = System.getProperty("file.separator");
		baseDirFile = new File(baseDir);
		if(!baseDirFile.exists()) {
			baseDirFile.mkdirs();
		}
		helpDirFile = new File(baseDir + fs + Localizer.getInstance().getString(R.string.help_dir));
		if(!helpDirFile.exists()) {
			helpDirFile.mkdirs();
		}
		// If this is the first ReportManager.getInstance call, the reports path is fixed here from
		// the current baseDir.
		reportsDirFile = new File(ReportManager.getInstance().getReportsDir());
		if(!reportsDirFile.exists()) {
			reportsDirFile.mkdirs();
		}
		// The templates folder is made only when the type equals codeThree or codeFour.
		if (AnalyzerModel.type.compareTo(Codes.codeThree) ==0  || AnalyzerModel.type.compareTo(Codes.codeFour) ==0  ) {
			reportsDirFile = new File(ReportManager.getInstance().getTemplatesDir());
			if(!reportsDirFile.exists()) {
				reportsDirFile.mkdirs();
			}
		}
	}
	
	public final String getHelpFilePath() {
		String fs = System.getProperty("file.separator");
		// For codeFour the help file is always "help.pdf"; every other type takes its name from a
		// localized string.
		if (AnalyzerModel.type.compareTo(Codes.codeFour) ==  0)   {
			return baseDir + fs + Localizer.getInstance().getString(R.string.help_dir) + fs + "help.pdf";
		} else {
			return baseDir + fs + Localizer.getInstance().getString(R.string.help_dir) + fs + Localizer.getInstance().getString(R.string.help_file_name) + ".pdf";
		}
	}
}
