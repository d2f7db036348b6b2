/*
 * Lazily created singleton; each call to init constructs new Tenjin and AppsFlyer instances,
 * Tenjin first.
 */
package com.gallezo.framework.DataAttribution;

import com.gallezo.framework.Core.Tools.ToolBase;

public class DataAttribution extends ToolBase {
    private static DataAttribution _ins;

    public static DataAttribution ins() {
        if (_ins == null){
            _ins = new DataAttribution();
        }
        return _ins;
    }

    public void init(){

        new TenJin();
        new AppsFlyer();
    }
}
