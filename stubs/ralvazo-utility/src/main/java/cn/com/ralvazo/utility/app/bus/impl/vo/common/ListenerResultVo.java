package cn.com.ralvazo.utility.app.bus.impl.vo.common;

/**
 * Stand-in for the maker's listener result: the XML bytes a listener answers with.
 */
public class ListenerResultVo {

    private byte[] data;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
