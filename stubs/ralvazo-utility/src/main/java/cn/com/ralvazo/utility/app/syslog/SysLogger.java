package cn.com.ralvazo.utility.app.syslog;

import org.apache.log4j.Logger;

/**
 * Stand-in for the maker's system logger, written onto log4j 1.2.
 */
public class SysLogger {

    private final Logger logger;

    private SysLogger(Class<?> clazz) {
        this.logger = Logger.getLogger(clazz);
    }

    public static SysLogger getLogger(Class<?> clazz) {
        return new SysLogger(clazz);
    }

    public void info(String msg) {
        logger.info(msg);
    }

    public void error(String msg) {
        logger.error(msg);
    }

    public void error(Throwable e) {
        logger.error(e.getMessage(), e);
    }
}
