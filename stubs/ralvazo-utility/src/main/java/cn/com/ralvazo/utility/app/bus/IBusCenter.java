package cn.com.ralvazo.utility.app.bus;

/**
 * Stand-in for the maker's bus center interface.
 */
public interface IBusCenter {

    /**
     * Sends data to the listener and waits for its reply.
     *
     * @return a BusReceiverInfoVo holding the XML bytes the listener answered with
     */
    Object echo(String busId, String appName, String listenerId, String tag, Object data, int timeoutMs) throws Exception;
}
