/*
 * Receives user-update messages from the bus and writes them into the shared user caches. onMsg
 * decodes the byte payload as XML under the /root element, turns the result into JSON and reads
 * userId and userName. It then builds a UserInfoVo through UcenterService.jsonToUserVo and stores
 * it with makeUserInternal.
 */
package cn.com.ralvazo.ucenter.bus.service;

import cn.com.ralvazo.ucenter.UCB;
import cn.com.ralvazo.ucenter.bean.UserInfoVo;
import cn.com.ralvazo.ucenter.consts.UserConst;
import cn.com.ralvazo.utility.Beans;
import cn.com.ralvazo.utility.app.bus.AbstractBusListener;
import cn.com.ralvazo.utility.app.bus.impl.vo.common.BusDataPackageVo;
import cn.com.ralvazo.utility.app.bus.impl.vo.common.ListenerResultVo;
import cn.com.ralvazo.utility.app.syslog.SysLogger;

import net.sf.json.JSONObject;

/**
 * 用户中心监听接收更新用户信息消息service
 */
public class UserUpdateListener extends AbstractBusListener {
    private static SysLogger logger = SysLogger.getLogger(UserUpdateListener.class);

    /**
     * 接收到监听到的消息
     *
     * @param chunk
     * @param data
     * @param response
     */
    public void onMsg(BusDataPackageVo chunk, Object data, ListenerResultVo response) {
        System.out.println("--------------------------!!!!!!!总线掉到啦啦--------------------------------------------");
        // Any failure is logged and swallowed, including a payload that is not a byte[] or a
        // missing userId or userName key; response is not touched either way.
        try {
            data = Beans.xmlUtil.xmlToObject((byte[]) data, "/root");
            System.out.println("data:" + data);
            JSONObject dataJson = JSONObject.fromObject(data);
            System.out.println(dataJson.toString());
            long userId = dataJson.getLong(UserConst.USER_ID);
            String userName = dataJson.getString(UserConst.USER_NAME);
            UserInfoVo resultVo = UCB.ucenterService().jsonToUserVo(dataJson);
            UCB.ucenterService().makeUserInternal(userId, userName, resultVo);
            logger.info("----总线同步内存中用户信息成功,userName:" + userName + "---userId:" + userId);
            System.out.println("----------同步内存中用户信息成功-------");
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e);
        }
    }
}
