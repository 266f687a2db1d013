/*
 * Builds a filled-in document report from a client table, a table of measurements and a list of
 * extra tables. createReport looks up each value by row name, turns a missing value into an empty
 * string, and stores it in a map keyed by placeholder tokens. It then picks a template from the
 * status of the analyzer sensor entry whose decoded name matches the "fuel" row of
 * ReportController's rows. Finally it passes the template, the output path, a temp directory and
 * the map to AnalyzerHelper.generateDocxReport. Each lookup helper matches column 0 exactly and
 * returns an empty string, not null, when nothing matches.
 */
package com.zendeNor.app.report;

import com.SE.smartflue_mobile.R;
import com.zendeNor.calibration.DeviceSettings;

import com.zendeNor.constants.report.ReportBuilder;
import com.zendeNor.device.AnalyzerDevice;
import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.app.files.AppStorage;
import com.zendeNor.app.files.ReportManager;
import com.zendeNor.app.settings.AppSettings;
import com.zendeNor.constants.localization.Localizer;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ReportGenerator
{
	private static ReportGenerator     instance;
	
	
	/**
	 * Markers for the three CO max range slots: when coMax parses as an integer, exactly one slot
	 * gets filledBox and the other two keep emptyBox.
	 */
	private static final String emptyBox  = Character.toString((char) 9633);
	private static final String filledBox = Character.toString((char) 9632);
	
	
	/**
	 * Created on the first call and reused after that; the report work itself is done by static
	 * methods, so the instance holds no state.
	 */
	public static ReportGenerator getInstance() 
	{
		if(instance == null)
		{
			instance = new ReportGenerator();
		}
		return instance;
	}
	
	/**
	 * Returns the cell in the given column of the first row whose column 0 equals name, skipping
	 * rows with a null or empty name. It returns an empty string for a null or empty name, for a
	 * null or empty table, or when the first row is narrower than column.
	 */
	private static String lookupColumn(String name, int column, String[][] table) 
	{	
		if(name == null                           ||
				name.isEmpty()                    ||
				table == null                     ||
				table.length <= 0                 ||
				table[0].length < column)
		{
			return "";
		}
    	
		for(int i = 0; i < table.length; ++i)
    	{
			if(table[i][0] == null          || 
			   table[i][0].isEmpty()) continue;
			
    		if(table[i][0].compareTo(name) == 0)
    		{
    			return table[i][column];
    		}
    	}
    	
    	return "";
    }
    
	/**
	 * Searches the tables in list order and returns column columnValue + 1 of the first row named
	 * name, stopping at the first table that has a match. Tables that are null or empty, or whose
	 * first row has no column after columnValue, are skipped. Each element is cast to String[][],
	 * so the list must hold only such tables.
	 */
	private static String lookupInTables(String name, List listTables) 
    {	
    	if(name == null || name.isEmpty() || listTables == null)
    	{
    		return "";
    	}
    	
    	String result = "";
    	boolean found = false;
    	for(int j = 0; j < listTables.size(); ++j)
    	{
    		String[][] table = (String[][])listTables.get(j);
			if(table == null ||
			   table.length <= 0              ||
			   table[0].length <= ReportBuilder.columnValue + 1)
			{
				continue;
			}
			
			for(int i = 0; i < table.length; ++i)
			{    	
				if(table[i][0] != null && table[i][0].compareTo(name) == 0)
				{
					found = true;
					result = table[i][ReportBuilder.columnValue + 1];
					break;
				}
			}
    		
    		if(found) break;
    	}
    	
    	return result;
    }
    
    /**
     * Reads column columnValue + 1 like lookupColumn does, but a value equal to the localized
     * default-value text counts as absent. The search then goes on to later rows, so a later row
     * with the same name and a non-default value can still be returned.
     */
    private static String lookupNonDefault(String name, String[][] table) 
    {	
    	if(name           == null          ||
    	   name.isEmpty() == true          ||
	       table         == null          ||
           table.length   <= 0             ||
           table[0].length <= ReportBuilder.columnValue + 1)
    	{
    		return "";
    	}
    	
		for(int i = 0; i < table.length; ++i)
		{
			if(table[i][0]               == null ||
			   table[i][0].isEmpty()     == true || 
			   table[i][ReportBuilder.columnValue + 1] == null)
			{
				continue;
			}
			
			if(table[i][0].compareTo(name) == 0)
			{
				if(table[i][ReportBuilder.columnValue + 1].compareTo
						(Localizer.getInstance().getString(R.string.rpt_default_value)) != 0)
				{
					return  table[i][ReportBuilder.columnValue + 1];
				}
			}
		}
		
		return "";
    }
    
    
    /**
     * Does nothing if the output file already exists, so an existing report is never overwritten,
     * or if either table is null. Any exception while building the map or writing the file is
     * caught and its stack trace printed, so the caller gets no error signal.
     */
    public static void createReport(String reportFileName, 
    							    String[][] listClientData, 
    							    String[][] reportData, 
    							    List listReportData)
    {
    	if(new File(reportFileName).exists()  ||
		   listClientData == null                 ||
		   reportData == null)
		{
			return;
		}
		
    	int rows = reportData.length;
    	
    	try
    	{
	    	// This check must come before reportData[0] is read to get the latest column index; a
	    	// zero-length reportData ends here.
	    	if(rows <= 0 || listReportData == null)
	    	{
	    		return;
	    	}
	    	
	    	// Params map
			Map<String, String> dataMap = new HashMap<String, String>();
			
			/* Extract the latest measurements */
			int columnIndex = reportData[0].length - 1;
			 
			/* Client identification data */
			String customer = lookupNonDefault(
					Localizer.getInstance().getString(R.string.rpt_type_customer), listClientData);
	
			customer =  (customer == null  || customer.isEmpty() ? "" : customer);
			// Each key is a placeholder token handed to generateDocxReport in dataMap together
			// with its value.
			dataMap.put("[[k01]]", customer);
			
			/* Client/Burner address data */
			String customerAddress = 
					lookupNonDefault(Localizer.getInstance().getString(R.string.rpt_type_customer_address_1), listClientData)  + " " +
					lookupNonDefault(Localizer.getInstance().getString(R.string.rpt_type_customer_address_2), listClientData)  + " " +
					lookupNonDefault(Localizer.getInstance().getString(R.string.rpt_type_customer_address_3), listClientData);
			customerAddress =  (customerAddress == null  || 
					            customerAddress.isEmpty() ? "" : customerAddress);
			dataMap.put("[[k02]]", customerAddress);
			
			String burnerAddress = lookupNonDefault(
					Localizer.getInstance().getString(R.string.rpt_type_burner_address_1), listClientData)  + " " +
					lookupNonDefault(Localizer.getInstance().getString(R.string.rpt_type_burner_address_2), listClientData)  + " " +
					lookupNonDefault(Localizer.getInstance().getString(R.string.rpt_type_burner_address_3), listClientData);
			burnerAddress =  (burnerAddress == null  || 
		                     burnerAddress.isEmpty() ? "" : burnerAddress);
			dataMap.put("[[k03]]", burnerAddress);
			
			/* Company data */
			String company = AppSettings.getInstance().company;
			company =  (company == null  || company.isEmpty() ? "" : company);
			dataMap.put("[[k04]]", company);
			
			String companyAddress = AppSettings.getInstance().companyAddress;
			companyAddress =  (companyAddress == null  || companyAddress.isEmpty() ? "" : companyAddress);
			dataMap.put("[[k06]]", companyAddress);
			
			String companyPhone = AppSettings.getInstance().companyPhone;
			companyPhone =  (companyPhone == null  || 
			                 companyPhone.isEmpty() ? "" : companyPhone);
			
			// The phone goes to k05 and the company address to k06, so the key numbers do not
			// follow the order of the code.
			dataMap.put("[[k05]]", companyPhone);
			
			
			/* Measurements data */
			String tFlue = lookupColumn(
					Localizer.getInstance().getString(R.string.rpt_type_tflue), columnIndex, reportData);
			// Measurement values come from the last column of reportData, found from the first
			// row's width; for rows with 5 columns that is column 4.
			tFlue =  (tFlue == null  || 
            tFlue.isEmpty() ? "" : tFlue);
			dataMap.put("[[k07]]", tFlue);
			
			String tAir = lookupColumn(
					Localizer.getInstance().getString(R.string.rpt_type_tair), columnIndex, reportData);
			tAir =  (tAir == null  || 
            tAir.isEmpty() ? "" : tAir);
			dataMap.put("[[k08]]", tAir);
			
			String o2Val = lookupColumn(Localizer.getInstance().getString(R.string.rpt_type_O2), columnIndex, reportData);
			o2Val =  (o2Val == null  || o2Val.isEmpty() ? "" : o2Val);
			dataMap.put("[[k09]]", o2Val);
			
			String co2Val = lookupColumn(Localizer.getInstance().getString(R.string.rpt_type_CO2), columnIndex, reportData);
			co2Val =  (co2Val == null  || co2Val.isEmpty() ? "" : co2Val);
			dataMap.put("[[k10]]", co2Val);
			
			// CO max and pDiff come from the extra tables in listReportData, column columnValue +
			// 1, not from the latest measurement column.
			String coMax = lookupInTables(Localizer.getInstance().getString(R.string.rpt_type_coMax), listReportData);
			coMax =  (coMax == null  ||
                    coMax.isEmpty() ? "" : coMax);
			dataMap.put("[[k11]]", coMax);
			
			String box1     = emptyBox;
			String box2     = emptyBox;
			String box3     = emptyBox;
			try
			{
				// A value that is not a plain integer, such as "12.5" or an empty string, throws
				// here and is ignored, leaving all three slots empty. Otherwise 10 or less
				// (negatives included) fills box1, 11 to 49 fills box2, and 50 or more fills box3;
				// for example, 30 fills box2.
				int value = Integer.parseInt(coMax);
				
				if(value <= 10)
				{
					box1 = filledBox;
				}
				
				if(value > 10 && value < 50)
				{
					box2 = filledBox;
				}
				
				if(value >= 50)
				{
					box3 = filledBox;
				}
			}
			catch(Exception e)
			{}
			
			dataMap.put("[[k12]]", box1);
			dataMap.put("[[k13]]", box2);
			dataMap.put("[[k14]]", box3);
			
			
			String pressure = lookupInTables(Localizer.getInstance().getString(R.string.rpt_type_pDiff), listReportData);
			pressure =  (pressure == null  || pressure.isEmpty() ? "" : pressure);
			dataMap.put("[[k15]]", pressure);
			
			/* Analyzer data */
			String analyzerData = lookupNonDefault(Localizer.getInstance().getString(R.string.rpt_type_model), listClientData) +
					" - " +
					lookupNonDefault(Localizer.getInstance().getString(R.string.rpt_type_serial_number), listClientData);
			// Model and serial number are joined with " - " even when one is missing, so k16 is
			// just " - " when both are absent.
			dataMap.put("[[k16]]", analyzerData);
			
			/* Date */
			String testDate = lookupColumn(
					Localizer.getInstance().getString(R.string.rpt_type_date), columnIndex, reportData);
			testDate =  (testDate == null  || testDate.isEmpty() ? "" : testDate);
			dataMap.put("[[k17]]", testDate);
			
			// for example 'base_dir/temp/'
			String tempDir    = AppStorage.getInstance().getBaseDir() + 
												System.getProperty("file.separator") +
											    "temp" + "/";
			
			// The status code chooses the template: 0, 1 and 2 each name a file in the templates
			// directory, and getFuelType returns 3 when it finds no match.
			byte fuelType = getFuelType( ReportController.getInstance().getReportRows() );
			String templateFileName = ReportManager.getInstance().getTemplatesDir()+
										System.getProperty("file.separator");
			switch(fuelType)
			{
				case 0:
				{
					templateFileName += "ade_gaz.docx";
					break;
				}
				case 1:
				{
					templateFileName += "ade_fioul.docx";
					break;
				}
				case 2:
				{
					templateFileName += "ade_bois.docx";
					break;
				}
				default:
				{
					break;
				}
			}
						  
    		// tempDir is the storage base directory plus a "temp" folder, passed along for
    		// generateDocxReport to use.
    		AnalyzerHelper.generateDocxReport(templateFileName,
    										  reportFileName, 
											  tempDir, 
											  dataMap);
		}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    }
    
    /**
     * Finds a row named "fuel" that has a value at columnValue + 1 and compares that value with
     * the decoded coefficients of each sensor entry on the current analyzer. The first sensor that
     * matches supplies its status. Returns 3 when the rows or the analyzer are null, when sensors
     * is null or empty, or when no fuel row matches any sensor.
     */
    private static byte getFuelType(String[][] reportRows) {
		
		if(reportRows == null || AnalyzerHelper.analyzer == null)
		{
			return 3;
		}
		
		int columnIndex = ReportBuilder.columnValue;
		
		for(int i = 0; i < reportRows.length; ++i)
		{
			if(reportRows[i][0] == null      ||
					reportRows[i][0].isEmpty())
			{
				continue;
			}
			
			// A fuel row too short to hold column columnValue + 1 is skipped, and the loop goes on
			// to later rows.
			if(reportRows[i][0].compareTo("fuel") == 0 &&
			   reportRows[i].length > columnIndex + 1)
			{
				AnalyzerDevice analyzer = AnalyzerHelper.analyzer;
				String fuelName = reportRows[i][columnIndex + 1];
				
				/* Copy of the analyzer's fuel whose name matches the report */
				DeviceSettings calculator = null;
				if(fuelName != null && !fuelName.isEmpty() &&
				   analyzer.sensors != null && analyzer.sensors.size() > 0)
				{
					for(int j = 0; j < analyzer.sensors.size(); ++j)
					{
						DeviceSettings source = (DeviceSettings) analyzer.sensors.get(j);
						String sourceName = AnalyzerHelper.decodeUnlessBlank(source.coefficients);
						if(sourceName != null && !sourceName.isEmpty() &&
						   sourceName.compareTo(fuelName) == 0)
						{
							// The matching entry's fields are moved one by one into a new
							// DeviceSettings, including 49 coefficient entries and 121 extra-data
							// entries; only status is read from the result.
							calculator = new DeviceSettings();
							calculator.version = source.version;
							calculator.type = source.type;
							calculator.revision = source.revision;
							System.arraycopy(source.coefficients, 0, calculator.coefficients, 0, 49);
							calculator.probeValue1 = source.probeValue1.copy();
							calculator.probeValue2 = source.probeValue2.copy();
							calculator.probeValue3 = source.probeValue3.copy();
							calculator.probeValue4 = source.probeValue4.copy();
							calculator.probeValue5 = source.probeValue5.copy();
							calculator.probeValue6 = source.probeValue6.copy();
							calculator.probeValue7 = source.probeValue7.copy();
							calculator.probeValue8 = source.probeValue8.copy();
							calculator.probeValue9 = source.probeValue9.copy();
							calculator.probeValue10 = source.probeValue10.copy();
							calculator.status = source.status;
							System.arraycopy(source.extraData, 0, calculator.extraData, 0, 121);
							calculator.checksum = source.checksum;
							break;
						}
					}
				}
				
				// When this fuel row matched no sensor, the outer loop continues, so a later fuel
				// row can still supply the status.
				if(calculator != null)
				{
					return calculator.status;
				}
			}
		}
		
		return 3;
		
	}
}
