package com.zendeNor.device;

import android.bluetooth.BluetoothDevice;

import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.calibration.ByteFlags;
import com.zendeNor.calibration.DeviceFrame;
import com.zendeNor.calibration.DeviceSettings;
import com.zendeNor.calibration.DeviceSettings2;
import com.zendeNor.calibration.KeyBlock;
import com.zendeNor.calibration.MeasurementSet;
import com.zendeNor.calibration.PayloadBase;
import com.zendeNor.calibration.TextTable;
import com.zendeNor.calibration.TimeDisplay;

import java.util.ArrayList;

/**
 * Base for a connected analyzer. Subclasses supply id, version and channel count. The raw lists
 * must hold DeviceSettings (sensors) and DeviceFrame (channels) entries, or the casts below throw
 * ClassCastException.
 */
public abstract class AnalyzerDevice {
	// the connected analyzer's Bluetooth device
	public BluetoothDevice bluetoothDevice;
	
	// sysInfo answer (48 bytes; its payload names the family)
	public KeyBlock deviceStatus;
	// last configuration block: the code lists of the display and the report
	public PayloadBase limits;
	// operators table
	public TextTable header;
	// system configuration: measurement mode, samples, intervals, memory position, units
	public TimeDisplay channelTable;
	// sensor configuration: gas code of each channel and the gas units
	public MeasurementSet parameters;
	// analyzer block: model, serial number, gases and their reference percentages
	public ByteFlags readings;
	// version answer (140 bytes)
	public DeviceSettings2 protocolConfig;
	
	// fixed and user fuels (DeviceSettings, type = fuel id)
	@SuppressWarnings("rawtypes")
	public ArrayList sensors;
	// sensor frames, one DeviceFrame per channel
	@SuppressWarnings("rawtypes")
	public ArrayList channels;

	public abstract byte getDeviceId();
	
	/**
	 * Returns the first sensor whose type equals sensorId. Returns null when the list is null or
	 * nothing matches.
	 */
	public final DeviceSettings findSensor(int sensorId)
	{
		if (sensors != null)
		{
			for(Object sensor : sensors)
			{
				if (((DeviceSettings) sensor).type == sensorId)
				{
					return (DeviceSettings) sensor;
				}
			}
		}
		
		return null;
	}
	
	@SuppressWarnings("rawtypes")
	public final byte findPrimaryChannel()
	{
		if (channels != null)
		{
			for(byte index = 0; index < channels.size(); index++)
			{
				// range codes 1, 10 and 19 mark a primary channel
				switch (((DeviceFrame)channels.get(index)).range.code)
				{
					case 1:
					case 10:
					case 19:
						return index;
					default:
						break;
				}
			}
		}
		
		return -1;
	}

	/**
	 * Number of memory positions: stored reports take positions 1 to this value.
	 */
	public abstract int getRecordCount();
	
	public abstract int getChannelCount();
	
	/**
	 * Measurement mode of the system configuration (0 manual, 1 UNI, 2 BImSchV, 3 automatic,
	 * 5 attestation). New reports start in this mode. Returns 0 before the configuration is read.
	 */
	public final byte getMode()
	{
		if (channelTable != null)
		{
			return channelTable.flagA;
		}
		
		return 0;
	}
	
	/**
	 * True when another channel carries the same gas as channelIndex, or a gas that conflicts
	 * with it; labels then add the sensor number.
	 */
	@SuppressWarnings("rawtypes")
	public final boolean hasConflictingChannel(byte channelIndex)
	{
		if (channels != null && AnalyzerHelper.analyzer != null && AnalyzerHelper.analyzer.parameters != null && channelIndex < channels.size())
		{
			for(int i=0; i<channels.size(); i++)
			{
				if (channelIndex != i)
				{
					// Any other channel with the same sensor type is a conflict.
					if (AnalyzerHelper.analyzer.parameters.getByteAt(channelIndex) == AnalyzerHelper.analyzer.parameters.getByteAt(i))
					{
						return true;
					}
					
					// sensor types that conflict with each other
					if (((AnalyzerHelper.analyzer.parameters.getByteAt(channelIndex) == 30) &&
							(AnalyzerHelper.analyzer.parameters.getByteAt(i) == 40)))
					{
						return true;
					}
					
					if (((AnalyzerHelper.analyzer.parameters.getByteAt(channelIndex) == 40) &&
							(AnalyzerHelper.analyzer.parameters.getByteAt(i) == 30)))
					{
						return true;
					}
					
					if (((AnalyzerHelper.analyzer.parameters.getByteAt(channelIndex) == 42) &&
							(AnalyzerHelper.analyzer.parameters.getByteAt(i) == 40)))
					{
						return true;
					}
					
					if (((AnalyzerHelper.analyzer.parameters.getByteAt(channelIndex) == 40) &&
							(AnalyzerHelper.analyzer.parameters.getByteAt(i) == 42)))
					{
						return true;
					}
					
					if (((AnalyzerHelper.analyzer.parameters.getByteAt(channelIndex) == 30) &&
							(AnalyzerHelper.analyzer.parameters.getByteAt(i) == 42)))
					{
						return true;
					}
					
					if (((AnalyzerHelper.analyzer.parameters.getByteAt(channelIndex) == 42) &&
							(AnalyzerHelper.analyzer.parameters.getByteAt(i) == 30)))
					{
						return true;
					}
			
					if (((AnalyzerHelper.analyzer.parameters.getByteAt(channelIndex) == 12) &&
							(AnalyzerHelper.analyzer.parameters.getByteAt(i) == 13)))
					{
						return true;
					}
					
					if (((AnalyzerHelper.analyzer.parameters.getByteAt(channelIndex) == 13) &&
							(AnalyzerHelper.analyzer.parameters.getByteAt(i) == 12)))
					{
						return true;
					}
					
					if (((AnalyzerHelper.analyzer.parameters.getByteAt(channelIndex) == 14) &&
							(AnalyzerHelper.analyzer.parameters.getByteAt(i) == 15)))
					{
						return true;
					}
					
					if (((AnalyzerHelper.analyzer.parameters.getByteAt(channelIndex) == 15) &&
							(AnalyzerHelper.analyzer.parameters.getByteAt(i) == 14)))
					{
						return true;
					}
					
					if (((AnalyzerHelper.analyzer.parameters.getByteAt(channelIndex) == 16) &&
							(AnalyzerHelper.analyzer.parameters.getByteAt(i) == 17)))
					{
						return true;
					}
					
					if (((AnalyzerHelper.analyzer.parameters.getByteAt(channelIndex) == 17) &&
							(AnalyzerHelper.analyzer.parameters.getByteAt(i) == 16)))
					{
						return true;
					}
				}
			}
		}
		
		return false;
	}
}
