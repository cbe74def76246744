// Stand-in for the outside device-id SDK (magicx.device): an id made once per process.
package magicx.device;

import java.util.UUID;

public class Device {
    private static final String UDI = UUID.randomUUID().toString();

    public static String getUDI() {
        return UDI;
    }
}
