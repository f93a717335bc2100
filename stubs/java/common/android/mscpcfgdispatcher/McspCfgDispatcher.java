/*
 * Stand-in for the box's MCSP config dispatcher, which this machine lacks: a process-wide store of
 * byte blocks by key.
 */
package common.android.mscpcfgdispatcher;

import common.mcspevtmanager.McspCompCommun;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class McspCfgDispatcher {
    private static final Map<String, byte[]> BLOCKS = new HashMap<String, byte[]>();

    public void newComoCommun(McspCompCommun commun) {
    }

    /** Copies the block kept under the key into buffer, up to length bytes; false when none is kept. */
    public boolean cfgRead(String key, byte[] buffer, int length) {
        byte[] block;
        synchronized (BLOCKS) {
            block = BLOCKS.get(key);
        }
        if (block == null || buffer == null) {
            return false;
        }
        System.arraycopy(block, 0, buffer, 0, Math.min(Math.min(length, buffer.length), block.length));
        return true;
    }

    public boolean cfgWrite(String key, byte[] data, int length) {
        if (key == null || data == null) {
            return false;
        }
        synchronized (BLOCKS) {
            BLOCKS.put(key, Arrays.copyOf(data, Math.min(length, data.length)));
        }
        return true;
    }
}
