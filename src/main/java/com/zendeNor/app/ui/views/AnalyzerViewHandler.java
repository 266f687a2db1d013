/*
 * Fills or clears the analyzer detail fields of an AnalyzerView. AnalyzerView.refresh posts
 * message 0 and reset posts message 1. Message 0 reads the shared static AnalyzerHelper.analyzer
 * and writes the model, serial number, firmware, sensor summary, fuel and Bluetooth address into
 * the owner's TextViews. Message 1 writes "---" into the same six fields. Overriding
 * dispatchMessage instead of handleMessage means every message sent here is processed in this
 * method directly. An exception thrown while filling fields is swallowed, so fields written before
 * it keep their new text and later ones keep their old text.
 */
package com.zendeNor.app.ui.views;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.SE.smartflue_mobile.R;
import com.zendeNor.app.report.GasReportHelper;
import com.zendeNor.app.report.ReadingFormatter;
import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.settings.profile.ProfileConstants;
import com.zendeNor.device.AnalyzerDevice;
import com.zendeNor.config.Limits;
import com.zendeNor.calibration.RangeTable;
import com.zendeNor.calibration.DeviceFrame;
import com.zendeNor.card.settings.ReaderSettings;

/**************************************************************************************************
 * View handler that deal with the session messaging
 **************************************************************************************************/
final class AnalyzerViewHandler extends Handler
{
    /**
     * The view whose child TextViews are looked up on each message and whose context supplies the
     * string resources.
     */
    private AnalyzerView owner;

    AnalyzerViewHandler( AnalyzerView owner ) {
        this.owner = owner;
    }

    @Override
    public void dispatchMessage(Message msg)
    {
        if (msg != null)
        {
        	// Only the values 0 (refresh) and 1 (reset) do anything; any other value is ignored.
        	if( msg.what == 0 )
        	//Put Values on the analyzer view fields
        	{
	            try
	            {
	            	// With no analyzer, a refresh leaves every field showing whatever it held
	            	// before.
	            	if(AnalyzerHelper.analyzer != null){
		            	((TextView) this.owner.findViewById(R.id.modelValue)).setText(AnalyzerHelper.decodeUnlessBlank(AnalyzerHelper.analyzer.readings.dataD));

		            	((TextView) this.owner.findViewById(R.id.snValue)).setText(AnalyzerHelper.decodeUnlessBlank(AnalyzerHelper.analyzer.readings.dataC));

		            	((TextView)this.owner.findViewById(R.id.fwVersionValue)).setText( AnalyzerHelper.decodeUnlessBlank(AnalyzerHelper.analyzer.protocolConfig.settingsF));

		            	// The sensor summary is one line per qualifying channel, joined by
		            	// newlines.
		            	TextView sensors = (TextView)this.owner.findViewById(R.id.sensorsValue);
		                
		            	
		                // The summary is rebuilt only when both readings and parameters exist;
		                // otherwise the sensors field keeps its previous text.
		                if (sensors != null && AnalyzerHelper.analyzer != null && AnalyzerHelper.analyzer.readings != null && AnalyzerHelper.analyzer.parameters != null)
		                {
		                    String text = "";
		                    try{
		                    	
		                        // For example, with codeE equal to 5 (binary 101), only channels 0
		                        // and 2 pass the mask test, and they are labelled with the numbers
		                        // 1 and 3 because the label uses i + 1.
		                        for (int i = 0; i < AnalyzerHelper.analyzer.getChannelCount(); i++)
		                        {
		                        	// A sensor is listed only if its gas is known and its channel bit is set in the mask
		                            if (AnalyzerHelper.analyzer.parameters.getByteAt(i) != -1 && (AnalyzerHelper.analyzer.readings.codeE & (1 << i)) != 0 )
		                            {
		                            	
		                                text += this.owner.context.getResources().getString( R.string.analyzer_sensor ) + String.valueOf( i + 1 ) + ": ";
		                                // The gas name lookup depends on the analyzer's runtime
		                                // type. If it matches none of the three types, the line
		                                // gets no gas name and goes straight to the model.
		                                if( AnalyzerHelper.analyzer instanceof Limits)
		            	            	{
		            	            		text += AnalyzerHelper.getGasName( AnalyzerHelper.analyzer.parameters.getByteAt( i ) ) + " - ";
		            	            	} else if( AnalyzerHelper.analyzer instanceof ProfileConstants){
		            	            		
		            	            		text += ReadingFormatter.getGasLabel( AnalyzerHelper.analyzer.parameters.getByteAt( i ), false ) + " - ";
		            	            		
		            	            	}
		                                else if( AnalyzerHelper.analyzer instanceof ReaderSettings )
		                                {
		                                	
		                                	text += GasReportHelper.getDisplayName( AnalyzerHelper.analyzer.parameters.getByteAt( i ), false ) + " - ";
		                                	
		                                }
		                                // Both the model name and the range label come from the
		                                // range code of the channel's DeviceFrame. The range is
		                                // appended after " - " only when it is neither null nor
		                                // empty.
		                                String model = RangeTable.getModelName(((DeviceFrame) AnalyzerHelper.analyzer.channels.get(i)).range.code);
		                                text += model;
		                                String range = RangeTable.getRangeLabel(((DeviceFrame) AnalyzerHelper.analyzer.channels.get(i)).range.code); 
		                                if(range != null){
		                                	if(!range.isEmpty()){
		                                	
		                                	text += " - " + range;
		                              
		                                	}
		                                }
		                                // Every entry ends in a newline, so the last one leaves a
		                                // trailing newline that is trimmed below.
		                                text += "\n";
		                            }
		                           
		                        }
		                        // No channel qualified, so the localized "no sensors" text is
		                        // shown instead of an empty field.
		                        if( text != null )
		                        	if( text.isEmpty() ) text = this.owner.context.getResources().getString( R.string.analyzer_no_sensors_value );
		                        
		                        // Removing the last newline keeps the field from ending in a blank
		                        // line.
		                        if(text.endsWith("\n")) {
		                            text = text.substring(0, text.lastIndexOf("\n"));
		                        }
		                    }catch(Exception e){}
		                    // If the loop throws, the text built up to that point is still written
		                    // to the field.
		                    sensors.setText( text );
		                }
		                
		                TextView fuel = (TextView)this.owner.findViewById(R.id.fuelValue);
		            	
		            	// The fuel text is taken from the coefficients of the sensor that
		            	// findSensor returns for the channel table's counterD value.
		            	AnalyzerDevice analyzer = AnalyzerHelper.analyzer;
		            	
		            	fuel.setText(AnalyzerHelper.decodeUnlessBlank((analyzer.channelTable != null ? analyzer.findSensor((int) analyzer.channelTable.counterD) : null).coefficients) );
		                
		                ((TextView)this.owner.findViewById(R.id.btMACvalue)).setText(AnalyzerHelper.analyzer.bluetoothDevice.getAddress());
	            	}
	            }
	            catch( Exception e )
	            {
	            	
	            }
        	}else if(msg.what == 1)
        	{
        		((TextView)this.owner.findViewById(R.id.modelValue)).setText("---");
				((TextView)this.owner.findViewById(R.id.snValue)).setText("---");
				((TextView)this.owner.findViewById(R.id.fwVersionValue)).setText("---");
				((TextView)this.owner.findViewById(R.id.sensorsValue)).setText("---");
				((TextView)this.owner.findViewById(R.id.fuelValue)).setText("---");
		        ((TextView)this.owner.findViewById(R.id.btMACvalue)).setText("---");
        	}
        }
    }

	

}
