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
	public BluetoothDevice bluetoothDevice;
	
	public KeyBlock deviceStatus;
	public PayloadBase limits;
	public TextTable header;
	public TimeDisplay channelTable;
	public MeasurementSet parameters;
	public ByteFlags readings;
	public DeviceSettings2 protocolConfig;
	
	@SuppressWarnings("rawtypes")
	public ArrayList sensors;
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

	public abstract int getVersion();
	
	public abstract int getChannelCount();
	
	@SuppressWarnings("rawtypes")
	public final boolean hasConflictingChannel(byte channelIndex)
	{
		if (channels != null && AnalyzerHelper.analyzer != null && AnalyzerHelper.analyzer.channelSensors != null && channelIndex < channels.size())
		{
			for(int i=0; i<channels.size(); i++)
			{
				if (channelIndex != i)
				{
					// Any other channel with the same sensor type is a conflict.
					if (AnalyzerHelper.analyzer.channelSensors.getSensorType(channelIndex) == AnalyzerHelper.analyzer.channelSensors.getSensorType(i))
					{
						return true;
					}
					
					// sensor types that conflict with each other
					if (((AnalyzerHelper.analyzer.channelSensors.getSensorType(channelIndex) == 30) &&
							(AnalyzerHelper.analyzer.channelSensors.getSensorType(i) == 40)))
					{
						return true;
					}
					
					if (((AnalyzerHelper.analyzer.channelSensors.getSensorType(channelIndex) == 40) &&
							(AnalyzerHelper.analyzer.channelSensors.getSensorType(i) == 30)))
					{
						return true;
					}
					
					if (((AnalyzerHelper.analyzer.channelSensors.getSensorType(channelIndex) == 42) &&
							(AnalyzerHelper.analyzer.channelSensors.getSensorType(i) == 40)))
					{
						return true;
					}
					
					if (((AnalyzerHelper.analyzer.channelSensors.getSensorType(channelIndex) == 40) &&
							(AnalyzerHelper.analyzer.channelSensors.getSensorType(i) == 42)))
					{
						return true;
					}
					
					if (((AnalyzerHelper.analyzer.channelSensors.getSensorType(channelIndex) == 30) &&
							(AnalyzerHelper.analyzer.channelSensors.getSensorType(i) == 42)))
					{
						return true;
					}
					
					if (((AnalyzerHelper.analyzer.channelSensors.getSensorType(channelIndex) == 42) &&
							(AnalyzerHelper.analyzer.channelSensors.getSensorType(i) == 30)))
					{
						return true;
					}
			
					if (((AnalyzerHelper.analyzer.channelSensors.getSensorType(channelIndex) == 12) &&
							(AnalyzerHelper.analyzer.channelSensors.getSensorType(i) == 13)))
					{
						return true;
					}
					
					if (((AnalyzerHelper.analyzer.channelSensors.getSensorType(channelIndex) == 13) &&
							(AnalyzerHelper.analyzer.channelSensors.getSensorType(i) == 12)))
					{
						return true;
					}
					
					if (((AnalyzerHelper.analyzer.channelSensors.getSensorType(channelIndex) == 14) &&
							(AnalyzerHelper.analyzer.channelSensors.getSensorType(i) == 15)))
					{
						return true;
					}
					
					if (((AnalyzerHelper.analyzer.channelSensors.getSensorType(channelIndex) == 15) &&
							(AnalyzerHelper.analyzer.channelSensors.getSensorType(i) == 14)))
					{
						return true;
					}
					
					if (((AnalyzerHelper.analyzer.channelSensors.getSensorType(channelIndex) == 16) &&
							(AnalyzerHelper.analyzer.channelSensors.getSensorType(i) == 17)))
					{
						return true;
					}
					
					if (((AnalyzerHelper.analyzer.channelSensors.getSensorType(channelIndex) == 17) &&
							(AnalyzerHelper.analyzer.channelSensors.getSensorType(i) == 16)))
					{
						return true;
					}
				}
			}
		}
		
		return false;
	}
}
