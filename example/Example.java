import com.velralio.api.ELogger;

/**
 * Logs to target/example-logs/shop/orders.log and, with its MQ flag, to the MQ and memcached;
 * the debug line is below elog.level and is dropped.
 */
public class Example {
    public static void main(String[] args) {
        ELogger log = ELogger.getLogger("orders", Example.class, true);
        log.debug("not written: below INFO");
        log.info("order {0} paid by {1}", "A1001", "alice");
        log.error("order {0} failed", new IllegalStateException("card declined"), "A1002");
    }
}
