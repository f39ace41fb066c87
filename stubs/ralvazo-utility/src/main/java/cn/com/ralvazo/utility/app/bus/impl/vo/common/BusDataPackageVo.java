package cn.com.ralvazo.utility.app.bus.impl.vo.common;

/**
 * Stand-in for the maker's bus package: what the bus hands a listener beside the data. The
 * project's listeners read nothing from it.
 */
public class BusDataPackageVo {
}
