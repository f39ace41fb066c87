package cn.com.ralvazo.utility.app.bus;

import cn.com.ralvazo.utility.app.bus.impl.vo.common.BusDataPackageVo;
import cn.com.ralvazo.utility.app.bus.impl.vo.common.ListenerResultVo;

/**
 * Stand-in for the maker's bus listener: receives a message and may answer into the response.
 */
public abstract class AbstractBusListener {

    public abstract void onMsg(BusDataPackageVo chunk, Object data, ListenerResultVo response);
}
