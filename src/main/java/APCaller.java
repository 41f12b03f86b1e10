/*
 * APMain calls this back once while loading, passing either the data stream or null.
 */
import java.io.DataInputStream;

public interface APCaller {
    public abstract void apCall(DataInputStream dis);
}
