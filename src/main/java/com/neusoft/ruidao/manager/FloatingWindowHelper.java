/*
 * Holds one view and its WindowManager parameters so the view can be attached and detached as a
 * floating window. The show overloads that take a WindowManager only build the parameters and
 * store them through setup; they add nothing to the screen. The view is added only by the
 * no-argument show and removed by hide, so a configuring show call must come first.
 */
package com.neusoft.ruidao.manager;

import android.view.View;
import android.view.WindowManager;

public class FloatingWindowHelper
{
    private WindowManager.LayoutParams layoutParams = null;
    private boolean showing = false;
    private View view = null;
    private WindowManager windowManager = null;

    private void setup(WindowManager paramWindowManager, View paramView, WindowManager.LayoutParams paramLayoutParams)
    {
        this.windowManager = paramWindowManager;
        this.layoutParams = paramLayoutParams;
        this.layoutParams.dimAmount = 0.5F;
        this.layoutParams.gravity = 17;
        this.view = paramView;
    }

    public void hide()
    {
        // Calling hide before show, or twice, makes removeView throw; the exception is printed and
        // swallowed. So is the null pointer when nothing was configured.
        try
        {
            this.showing = false;
            this.windowManager.removeView(this.view);
            return;
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
    }

    public void show()
    {
        try
        {
            this.showing = true;
            this.windowManager.addView(this.view, this.layoutParams);
            return;
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
    }

    public void show(WindowManager paramWindowManager, View paramView, int paramInt1, int paramInt2)
    {
        // The window position is 0, 0 here. The six-argument overload takes the x and y offsets as
        // its third and fourth arguments.
        WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams(paramInt1, paramInt2, 0, 0, 1000, 2, -3);
        setup(paramWindowManager, paramView, localLayoutParams);
    }

    public void show(WindowManager paramWindowManager, View paramView, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
    {
        WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams(paramInt1, paramInt2, paramInt3, paramInt4, 1000, 2, -3);
        setup(paramWindowManager, paramView, localLayoutParams);
    }

    public void show(WindowManager paramWindowManager, View paramView, int paramInt1, int paramInt2, int paramInt3, int paramInt4, float paramFloat)
    {
        WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams(paramInt1, paramInt2, paramInt3, paramInt4, 1000, 2, -3);
        localLayoutParams.dimAmount = paramFloat;
        setup(paramWindowManager, paramView, localLayoutParams);
    }
}
