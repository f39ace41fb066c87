package cn.com.ralvazo.utility;

import cn.com.ralvazo.utility.app.bus.IBusCenter;
import cn.com.ralvazo.utility.app.bus.LocalBusCenter;

/**
 * Stand-in for the maker's cn.com.ralvazo.utility.AppBeans: hands out the bus center.
 */
public class AppBeans {

    public static IBusCenter getEpBusCenter() {
        return new LocalBusCenter();
    }
}
