/*
 * Reads and writes settings in the private SharedPreferences file "TheSettings". Each setter opens
 * a fresh editor and uses commit, which writes synchronously, so the value is stored before the
 * call returns.
 */
package com.quarevel.lib.device;

import android.content.Context;
import android.content.SharedPreferences;

public final class SettingsStore
{
	public Context context;
	
	public SettingsStore(Context context)
	{
		this.context = context;
	}
	
	public final SharedPreferences getPreferences() 
	{
		return this.context.getSharedPreferences("TheSettings", Context.MODE_PRIVATE);
    }
	
	public final SharedPreferences.Editor getEditor() {
        return getPreferences().edit();
    }
	
	public final void setInt(String fieldName, int value) 
	{
		getEditor().putInt(fieldName, value).commit();
    }
	
	public final void setBoolean(String fieldName, boolean value) 
	{
		getEditor().putBoolean(fieldName, value).commit();
    }
}
