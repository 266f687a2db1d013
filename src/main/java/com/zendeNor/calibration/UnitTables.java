/*
 * Holds fixed unit-label arrays for the measured quantities, where a label is taken by its
 * position in the array. The same index therefore means different units across tables: "%" is
 * index 6 in gasUnits but index 1 in o2Units.
 */
package com.zendeNor.calibration;

public final class UnitTables {
    /**
     * Several tables hold the same seven labels but are separate arrays, so an element written
     * into one does not change another.
     */
    public static final String[] gasUnits = {"ppm", "mg/m3", "mg/kWh", "g/GJ", "g/m3", "g/kWh", "%"};
    public static final String[] co2Units = {"ppm", "mg/m3", "mg/kWh", "g/GJ", "g/m3", "g/kWh", "%"};
    public static final String[] noxUnits = {"ppm", "mg/m3", "mg/kWh", "g/GJ", "g/m3", "g/kWh", "%"};
    public static final String[] so2Units = {"ppm", "mg/m3", "mg/kWh", "g/GJ", "g/m3", "g/kWh", "%"};
    public static final String[] o2Units = {"ppm", "%"};
    public static final String[] coUnits = {"ppm", "mg/m3", "mg/kWh", "g/GJ", "g/m3", "g/kWh", "%"};
    public static final String[] humidityUnit = {"%"};
    public static final String[] dustUnits = {"ppm", "mg/m3", "mg/kWh", "g/GJ", "g/m3", "g/kWh", "%"};
    public static final String[] o2UnitsShort = {"ppm", "%"};
    public static final String[] gasUnitsAlt = {"ppm", "mg/m3", "mg/kWh", "g/GJ", "g/m3", "g/kWh", "%"};
    /**
     * Pressure labels follow their own order, so index 0 is hPa here but ppm in the gas tables.
     */
    public static final String[] pressureUnits = {"hPa", "Pa", "mbar", "mmH2O", "mmHg", "inH2O", "psi"};
    public static final String[] temperatureUnits = {"°C", "°F"};
    public static final String[] lengthUnits = {"m", "ft"};
    public static final String[] velocityUnits = {"m/s", "km/h", "fpm", "mph"};
    public static final String[] currentUnits = {"uA"};
    public static final String[] flowUnits = {"l/min"};
    public static final String[] densityUnits = {"kg/m3"};
    public static final String[] volumeFlowUnits = {"dm3/h"};
    public static final String[] volumeUnits = {"dm3", "l"};
    public static final String[] percentUnit = {"%"};

    static {
        // Placeholder table that is built and discarded
        (new String[1])[0] = "-----";
    }
}
