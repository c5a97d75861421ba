/*
 * Abstract support-library fragment whose subclasses must accept a result object through
 * handleResult.
 */
package com.neusoft.ruidao.ui;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment
{
	public abstract void handleResult(Object result);
}
