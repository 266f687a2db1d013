/*
 * Names, lists, locates and opens report files in a "reports" folder under AppStorage's base
 * directory. The single instance fixes reportsDir in its constructor, so later setBaseDir calls do
 * not change it. newReportName joins today's date to a four-digit counter found by scanning
 * existing names, listReports returns the plain files newest first, and openFile passes a file to
 * another app through a content URI whose MIME type is chosen from the file name.
 */
package com.zendeNor.app.files;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.format.DateFormat;

import com.zendeNor.app.ui.UiManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

public final class ReportManager {
	
	private static ReportManager instance = null;
	private String reportsDir;
	
	private ReportManager() {
		// Base directory
		String fs = System.getProperty("file.separator");
		// Read only once, so AppStorage.setBaseDir must already have run.
		reportsDir = AppStorage.getInstance().getBaseDir() + fs + "reports";
	}
	
	public static ReportManager getInstance() {
		if(instance == null) {
			instance = new ReportManager();
		}
		return instance;
	}
	
	public static void openFile(Context context, File url) throws IOException {
        // Create URI
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri = FileProvider.getUriForFile(UiManager.getInstance().getContext(), "com.SE.smartflue_mobile.provider", url);
		if (url.toString().contains(".pdf")) {
			intent.setDataAndType(uri, "application/pdf");
        } else if (url.toString().contains(".csv")) {
        	intent.setDataAndType(uri, "text/csv");
        } else if (url.toString().contains(".xml")) {
        	intent.setDataAndType(uri, "text/xml");
        } else if (url.toString().contains(".docx")) {
        	intent.setDataAndType(uri, "application/msword");
        } else {
        	intent.setDataAndType(uri, "*/*");
        }
	    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	    context.startActivity(intent);
	}
	
	/**
	 * Returns bare names of entries starting with the prefix. If the folder is missing, listFiles
	 * returns null, and the exception that follows is caught, giving an empty list.
	 */
	private ArrayList listReportFiles(String startWith) {
		ArrayList list = new ArrayList();
		try {
			File f = new File(reportsDir);
		    File[] files = f.listFiles();
			for(int i = 0; i < files.length; ++i) {
				if(files[i].getName().startsWith(startWith)) {
					list.add(files[i].getName());
				}
			}
		} catch(Exception e) {
		}
		return list;
	}
	
	/**
	 * Sorts matching names, takes the last, keeps only the digits and dots after its last dash,
	 * and cuts at the last dot. Example: "P-0007.pdf" becomes "0007.", then "0007", so the value
	 * is 8 and the result is "-0008". No match or an unparsable name leaves the value at 1, and
	 * values above 9999 give "". The zero padding is what lets the string sort find the highest
	 * counter.
	 */
	private String nextReportSuffix(String startWith) {
		String suffix = "";
    	Integer value = 1;
    	ArrayList list = listReportFiles(startWith);
		if(list.size() > 0) {
			Collections.sort(list);
			String[] parts = ((String)list.get(list.size()-1)).split("-");
	    	try {
	    		String digits = parts[parts.length-1].replaceAll("[^\\d.]", "");
	        	String valueStr = digits.substring(0, digits.lastIndexOf("."));
	        	value = Integer.parseInt(valueStr);
	        	value += 1;
	    	} catch(Exception e) {
	    	}
		}
    	if(value <= 9999) {
    		suffix = "-" + String.format("%04d", value);
    	}
		return suffix;
	}
	
	/**
	 * Example: reportsDir + "/sub/r-0001.pdf" gives "r-0001"; null gives "".
	 */
	public final String fileBaseName(String fullPath) {
		String fileName = "";
		if(fullPath != null) {
			fileName = fullPath.replace(reportsDir + System.getProperty("file.separator"), "");
			int i = fileName.lastIndexOf(System.getProperty("file.separator"));
			if(i != -1) {
				fileName = fileName.substring(i + 1);
			}
			i = fileName.lastIndexOf(".");
			if(i != -1) {
				fileName = fileName.substring(0, i);
			}
		}
		return fileName;
	}
	
	public final String resolveReportPath(String fileName) {
		String reportPath = "";
		if(fileName != null) {
			// Joins with "/" instead of the file.separator property used elsewhere; a null name
			// gives "".
			reportPath = reportsDir + "/" + fileName; 
		}
		return reportPath;
	}
	
	public final ArrayList listReports() {
		ArrayList reportsList = new ArrayList();
		File f = new File(reportsDir);
        File[] files = f.listFiles();
        if(files != null) {
        	// Sorting happens before directories are skipped, so the returned files stay newest
        	// first.
        	if(files != null && files.length > 1) {
        		Arrays.sort(files, new FileDateComparator());
        	}
    		for(int i = 0; i < files.length; ++i) {
    			if(!files[i].isDirectory()) {
    				reportsList.add(files[i]);
    			}
    		}
        }
		return reportsList;
	}
	
	
	public final String newReportName() {
		// The yyyyMMdd prefix also serves as the search prefix, so the counter restarts at 0001
		// each day.
		String datePart = DateFormat.format("yyyyMMdd", (new Date())).toString();
		return datePart + nextReportSuffix(datePart);
	}
	
	public final String getReportsDir() {
		return reportsDir;
	}
	/**
	 * This folder lies inside reportsDir, and listReports leaves it out because it is a directory.
	 */
	public final String getTemplatesDir() {
		String fs = System.getProperty("file.separator");
		return reportsDir + fs + "templates"+fs+"AdE";
	}
	
}
