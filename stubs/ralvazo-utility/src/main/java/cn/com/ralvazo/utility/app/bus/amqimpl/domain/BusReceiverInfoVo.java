package cn.com.ralvazo.utility.app.bus.amqimpl.domain;

/**
 * Stand-in for the maker's bus reply: the XML bytes the listener answered with.
 */
public class BusReceiverInfoVo {

    private final byte[] data;

    public BusReceiverInfoVo(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
