package cn.com.ralvazo.utility.app.bus.impl.vo.common;

/**
 * Stand-in for the maker's bus package: where a message came from.
 */
public class BusDataPackageVo {

    private final String busId;
    private final String appName;
    private final String listenerId;

    public BusDataPackageVo(String busId, String appName, String listenerId) {
        this.busId = busId;
        this.appName = appName;
        this.listenerId = listenerId;
    }

    public String getBusId() {
        return busId;
    }

    public String getAppName() {
        return appName;
    }

    public String getListenerId() {
        return listenerId;
    }
}
