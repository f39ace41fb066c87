/*
 * Timer task that prints a start banner, then runs an empty check routine, printing any failure
 * instead of throwing it.
 */
package cn.com.ralvazo.ucenter.service.timer_task;

import java.util.TimerTask;

/**
 * 定时清除缓存的用户信息
 *
 */
public class AutoClearInternalTaskImpl extends TimerTask {

    @Override
    public void run() {
        System.out.println("---------------定时清除缓存的用户信息开始定时任务开始------------");
        // Catching every Throwable keeps it from escaping run, which would stop a java.util.Timer
        // thread and its later tasks.
        try {
            checkDo();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 定时任务执行的检查逻辑
     * @throws Exception
     */
    private void checkDo() throws Exception {
        // 当前没有需要执行的清除逻辑
    }

}
