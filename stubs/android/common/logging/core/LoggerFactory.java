// Stand-in for the logger factory the code names as common.logging.core.LoggerFactory; the tag is the caller's class.
package common.logging.core;

public class LoggerFactory {
    public static Logger getLogger() {
        return new Logger(callerTag());
    }

    public static Logger create() {
        return new Logger(callerTag());
    }

    private static String callerTag() {
        String name = new Throwable().getStackTrace()[2].getClassName();
        return name.substring(name.lastIndexOf('.') + 1);
    }
}
