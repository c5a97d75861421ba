/*
 * Callback that receives NetworkMonitor's networkAvailable flag after each connectivity change.
 */
package com.neusoft.ruidao.filecache;

public interface NetworkListener{

	  public  void onNetworkChanged(boolean b);
	  

	}
