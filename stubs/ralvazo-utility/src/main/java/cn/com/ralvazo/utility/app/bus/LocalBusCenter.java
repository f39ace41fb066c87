package cn.com.ralvazo.utility.app.bus;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import cn.com.ralvazo.utility.Beans;
import cn.com.ralvazo.utility.app.bus.amqimpl.domain.BusReceiverInfoVo;
import cn.com.ralvazo.utility.app.bus.impl.vo.common.BusDataPackageVo;
import cn.com.ralvazo.utility.app.bus.impl.vo.common.ListenerResultVo;

/**
 * Stand-in for the maker's message bus: a bus inside this process. A listener id is the full
 * class name of an AbstractBusListener, which receives the data as &lt;root&gt; XML bytes.
 */
public class LocalBusCenter implements IBusCenter {

    @Override
    public Object echo(String busId, String appName, String listenerId, String tag, Object data, int timeoutMs) throws Exception {
        final AbstractBusListener listener = (AbstractBusListener) Class.forName(listenerId).getDeclaredConstructor().newInstance();
        final BusDataPackageVo chunk = new BusDataPackageVo();
        final byte[] xml = Beans.xmlUtil.toXml(data);
        final ListenerResultVo response = new ListenerResultVo();
        FutureTask<Void> task = new FutureTask<Void>(() -> listener.onMsg(chunk, xml, response), null);
        new Thread(task, "bus-" + busId).start();
        task.get(timeoutMs, TimeUnit.MILLISECONDS);
        return new BusReceiverInfoVo(response.getData());
    }
}
