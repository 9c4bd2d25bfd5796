package com.jalmefen.sensors.config;

import com.jalmefen.sensors.pi.temperatur.TemperaturSensorDS18B20;

import java.util.ArrayList;

/**
 * The one-wire temperature sensors connected to the base station.
 */
public class BaseStationSensor {

	/**
	 * The ids of the DS18B20 sensors, like 28-000004475b0d, as TemperaturSensorDS18B20 lists them.
	 */
	public ArrayList<String> readSensorList() {
		return new TemperaturSensorDS18B20().listAllTemperatureSensors();
	}
}
