/*
 * Network connection states that ConnectivityReceiver records in ConnectivityMonitor.
 */
package com.quarevel.lib.device;

public enum ConnectionState
{
	UNKNOWN,
	CONNECTED, // Подключено
	NOT_CONNECTED // Отключено
}
