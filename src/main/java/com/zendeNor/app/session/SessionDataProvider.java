/*
 * Abstract per-sensor label, MU and value strings; getInstance returns whatever subclass stored
 * instance, or null before.
 */
package com.zendeNor.app.session;

import com.zendeNor.calibration.AbstractDataset;

public abstract class SessionDataProvider {
	protected static SessionDataProvider instance = null;
	public static SessionDataProvider getInstance() {
		return instance;
	}
	
	public abstract byte getTAirID();
	public abstract String getLabel(byte sensorID);
	public abstract String getMU(byte sensorID);
	public abstract String getValue(byte sensorID, AbstractDataset set);
}
